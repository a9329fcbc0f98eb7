package app.ui.fragments;

import app.util.DebugLog;

/**
 * Success callback that only logs. The owner passed in is not kept.
 */
public class SuccessLogCallback implements e.e.a.a.j.e_2<Void> {
    @Override // e.e.a.a.j.e_2
    public void a(Void result) {
        DebugLog.log();
    }

    public SuccessLogCallback(CallbackOwner owner) {
    }
}
