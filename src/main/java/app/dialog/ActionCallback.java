/*
 * Callback contract with one no-argument completion hook, onComplete.
 */
package app.dialog;

public interface ActionCallback {
    void onComplete();
}
