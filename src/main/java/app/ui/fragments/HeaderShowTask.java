/*
 * Makes the series fragment's menu icon visible; showGroups posts it 50 ms after opening the group
 * list.
 */
package app.ui.fragments;

import android.view.View;

public class HeaderShowTask implements Runnable {
    public final VodSeriesFragment owner;

    public HeaderShowTask(VodSeriesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.menuIcon.setVisibility(View.VISIBLE);
    }
}
