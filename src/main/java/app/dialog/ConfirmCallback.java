package app.dialog;

/**
 * Marks the owner of the permission-declined dialog's buttons.
 */
public interface ConfirmCallback {
}
