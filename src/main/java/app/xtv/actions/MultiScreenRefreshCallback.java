/*
 * Dialog callback that, when the action completes, rebuilds the multi-screen containers of the
 * activity it was created with.
 */
package app.xtv.actions;

import com.brivetor.app.xtv.activities.MultiScreenActivity;

import app.dialog.ActionCallback;

public class MultiScreenRefreshCallback implements ActionCallback {
    public final MultiScreenActivity activity;

    public MultiScreenRefreshCallback(MultiScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        MultiScreenActivity.addContainers(activity);
    }
}
