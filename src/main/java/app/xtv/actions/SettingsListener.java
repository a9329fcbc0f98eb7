/*
 * Holds the settings activity for the setting-image adapter and declares no methods of its own.
 */
package app.xtv.actions;

import com.brivetor.app.xtv.activities.SettingActivity;

import adapter.SettingImageAdapter;

public class SettingsListener implements SettingImageAdapter.SettingImageListener {

    public final SettingActivity activity;

    public SettingsListener(SettingActivity activity) {
        this.activity = activity;
    }
}
