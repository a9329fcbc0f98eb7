/*
 * Dialog callback that rebuilds the containers of the activity owned by the limit task that
 * created it.
 */
package app.xtv.actions;

import com.brivetor.app.xtv.activities.MultiScreenActivity;

import app.dialog.ActionCallback;

public class MultiScreenRetryCallback implements ActionCallback {
    public final MultiScreenLimitTask task;

    public MultiScreenRetryCallback(MultiScreenLimitTask task) {
        this.task = task;
    }

    @Override
    public void onComplete() {
        MultiScreenActivity.addContainers(task.activity);
    }
}
