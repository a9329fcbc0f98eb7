/*
 * A callback with one method, onLoaded, and no arguments.
 */
package app.dialog;

/**
 * Told when the update step is over without an update being installed, so the app goes on.
 */
public interface LoadCallback {
    void onLoaded();
}
