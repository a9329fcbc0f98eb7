/*
 * Click listener that makes a button act like the system back key by calling the settings
 * activity's onBackPressed.
 */
package app.xtv.actions;

import android.view.View;

import com.brivetor.app.xtv.activities.SettingsFragmentActivity;

public class SettingsBackListener implements View.OnClickListener {

    public final SettingsFragmentActivity activity;

    public SettingsBackListener(SettingsFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
