/*
 * Static helpers shared by the dialogs and players. They include URL builders that join
 * ConnectionInfo credentials into stream and API paths, a full-screen folder picker for
 * recordings, and time helpers that apply the time-shift preference. There is also an external
 * player launcher, a TV-mode check and a clock formatter. The URL and time helpers read
 * preferences from MyApplication on every call, so a changed preference takes effect on the next
 * call.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.FileBrowserAdapter;

import app.livetv.model.ConnectionInfo;
import app.util.DebugLog;
import app.util.DefaultSettings;

import com.brivetor.app.xtv.MyApplication;
import com.x.iptv.mytvonline2.R;

import app.helpers.InputValidator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class AppUtils {

    /**
     * Every parseTimestamp call shares this formatter and resets its time zone each time. The
     * pattern expects digits from year to second, followed by a numeric zone offset.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US);

    /**
     * Returns url/type/username/password/id.extension, or null when connectionInfo, streamType or
     * streamId is null. Example: type "movie", id "42" and extension "mp4" give
     * ".../movie/user/pass/42.mp4".
     */
    public static String buildStreamUrl(ConnectionInfo connectionInfo, String streamType, String streamId, String extension) {

        if (connectionInfo == null || streamType == null || streamId == null) {
            return null;
        }

        // For "live" the extension argument is ignored and the stream_format preference is used
        // instead. When the preference holds the default value, "ts" is used; otherwise the stored
        // format is used, so "m3u8" gives "42.m3u8".
        if (streamType.equalsIgnoreCase("live")) {
            String streamFormat = MyApplication.getInstance().getPreferences().prefs.getString("stream_format", DefaultSettings.streamFormat);

            if (streamFormat.equals(DefaultSettings.streamFormat)) {
                streamFormat = "ts";
            }
            extension = streamFormat;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(connectionInfo.url);
        sb.append("/");
        sb.append(streamType);
        sb.append("/");
        sb.append(connectionInfo.username);
        sb.append("/");
        sb.append(connectionInfo.password);
        sb.append("/");
        sb.append(streamId);
        sb.append(".");
        sb.append(extension);
        return sb.toString();
    }

    /**
     * A null action gives the xmltv.php address with credentials only, ignoring streamID and
     * parameter. With an action and no streamID, the URL adds &action=. With a streamID it also
     * adds parameter=streamID: action "info", parameter "id" and streamID "7" end in
     * "&action=info&id=7". Only a null connectionInfo returns null.
     */
    public static String buildPlayerApiUrl(ConnectionInfo connectionInfo, String action, String streamID, String parameter) {
        if (connectionInfo == null) return null;
        String playerApiUrl = "";
        if (action == null) {
            playerApiUrl = connectionInfo.url + "/xmltv.php?username=" + connectionInfo.username
                    + "&password=" + connectionInfo.password;
        } else {
            if (streamID == null) {
                playerApiUrl = connectionInfo.url + "/player_api.php?username=" + connectionInfo.username
                        + "&password=" + connectionInfo.password
                        + "&action=" + action;
            } else {
                playerApiUrl = connectionInfo.url + "/player_api.php?username=" + connectionInfo.username
                        + "&password=" + connectionInfo.password
                        + "&action=" + action + "&"
                        + parameter + "=" + streamID;
            }
        }
        return playerApiUrl;
    }

    /**
     * Opens a full-screen folder browser filled from StorageScanner.getFiles and labelled
     * "/storage". OK saves the shown folder through a RecordingPathHost that writes into
     * pathTextView. Cancel only dismisses.
     */
    public static void showStorageDialog(Context context, TextView pathTextView) {

        String title = context.getString(R.string.recording_select_recording_directory);
        PathPickerHost pickerHost = new SettingsDialogs.RecordingPathHost(context, pathTextView);

        final Dialog dialog = new Dialog(context, R.style.ThemeDialog);
        dialog.setContentView(R.layout.dialog_storage);

        // sub components
        RecyclerView recyclerView = dialog.findViewById(R.id.recycler_storage);
        final TextView titleView = dialog.findViewById(R.id.text_title);
        final TextView currentFolderView = dialog.findViewById(R.id.text_current_folder);
        final ImageView newFolderBtn = dialog.findViewById(R.id.btn_new_folder);
        final TextView okBtn = dialog.findViewById(R.id.btn_ok);
        final TextView cancelBtn = dialog.findViewById(R.id.btn_cancel);
        titleView.setText(title);
        currentFolderView.setText("/storage");

        StorageScanner storageScanner = new StorageScanner(context);
        final ArrayList<StorageScanner.FileItem> items = storageScanner.getFiles();

        // OK starts hidden. The select listener receives this button together with the folder
        // label and the scanner.
        okBtn.setVisibility(View.GONE);
        // The adapter is stored in the static Dialogs.storageAdapter, so each new storage dialog
        // replaces the previous reference.
        Dialogs.storageAdapter = new FileBrowserAdapter(context, items, new StorageSelectListener(items, currentFolderView, storageScanner, okBtn, context));
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(Dialogs.storageAdapter);

        // set button click listeners
        cancelBtn.setOnClickListener(new DismissClickListener(dialog));
        okBtn.setOnClickListener(new SavePathClickListener(pickerHost, currentFolderView, dialog));

        dialog.getWindow().setLayout(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
        dialog.show();
    }

    /**
     * The time-shift preference is "0" or a sign followed by whole hours. "+3" adds 3*3600*1000 =
     * 10,800,000 ms, and "-2" subtracts 7,200,000 ms. A value with neither sign adds nothing. A
     * non-numeric hour part throws NumberFormatException, which is not caught here.
     */
    public static long getTimeMillisWithOffset() {
        String offset = MyApplication.getInstance().getPreferences().getTimeShift();
        DebugLog.log();

        int millis = 0;
        if (!offset.equals("0")) {
            if (offset.contains("+")) {
                String hours = offset.substring(1);
                millis = (Integer.parseInt(hours) * 3600 * 1000);
            } else {
                if (offset.contains("-")) {
                    String hours = offset.substring(1);
                    millis = (Integer.parseInt(hours) * 3600 * 1000 * -1);
                }
            }
        }

        return System.currentTimeMillis() + millis;
    }

    /**
     * Returns epoch milliseconds for a "yyyyMMddHHmmss Z" string, or -1 when the input is null or
     * fails to parse (the exception is printed). The time-shift preference picks the zone id: "0"
     * gives "Etc/GMT+0", and any other value is joined to "Etc/GMT" by InputValidator.concat.
     */
    public static long parseTimestamp(String timestamp) {
        String offset = MyApplication.getInstance().getPreferences().getTimeShift();
        String tz = "Etc/GMT";
        if (offset.equals("0")) {
            tz = "Etc/GMT+0";
        } else {
            tz = InputValidator.concat(tz, offset);
        }

        try {
            if (timestamp != null) {
                TimeZone timeZone = TimeZone.getTimeZone(tz);
                dateFormat.setTimeZone(timeZone);
                Date date = dateFormat.parse(timestamp);
                long millis = date.getTime();
                return millis;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * A null url does nothing. The intent is limited to playerPackageName. If it cannot be
     * started, for example because that app is not installed, a long toast is shown instead.
     */
    public static void openInExternalPlayer(Context context, String playerPackageName, String url) {
        if (url == null) {
            return;
        }
        Intent externalIntent = new Intent(Intent.ACTION_VIEW);
        externalIntent.setPackage(playerPackageName);
        Uri videoUri = Uri.parse(url);
        externalIntent.setDataAndType(videoUri, "video/*");
        externalIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(externalIntent);
        } catch (Exception e) {
            Toast.makeText(context, context.getString(R.string.str_error_selected_player_not_found), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Compares only the UI mode type bits, so night-mode bits in uiMode do not affect the result.
     */
    public static boolean isTvMode(Context context) {
        int uiMode = context.getResources().getConfiguration().uiMode;
        return (uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION;

    }

    /**
     * Follows the device's 24-hour setting: "HH:mm" gives 14:05, and "hh:mm aa" gives 02:05 PM.
     * Each call returns a new formatter.
     */
    public static SimpleDateFormat getTimeFormat(Context context) {
        SimpleDateFormat formatter;

        if (DateFormat.is24HourFormat(context)) {
            formatter = new SimpleDateFormat("HH:mm", Locale.US);
        } else {
            formatter = new SimpleDateFormat("hh:mm aa", Locale.US);
        }
        return formatter;
    }
}
