/*
 * Confirms a recording folder choice. It shows the dialog's path text on the host's label, stores
 * that path as the recording storage path, then closes the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.brivetor.app.xtv.MyApplication;
import com.x.iptv.mytvonline2.R;

public final class SavePathClickListener implements View.OnClickListener {
    public final TextView pathView;
    public final PathPickerHost host;
    public final Dialog dialog;

    @Override
    public void onClick(View view) {
        PathPickerHost pickerHost = host;
        if (pickerHost != null) {
            String path = pathView.getText().toString();
            // The host must be a SettingsDialogs.RecordingPathHost; any other PathPickerHost makes
            // this cast throw.
            SettingsDialogs.RecordingPathHost pathHost = (SettingsDialogs.RecordingPathHost) pickerHost;
            pathHost.pathLabel.setText(pathHost.context.getString(R.string.recording_save_to) + path);
            AppPreferences prefs = MyApplication.getInstance().getPreferences();
            // Writes the key that AppPreferences.getRecordingStoragePath reads, so later
            // recordings use this folder.
            prefs.editor.putString("key_recording_storage_path", path);
            prefs.editor.commit();
        }
        // The dialog is dismissed even when no host is set.
        dialog.dismiss();
    }

    public SavePathClickListener(PathPickerHost host, TextView pathView, Dialog dialog) {
        this.host = host;
        this.pathView = pathView;
        this.dialog = dialog;
    }
}
