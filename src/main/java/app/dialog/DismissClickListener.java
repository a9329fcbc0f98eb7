/*
 * Handles a click by dismissing the dialog given at construction, and nothing else. Used for
 * cancel buttons such as the storage browser's.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

public final class DismissClickListener
        implements View.OnClickListener {
    public final Dialog dialog;

    public DismissClickListener(Dialog paramDialog) {
        this.dialog = paramDialog;
    }

    @Override
    public void onClick(View paramView) {
        this.dialog.dismiss();
    }
}
