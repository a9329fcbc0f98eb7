/*
 * Receives the chosen path together with the dialog it was picked in.
 */
package app.dialog;

import android.app.Dialog;

public interface PathSelectedListener {
    void onPathSelected(Dialog dialog, String path);
}
