/*
 * Handles a confirm button. When a callback is given it must be a DeclineDialogController, and its
 * owner is passed to UpdateDownloader.onConfirm. The dialog is dismissed whether or not a callback
 * was given.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

public final class ConfirmClickListener
        implements View.OnClickListener {
    public final ConfirmCallback callback;
    public final Dialog dialog;

    public ConfirmClickListener(ConfirmCallback confirmCallback, Dialog dialog) {
        this.callback = confirmCallback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View paramView) {
        if (this.callback != null) {
            UpdateDownloader.onConfirm(((DeclineDialogController) this.callback).owner);
        }
        this.dialog.dismiss();
    }
}
