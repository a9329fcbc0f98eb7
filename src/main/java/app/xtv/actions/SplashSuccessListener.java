package app.xtv.actions;

import com.brivetor.app.xtv.activities.SplashActivity;

import app.util.DebugLog;

public class SplashSuccessListener implements e.e.a.a.j.e_2 {

    public SplashSuccessListener(SplashActivity splashActivity) {
    }

    /**
     * Success is only logged; the result carries no value.
     */
    @Override
    public void a(Object obj) {
        Void result = (Void) obj;
        DebugLog.log();
    }
}
