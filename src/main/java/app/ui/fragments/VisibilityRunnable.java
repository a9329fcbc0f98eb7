/*
 * Makes the given VodFragment's menu icon visible when run; because it changes a view, it must run
 * on the main thread.
 */
package app.ui.fragments;

import android.view.View;

public class VisibilityRunnable implements Runnable {
    public final VodFragment fragment;

    public VisibilityRunnable(VodFragment vodFragment) {
        fragment = vodFragment;
    }

    @Override
    public void run() {
        fragment.menuIcon.setVisibility(View.VISIBLE);
    }
}
