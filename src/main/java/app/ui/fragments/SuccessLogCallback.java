/*
 * Success listener for a Google Play services task with no result; it records a debug log entry
 * and nothing more.
 */
package app.ui.fragments;

import com.google.android.gms.tasks.OnSuccessListener;
import app.util.DebugLog;

public class SuccessLogCallback implements OnSuccessListener<Void> {
    @Override
    public void onSuccess(Void result) {
        DebugLog.log();
    }

    public SuccessLogCallback(MainMenuFragment owner) {
    }
}
