/*
 * Typed getters and setters over one SharedPreferences file, each with a fixed key and a default.
 * Setters commit at once, so the value is persisted before they return. Other classes also write
 * through the public editor field directly, using the same keys.
 */
package app.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.x.iptv.mytvonline2.R;

public class AppPreferences {

    /**
     * A mode of 0 equals Context.MODE_PRIVATE, so only this app can read the file.
     */
    public int privateMode = 0;
    public Context context;
    public SharedPreferences prefs;
    /**
     * One editor is created up front and shared by every setter; each commit persists whatever has
     * been put on it.
     */
    public SharedPreferences.Editor editor;

    public AppPreferences(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("com.x.iptv.mytvonline2_custom", this.privateMode);
        this.editor = this.prefs.edit();
    }

    public void saveLastChannel(String lastChannel) {
        this.editor.putString("key_last_played_channel_name", lastChannel);
        this.editor.commit();
    }

    public void setAutomationData(boolean autoUpdate) {
        this.editor.putBoolean("automation_data", autoUpdate);
        this.editor.commit();
    }

    public boolean getAutomationData() {
        // Both automation flags default to true when never set, while start_on_bootup defaults to
        // false.
        return this.prefs.getBoolean("automation_data", true);
    }

    public void setAutomationEpg(boolean autoUpdate) {
        this.editor.putBoolean("automation_epg", autoUpdate);
        this.editor.commit();
    }

    public boolean getAutomationEpg() {
        return this.prefs.getBoolean("automation_epg", true);
    }

    public void setCurrent(String current) {
        this.editor.putString("key_current_connection", current);
        this.editor.commit();
    }

    public String getExternalStorageUri() {
        return this.prefs.getString("key_external_storage_uri", null);
    }

    public boolean isStartOnBootup() {
        return this.prefs.getBoolean("start_on_bootup", false);
    }

    public String getListType() {
        return this.prefs.getString("key_list_type", "Classic");
    }

    public String getSortBy() {
        return this.prefs.getString("key_sort_by", "Default");
    }

    public String getTimeShift() {
        return this.prefs.getString("time_shift", String.valueOf(0));
    }

    public String getParentalControlPassword() {
        return this.prefs.getString("key_parental_control_password", null);
    }

    public String getRecordingStoragePath() {
        // With nothing stored, recordings default to a folder named after the app at the external
        // storage root.
        return this.prefs.getString("key_recording_storage_path", Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + context.getString(R.string.app_name));
    }
}
