/*
 * Carries an EpgFragment and a list for the date adapter's select listener; it defines no method
 * of its own.
 */
package app.ui.fragments;

import adapter.EpgDateAdapter;

import java.util.List;

/**
 * Holds the EPG fragment and its item list, both fixed at construction.
 */
public class EpgDateClickHandler implements EpgDateAdapter.DateSelectListener{
    public final  EpgFragment fragment;
    public final  List items;

    public EpgDateClickHandler(EpgFragment fragment, List items) {
        this.fragment = fragment;
        this.items = items;
    }

}
