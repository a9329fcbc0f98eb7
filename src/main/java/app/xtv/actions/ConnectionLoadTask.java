/*
 * Loads the active playlist off the main thread and then picks the next step in
 * ConnectionsActivity. The background step clears the activity's allowLogin flag when the playlist
 * was refreshed recently. Every post-execute branch reads that flag, so the two steps must run in
 * this order.
 */
package app.xtv.actions;

import android.os.AsyncTask;

import com.brivetor.app.xtv.activities.ConnectionsActivity;

import app.db.dao.LiveTvRepository;
import app.livetv.model.ConnectionInfo;
import app.util.DebugLog;

public class ConnectionLoadTask extends AsyncTask<Void, Void, Void> {

    public final ConnectionsActivity activity;
    public ConnectionInfo connectionInfo;

    public ConnectionLoadTask(ConnectionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public Void doInBackground(Void... voids) {
        connectionInfo = LiveTvRepository.getInstance(activity.hostActivity).getActivePlaylist();
        DebugLog.log();
        // A stored time of -1 skips the freshness check. Example: a refresh 5 hours ago gives
        // 18,000,000 ms, which is below 43,200,000, so allowLogin turns false.
        if (connectionInfo != null && connectionInfo.lastLiveUpdatedTime_ != -1 && System.currentTimeMillis() - connectionInfo.lastLiveUpdatedTime_ < 43200000L){  // check for refresh in last 12 hrs
            activity.allowLogin = false;
        }
        return null;
    }
    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        DebugLog.log();
        if (connectionInfo != null){
            // Playlists of type "portal", matched case-insensitively, go through an account check
            // first; other types open the next screen directly.
            if (connectionInfo.type.equalsIgnoreCase("portal"))
                ConnectionsActivity.checkAccountFor(activity,activity.allowLogin,connectionInfo);
            else
                ConnectionsActivity.openNextScreenFor(activity,activity.allowLogin,connectionInfo);
        }else {
            // With no active playlist, a default portal is added instead.
            activity.addDefaultPortal(activity.allowLogin);
        }
    }
}
