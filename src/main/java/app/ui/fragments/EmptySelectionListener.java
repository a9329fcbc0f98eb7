/*
 * Gives SeriesEpisodesFragment a selection listener that keeps no state, so selection changes in a
 * list it is attached to trigger nothing.
 */
package app.ui.fragments;

import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Selection listener with no behavior; the constructor ignores the fragment it receives.
 */
public class EmptySelectionListener extends OnChildViewHolderSelectedListener {
    public EmptySelectionListener(SeriesEpisodesFragment seriesEpisodesFragment) {
    }

    @Override
    public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
    }
}
