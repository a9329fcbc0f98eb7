/*
 * Handles a retry button. When a callback is given it must be a DeclineDialogController, and
 * onLoaded is called on the LoadCallback held by that controller's owner, unless that LoadCallback
 * is null. The dialog is always dismissed.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;


public final class SplashRetryClickListener
        implements View.OnClickListener {
    public final ConfirmCallback callback;
    public final Dialog dialog;

    public SplashRetryClickListener(ConfirmCallback confirmCallback, Dialog dialog) {
        this.callback = confirmCallback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (callback != null) {
            LoadCallback loadCallback = ((DeclineDialogController) this.callback).owner.callback;
            if (loadCallback != null) {
                loadCallback.onLoaded();
            }
        }
        this.dialog.dismiss();
    }
}
