package app.xtv.actions;

import android.view.View;
import android.widget.Toast;

import com.brivetor.app.xtv.activities.SplashActivity;

import app.util.AppConfig;
import app.util.DebugLog;

/**
 * Handles the fetched remote config: fills AppConfig and the portal list, or shows the no-internet
 * screen.
 */
public class SplashConfigListener implements e.e.a.a.j.c_2<Void> {

    public final SplashActivity activity;
    public boolean success;

    public SplashConfigListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(e.e.a.a.j.h_2<Void> task) {
        if (task.d()) {
            DebugLog.log();
            String.valueOf(activity.remoteConfig.g.a());
            success = true;
            activity.remoteConfig.a();
        } else {
            success = false;
            DebugLog.log();
            // If the fetch fails after the splash video has ended, the retry screen replaces the
            // spinner and the method stops. Before that point, a failure does nothing further.
            if (activity.showNoInternet) {
                activity.noInternetLayout.setVisibility(View.VISIBLE);
                activity.retryText.requestFocus();
                activity.progressBar.setVisibility(View.GONE);
                return;
            }
        }
        if (success) {
            AppConfig.portalUrl = activity.remoteConfig.c("portalurl0");
            // A missing or empty portalurl0 leaves portalUrls unchanged and only shows a toast.
            if (AppConfig.portalUrl == null || AppConfig.portalUrl.equals(""))
                Toast.makeText(activity.activity, "No Portals available to login", Toast.LENGTH_LONG).show();
            else {
                // A comma-separated value gives several portals, e.g. "a,b" gives {"a","b"}.
                // Without a comma it becomes a one-element array.
                if (AppConfig.portalUrl.contains(","))
                    SplashActivity.portalUrls = AppConfig.portalUrl.split(",");
                else {
                    SplashActivity.portalUrls = new String[1];
                    SplashActivity.portalUrls[0] = AppConfig.portalUrl;
                }
            }
            AppConfig.wa0 = activity.remoteConfig.c("WA0");
            AppConfig.site0 = activity.remoteConfig.c("Site0");
            AppConfig.versionCode = activity.remoteConfig.b("version_code");
            AppConfig.forceUpdate = activity.remoteConfig.a("force_update");
            AppConfig.updateLink = activity.remoteConfig.c("update_link");
            String.valueOf(activity.remoteConfig.c("portalurl0"));
            DebugLog.log();
            String.valueOf(activity.remoteConfig.c("china_test"));
            String.valueOf(activity.remoteConfig.c("real_portal"));
            String.valueOf(activity.remoteConfig.b("version_code"));
            String.valueOf(activity.remoteConfig.a("force_update"));
            String.valueOf(activity.remoteConfig.c("update_link"));
            // The version check runs here only if the video ended before any portals were known.
            // Otherwise SplashCompletionListener runs it.
            if (activity.retryPending)
                activity.checkAppVersion();
        }
    }
}
