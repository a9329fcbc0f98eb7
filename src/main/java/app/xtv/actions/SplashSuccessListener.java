/*
 * Success listener for a splash-screen task that only writes a debug log entry; the result and
 * activity are ignored.
 */
package app.xtv.actions;

import com.google.android.gms.tasks.OnSuccessListener;
import com.brivetor.app.xtv.activities.SplashActivity;

import app.util.DebugLog;

public class SplashSuccessListener implements OnSuccessListener {

    public SplashSuccessListener(SplashActivity splashActivity) {
    }

    @Override
    public void onSuccess(Object result) {
        DebugLog.log();
    }
}
