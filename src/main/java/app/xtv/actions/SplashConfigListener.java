/*
 * Handles the result of a remote config fetch during splash. A success activates the fetched
 * values, then copies the portal urls, contact fields and update settings into AppConfig and the
 * static portalUrls. It runs the version check if the splash media already finished and left a
 * retry pending. A failure shows the no-internet layout only when showNoInternet is set.
 */
package app.xtv.actions;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import android.view.View;
import android.widget.Toast;

import com.brivetor.app.xtv.activities.SplashActivity;

import app.util.AppConfig;
import app.util.DebugLog;

public class SplashConfigListener implements OnCompleteListener<Void> {

    public final SplashActivity activity;
    public boolean success;

    public SplashConfigListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            DebugLog.log();
            success = true;
            activity.remoteConfig.activate();
        } else {
            success = false;
            DebugLog.log();
            // If the splash media has not finished yet, a failure changes nothing on screen.
            if (activity.showNoInternet) {
                activity.noInternetLayout.setVisibility(View.VISIBLE);
                activity.retryText.requestFocus();
                activity.progressBar.setVisibility(View.GONE);
                return;
            }
        }
        if (success) {
            // portalurl0 may hold several urls split on commas; for example, "a,b" gives two
            // entries, and a single url becomes a one-element array. An empty value only shows a
            // toast and leaves portalUrls unchanged.
            AppConfig.portalUrl = activity.remoteConfig.getString("portalurl0");
            if (AppConfig.portalUrl == null || AppConfig.portalUrl.equals(""))
                Toast.makeText(activity.activity, "No Portals available to login", Toast.LENGTH_LONG).show();
            else {
                if (AppConfig.portalUrl.contains(","))
                    SplashActivity.portalUrls = AppConfig.portalUrl.split(",");
                else {
                    SplashActivity.portalUrls = new String[1];
                    SplashActivity.portalUrls[0] = AppConfig.portalUrl;
                }
            }
            AppConfig.wa0 = activity.remoteConfig.getString("WA0");
            AppConfig.site0 = activity.remoteConfig.getString("Site0");
            AppConfig.apkVersionCode = activity.remoteConfig.getLong("version_code");
            AppConfig.forceUpdate = activity.remoteConfig.getBoolean("force_update");
            AppConfig.apkUrl = activity.remoteConfig.getString("update_link");
            DebugLog.log();
            // Without a pending retry, the completion listener runs the version check itself,
            // because it finds portalUrls already set.
            if (activity.retryPending)
                activity.checkAppVersion();
        }
    }
}
