/*
 * Implements SettingListAdapter.SettingListener and keeps the SortByFragment and the option list
 * it was built with.
 */
package app.ui.fragments;

import adapter.SettingListAdapter;

import java.util.ArrayList;

public class SortSelectionListener implements SettingListAdapter.SettingListener {

    public final ArrayList items;
    public final SortByFragment owner;

    public SortSelectionListener(SortByFragment owner, ArrayList list) {
        this.owner = owner;
        this.items = list;
    }

}
