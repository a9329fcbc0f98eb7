/*
 * Handles the end of a login task for MainMenuFragment. On success it calls activate() on the
 * owner's apiClient, then copies the portal URL, site, version code, force-update flag and update
 * link into static AppConfig fields, which the rest of the app shares. If appContext is set, it
 * deletes the stored playlist for the connection, saves the connection again in the background,
 * opens PortalActivity, dismisses any progress dialog and finishes the current activity.
 */
package app.ui.fragments;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.brivetor.app.xtv.activities.PortalActivity;

import app.db.dao.LiveTvRepository;
import app.util.AppConfig;
import app.util.DebugLog;

public class LoginCallback implements OnCompleteListener<Void> {
    public boolean loggedIn;
    public final MainMenuFragment owner;

    public LoginCallback(MainMenuFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(Task<Void> task) {
        // When task.isSuccessful() is false, a "No Internet connection" toast is the only effect.
        if (task.isSuccessful()) {
            DebugLog.log();
            loggedIn = true;
            // activate() runs before any getString, getLong or getBoolean call below, so those
            // reads happen after it.
            owner.apiClient.activate();
        } else {
            loggedIn = false;
            DebugLog.log();
            Toast.makeText(owner.appContext, "No Internet connection", Toast.LENGTH_LONG).show();
        }
        if (loggedIn) {
            // These are static, so the values outlive this fragment and overwrite those from any
            // earlier login.
            AppConfig.portalUrl = owner.apiClient.getString("portalurl0");
            AppConfig.wa = owner.apiClient.getString("WA0");
            AppConfig.site = owner.apiClient.getString("Site0");
            AppConfig.versionCode = owner.apiClient.getLong("version_code");
            AppConfig.forceUpdate = owner.apiClient.getBoolean("force_update");
            AppConfig.updateLink = owner.apiClient.getString("update_link");
            DebugLog.log();
            if (owner.appContext != null) {
                // The old playlist for this connection id is deleted before the save is started.
                LiveTvRepository.getInstance(owner.appContext).deletePlaylist(owner.connectionInfo.id);
                owner.saveConnectionInBackground();
                Intent intent = new Intent(owner.appContext, PortalActivity.class);
                owner.appContext.startActivity(intent);
                if (owner.progressDialog != null) {
                    owner.progressDialog.dismiss();
                }
                ((Activity) owner.appContext).finish();
            }
        }
    }
}
