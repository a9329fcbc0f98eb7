package app.ui.fragments;

import adapter.MainMenuAdapter;

@SuppressWarnings("ALL")
public class SelectionHolder implements MainMenuAdapter.MainMenuListener {

    private final MainMenuFragment owner;

    /**
     * Stores the owning menu fragment; the reference is final and never changes after
     * construction.
     */
    public SelectionHolder(MainMenuFragment mainMenuFragment) {
        owner = mainMenuFragment;
    }

}
