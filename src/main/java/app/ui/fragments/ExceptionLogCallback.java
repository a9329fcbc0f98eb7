/*
 * Failure listener for a Google Play services task that records a debug log entry and does nothing
 * else.
 */
package app.ui.fragments;

import com.google.android.gms.tasks.OnFailureListener;
import app.util.DebugLog;

public class ExceptionLogCallback implements OnFailureListener {
    public ExceptionLogCallback(MainMenuFragment owner) {
    }

    @Override
    public void onFailure(Exception exc) {
        DebugLog.log();
    }
}
