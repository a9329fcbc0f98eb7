/*
 * Pairs a SettingsMarker callback with the dialog it closes; both fields are fixed at
 * construction. Dismissal comes after the recheck call, so the recheck starts while the dialog is
 * still showing.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

import app.util.AppConfig;

import com.brivetor.app.xtv.activities.SplashActivity;
import com.brivetor.app.xtv.activities.SplashExitHandler;

/**
 * Reruns the splash permission check with AppConfig.apkUrl, then always dismisses. The
 * callback must be a SplashExitHandler.
 */
public final class RetryClickListener
        implements View.OnClickListener {
    /**
     * May be null, in which case a click only dismisses the dialog.
     */
    public final SettingsMarker callback;
    public final Dialog dialog;

    public RetryClickListener(SettingsMarker settingsMarker, Dialog dialog) {
        this.callback = settingsMarker;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View paramView) {
        if (this.callback != null) {
            SplashActivity.callCheckPermissions(((SplashExitHandler) this.callback).activity, AppConfig.apkUrl);
        }
        this.dialog.dismiss();
    }
}
