/*
 * Keeps the UpdateDownloader whose permission-decline dialog is bound to it.
 */
package app.dialog;

public class DeclineDialogController implements ConfirmCallback {

    public final UpdateDownloader owner;

    public DeclineDialogController(UpdateDownloader owner) {

        this.owner = owner;

    }

}
