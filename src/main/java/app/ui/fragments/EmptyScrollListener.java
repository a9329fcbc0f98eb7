package app.ui.fragments;

import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Selection listener with no behavior; the constructor ignores the fragment it receives.
 */
public class EmptyScrollListener extends OnChildViewHolderSelectedListener {
    public EmptyScrollListener(SeriesEpisodesFragment seriesEpisodesFragment) {
    }

    @Override
    public void onChildViewHolderSelected(RecyclerView scrollView, RecyclerView.ViewHolder views, int scrollY, int lastScrollY11) {
    }
}
