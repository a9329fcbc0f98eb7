package app.xtv.actions;

import com.brivetor.app.xtv.activities.SplashActivity;

import app.util.DebugLog;

public class SplashFailureListener implements e.e.a.a.j.d_2 {

    public SplashFailureListener(SplashActivity splashActivity) {
    }

    /**
     * Failures are only logged; the activity argument is not kept.
     */
    @Override
    public void a(Exception e) {
        DebugLog.log();
        String.valueOf(e);
    }
}
