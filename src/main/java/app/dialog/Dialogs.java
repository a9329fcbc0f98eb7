/*
 * Static builders for three full-screen dialogs: a parental password check, a message with OK and
 * Cancel, and a recording setup that starts RecordingService. Each one builds a themed Dialog,
 * wires its buttons and shows it at once. The OK actions dismiss the dialog only after their input
 * passes its checks. The class also keeps the storage browser adapter that
 * AppUtils.showStorageDialog creates.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import adapter.FileBrowserAdapter;

import app.util.DebugLog;

import com.brivetor.app.xtv.MyApplication;
import com.brivetor.app.xtv.services.RecordingService;
import com.x.iptv.mytvonline2.R;

public class Dialogs {

    /**
     * Written by AppUtils.showStorageDialog. It holds the adapter of the most recently opened
     * storage dialog.
     */
    public static FileBrowserAdapter storageAdapter;

    /**
     * The back key cannot close this dialog; only Cancel or a correct password does. The entered
     * text must match the saved parental password exactly. Empty input marks the field with an
     * error, and a mismatch shows a toast.
     */
    public static void showParentControlDialog(final Context context, final PathSelectedListener listener) {
        final Dialog dialog = new Dialog(context, R.style.ThemeDialog);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_parent_control);
        final EditText passwordEditText = dialog.findViewById(R.id.dialog_et_password);
        TextView cancelButton = dialog.findViewById(R.id.dialog_btn_cancel);
        TextView okButton = dialog.findViewById(R.id.dialog_btn_ok);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = passwordEditText.getText().toString();
                if (password.length() > 0) {
                    String savedPassword = MyApplication.getInstance().getPreferences().getParentalControlPassword();
                    if (password.equals(savedPassword)) {
                        // Both the dismissal and the callback need a listener. The listener
                        // receives the entered password as its second argument.
                        if (listener != null) {
                            dialog.dismiss();
                            listener.onPathSelected(dialog, password);
                        }
                    } else {
                        Toast.makeText(context, context.getString(R.string.str_error_incorrect_parental_password), Toast.LENGTH_LONG).show();
                    }
                } else {
                    passwordEditText.setError(context.getString(R.string.str_enter_parental_password));
                }
            }
        });
        dialog.getWindow().setLayout(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
        dialog.show();
    }

    /**
     * The back key cannot close this dialog. OK takes initial focus and runs callback.onComplete
     * before dismissing. Cancel dismisses without calling back.
     */
    public static void showMultiConfirmDialog(Context context, String msg, final ActionCallback callback) {
        final Dialog dialog = new Dialog(context, R.style.ThemeDialog);
        dialog.setContentView(R.layout.dialog_xstream_multi);
        dialog.setCancelable(false);

        TextView textView = dialog.findViewById(R.id.text_instruction);
        TextView okButton = dialog.findViewById(R.id.btn_ok);
        TextView cancelButton = dialog.findViewById(R.id.btn_cancel);

        okButton.requestFocus();
        textView.setText(msg);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onComplete();
                }
                dialog.dismiss();
            }
        });
        dialog.getWindow().setLayout(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
        dialog.show();
    }

    public static void showStartRecordingDialog(final Context context, final String file_name, final String downloadUrl) {
        final Dialog dialog = new Dialog(context, R.style.ThemeDialog);
        dialog.setContentView(R.layout.dialog_start_recording);

        // sub components
        EditText nameText = dialog.findViewById(R.id.et_name);
        final EditText durationText = dialog.findViewById(R.id.et_duration);
        TextView okButton = dialog.findViewById(R.id.btn_ok);
        TextView cancelBtn = dialog.findViewById(R.id.btn_cancel);
        final TextView changeBtn = dialog.findViewById(R.id.btn_change_directory);
        final TextView pathText = dialog.findViewById(R.id.text_recording_path);

        String name = file_name;
        nameText.setText(name);
        // Builds the saved file name by inserting the current time after the first dot-separated
        // part. "show.ts" becomes "show_<millis>.ts", while "a.b.c" becomes "a_<millis>.b" and
        // drops the rest. Names without a dot stay unchanged.
        if (name.contains(".")) {
            String arr[] = name.split("\\.");
            if (arr.length > 1) {
                name = arr[0] + "_" + System.currentTimeMillis() + "." + arr[1];
            }
        }
        String finalFileName = name;
        DebugLog.log();
        // Shows the saved recording folder. The change button lets AppUtils.showStorageDialog
        // write a new folder into this same view.
        pathText.setText(MyApplication.getInstance().getPreferences().getRecordingStoragePath());

        changeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.showStorageDialog(context, pathText);
            }
        });

        // set button click listeners
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DebugLog.hideKeyboard(context, cancelBtn);
                dialog.dismiss();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.log();
                String editTextFileName = nameText.getText().toString();
                String editTextDuration = durationText.getText().toString();
                // An empty duration counts as 0 and is rejected, and only zero is rejected, so any
                // other integer passes. Text that is not an integer throws NumberFormatException,
                // which is not caught here.
                int duration = 0;
                if (!editTextDuration.equals("")) {
                    duration = Integer.parseInt(editTextDuration);
                }
                // The typed name is only checked for being non-empty. The service receives
                // finalFileName, which was built when the dialog opened.
                if (editTextFileName.length() == 0) {
                    nameText.setError(context.getString(R.string.dialog_enter_name));
                } else if (duration == 0) {
                    durationText.setError(context.getString(R.string.dialog_duration_error));
                } else {
                    Intent recordServiceIntent = new Intent(context, RecordingService.class);
                    recordServiceIntent.putExtra("recoding_file_name", finalFileName);
                    recordServiceIntent.putExtra("downloadUrl", downloadUrl);
                    recordServiceIntent.putExtra("minute", duration);
                    context.startService(recordServiceIntent);
                    dialog.dismiss();
                }
            }
        });

        dialog.getWindow().setLayout(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
        dialog.show();
    }
}
