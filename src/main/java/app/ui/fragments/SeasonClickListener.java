/*
 * Season click listener for the episodes screen whose only effect is a debug log call. In this
 * code, episodes load on selection through SeasonRowSelectListener, not on click.
 */
package app.ui.fragments;

import adapter.SeasonAdapter2;
import androidx.recyclerview.widget.RecyclerView;
import app.livetv.model.SeriesInfo;
import app.util.DebugLog;

/**
 * Season click listener that only logs; the fragment given to the constructor is not kept.
 */
public class SeasonClickListener implements SeasonAdapter2.SeasonListener {
    public SeasonClickListener(SeriesEpisodesFragment seriesEpisodesFragment) {
    }

    @Override
    public void onSeasonClick(RecyclerView.ViewHolder viewHolder, SeriesInfo.Season season, int position) {
        DebugLog.log();
    }
}
