/*
 * Keeps the parental-control pager in step with its tab bar by moving to the page at the selected
 * tab's position. Unselect and reselect do nothing.
 */
package app.ui.fragments;

import com.google.android.material.tabs.TabLayout;

public class TabSwitchListener implements TabLayout.OnTabSelectedListener {
    public final ParentalControlFragment parent;
    public TabSwitchListener(ParentalControlFragment parentalControlFragment) {
        this.parent = parentalControlFragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        parent.viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
