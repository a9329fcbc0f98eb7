/*
 * Keeps SeriesEpisodesFragment in step with the focused season row. The fragment's popupAnchor
 * field holds the highlighted row view between calls; it is null before the first selection, so
 * nothing is cleared then. Each selection clears the old highlight, marks the new row, and asks
 * the fragment to load episodes for the matching Season.
 */
package app.ui.fragments;

import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;

import adapter.SeasonAdapter2;
import app.livetv.model.SeriesInfo;

import java.util.ArrayList;

public class SeasonRowSelectListener extends OnChildViewHolderSelectedListener {
    public final SeriesEpisodesFragment owner;
    /**
     * Must hold SeriesInfo.Season objects in the adapter's order, since selection positions index
     * it directly.
     */
    public final ArrayList items;

    public SeasonRowSelectListener(SeriesEpisodesFragment owner, ArrayList items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
             // Expects a non-null SeasonViewHolder and a position valid for items.
             if (owner.popupAnchor != null)
                 owner.popupAnchor.setSelected(false);
             // Moves the highlight from the previous season row to this one, then loads episodes
             // for the Season at the same index.
             owner.popupAnchor = ((SeasonAdapter2.SeasonViewHolder) child).itemView;
             owner.popupAnchor.setSelected(true);
             SeriesInfo.Season season = (SeriesInfo.Season) items.get(position);
             // This runs on every selection move, including a move back to a season already shown.
             owner.loadEpisodes(season);
     }
 }
