/*
 * Handles a dialog button. When a callback is given, it is cast to SplashExitHandler and the main
 * screen is opened through SplashActivity.callOpenMainActivity with that handler's activity. The
 * dialog is dismissed either way.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

import com.brivetor.app.xtv.activities.SplashActivity;
import com.brivetor.app.xtv.activities.SplashExitHandler;

public final class ExitClickListener
        implements View.OnClickListener {
    public final SettingsMarker callback;
    public final Dialog dialog;

    public ExitClickListener(SettingsMarker settingsMarker, Dialog dialog) {
        this.callback = settingsMarker;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View paramView) {
        if (this.callback != null) {
            SplashActivity.callOpenMainActivity(((SplashExitHandler) this.callback).activity);
        }
        this.dialog.dismiss();
    }
}
