package app.ui.fragments;

import adapter.EpisodeAdapter;

/**
 * Episode click listener that only holds its owning fragment and adds no handling of its own.
 */
public class PlaylistActionAdapter implements EpisodeAdapter.EpisodeClickListener {
    public final SeriesEpisodesFragment owner;

    public PlaylistActionAdapter(SeriesEpisodesFragment owner2) {
        owner = owner2;
    }
}
