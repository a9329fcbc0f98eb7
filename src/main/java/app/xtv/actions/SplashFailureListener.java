/*
 * Failure listener for a splash-screen task that only writes a debug log entry; the exception and
 * activity are not used.
 */
package app.xtv.actions;

import com.google.android.gms.tasks.OnFailureListener;
import com.brivetor.app.xtv.activities.SplashActivity;

import app.util.DebugLog;

public class SplashFailureListener implements OnFailureListener {

    public SplashFailureListener(SplashActivity splashActivity) {
    }

    @Override
    public void onFailure(Exception e) {
        DebugLog.log();
    }
}
