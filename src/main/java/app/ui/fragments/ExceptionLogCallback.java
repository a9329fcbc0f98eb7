package app.ui.fragments;

import app.util.DebugLog;

/**
 * Failure callback that only logs. The owner passed in is not kept.
 */
public class ExceptionLogCallback implements e.e.a.a.j.d_2 {
    public ExceptionLogCallback(CallbackOwner owner) {
    }

    @Override // e.e.a.a.j.d_2
    public void a(Exception exc) {
        DebugLog.log();
        String.valueOf(exc);
    }
}
