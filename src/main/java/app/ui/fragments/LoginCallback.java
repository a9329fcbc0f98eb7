package app.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.brivetor.app.xtv.activities.PortalActivity;

import app.db.dao.LiveTvRepository;
import app.iptv.client.core.util.AppConfig;
import app.util.DebugLog;

/**
 * On success, copies server settings into AppConfig, deletes the stored playlist of the
 * connection, saves the connection again and opens PortalActivity.
 */
public class LoginCallback implements e.e.a.a.j.c_2<Void> {
    public boolean loggedIn;
    public final MainMenuFragment owner;

    public LoginCallback(MainMenuFragment owner) {
        this.owner = owner;
    }

    @Override
    public void a(e.e.a.a.j.h_2<Void> task) {
        // When task.d() is false, a "No Internet connection" toast is the only effect.
        if (task.d()) {
            DebugLog.log();
            String.valueOf(owner.apiClient.g.a());
            loggedIn = true;
            owner.apiClient.a();
        } else {
            loggedIn = false;
            DebugLog.log();
            Toast.makeText(owner.appContext, "No Internet connection", Toast.LENGTH_LONG).show();
        }
        if (loggedIn) {
            AppConfig.portalUrl = owner.apiClient.c("portalurl0");
            AppConfig.wa = owner.apiClient.c("WA0");
            AppConfig.site = owner.apiClient.c("Site0");
            AppConfig.versionCode = owner.apiClient.b("version_code");
            AppConfig.forceUpdate = owner.apiClient.a("force_update");
            AppConfig.updateLink = owner.apiClient.c("update_link");
            String.valueOf(owner.apiClient.c("portalurl0"));
            DebugLog.log();
            String.valueOf(owner.apiClient.b("version_code"));
            String.valueOf(owner.apiClient.a("force_update"));
            String.valueOf(owner.apiClient.c("update_link"));
            // Without an app context, nothing below runs: no playlist delete, no save and no
            // navigation.
            if (owner.appContext != null) {
                // The old playlist is removed before the connection is saved again in the
                // background.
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
