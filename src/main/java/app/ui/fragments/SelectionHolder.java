/*
 * Holds a MainMenuFragment as a MainMenuAdapter.MainMenuListener and declares no methods of its
 * own.
 */
package app.ui.fragments;

import adapter.MainMenuAdapter;

@SuppressWarnings("ALL")
public class SelectionHolder implements MainMenuAdapter.MainMenuListener {

    public final MainMenuFragment fragment;

    public SelectionHolder(MainMenuFragment mainMenuFragment) {
        fragment = mainMenuFragment;
    }

}
