/*
 * Gives EpisodeAdapter a click listener object tied to a SeriesEpisodesFragment; it declares no
 * method, so it adds no click handling itself.
 */
package app.ui.fragments;

import adapter.EpisodeAdapter;

/**
 * Episode click listener that only holds its owning fragment and adds no handling of its own.
 */
public class EpisodeClickHolder implements EpisodeAdapter.EpisodeClickListener {
    public final SeriesEpisodesFragment owner;

    public EpisodeClickHolder(SeriesEpisodesFragment owner) {
        this.owner = owner;
    }
}
