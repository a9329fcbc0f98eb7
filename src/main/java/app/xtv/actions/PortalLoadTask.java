/*
 * Decides, when the portal screen starts, whether stored credentials can be reused. The progress
 * bar replaces the main layout, and the background step reads the active playlist and sets
 * fetchDataPending and refreshing. The result step either restores the form with an error message
 * or sends a login request built from the stored playlist. loginCallback receives the API answer,
 * and errorMessage is assigned on every path that shows the form or sends the request.
 */
package app.xtv.actions;

import android.os.AsyncTask;
import android.view.View;

import com.brivetor.app.xtv.MyApplication;
import com.brivetor.app.xtv.activities.PortalActivity;
import com.brivetor.app.xtv.activities.SplashActivity;

import app.db.dao.LiveTvRepository;
import app.dialog.ApiRequestTask;
import app.livetv.model.ConnectionInfo;
import app.util.DebugLog;

public class PortalLoadTask extends AsyncTask<Void, Void, Void> {

    public final PortalActivity activity;
    public ConnectionInfo playlist;

    public PortalLoadTask(PortalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        activity.mainProgressBar.setVisibility(View.VISIBLE);
        activity.mainLayout.setVisibility(View.GONE);
    }

    @Override
    public Void doInBackground(Void... voids) {
        playlist = LiveTvRepository.getInstance(activity.context).getActivePlaylist();
        DebugLog.log();
        // No playlist, or a stored time of -1, always means data must be fetched.
        if (playlist != null && playlist.lastLiveUpdatedTime_ != -1) { // existing playlist, check for refresh
            // Example: an update 20 hours ago gives 72,000,000 ms, which is not below 43,200,000.
            // If the automation preference is on, data is then fetched and marked as a refresh.
            if (System.currentTimeMillis() - playlist.lastLiveUpdatedTime_ < 43200000L || !MyApplication.getInstance().getPreferences().getAutomationData())    // updated in the last 12 hours or database check failed
                activity.fetchDataPending = false;
            else{
                activity.fetchDataPending = true;
                activity.refreshing = true;
            }
        }else {
            activity.fetchDataPending = true;
        }
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        DebugLog.log();
        if (playlist != null) {
            boolean isStoredUrl = false;
            // A playlist is reused only if its url exactly matches one of the configured portal
            // urls; with no configured list, nothing matches.
            if (SplashActivity.portalUrls != null) {
                for (int i = 0; i < SplashActivity.portalUrls.length; i++) {
                    if (playlist != null && playlist.url.equals(SplashActivity.portalUrls[i])) {
                        isStoredUrl = true;
                        break;
                    }
                }
            }
            if (!isStoredUrl) { // url is not one of the configured portals
                // The current preference is cleared and the form is shown again so the user logs
                // in anew. This branch returns before any request is sent.
                MyApplication.getInstance().getPreferences().setCurrent(null);
                activity.fetchDataPending = true;
                activity.mainLayout.setVisibility(View.VISIBLE);
                activity.mainProgressBar.setVisibility(View.GONE);
                activity.errorMessage = "Incorrect Username, Password or Internet Connection Error";
                return;
            }
            activity.connectionInfo = playlist;
            activity.username = playlist.username;
            activity.password = playlist.password;
            // The login url is the playlist url followed by /player_api.php, with the stored
            // username and password as query parameters.
            String apiUrl = playlist.url + "/player_api.php?username=" + playlist.username + "&password=" + playlist.password;
            activity.errorMessage = "Internet Connection Error";
            // Request code 11011 is passed along with the url, and loginCallback handles the
            // response.
            new ApiRequestTask(activity.context, 11011, apiUrl, null, activity.loginCallback).execute();  // call api
        }else { // no active playlist: clear the current one
            MyApplication.getInstance().getPreferences().setCurrent(null);
            activity.fetchDataPending = true;
            activity.mainLayout.setVisibility(View.VISIBLE);
            activity.mainProgressBar.setVisibility(View.GONE);
            activity.errorMessage = "Incorrect Username, Password or Internet Connection Error";
        }
    }
}
