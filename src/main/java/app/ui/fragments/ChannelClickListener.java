package app.ui.fragments;

import adapter.SeasonAdapter2;
import androidx.recyclerview.widget.RecyclerView;
import app.livetv.model.SeriesInfo;
import app.util.DebugLog;

/**
 * Season click listener that only logs; the fragment given to the constructor is not kept.
 */
public class ChannelClickListener implements SeasonAdapter2.SeasonListener {
    public ChannelClickListener(SeriesEpisodesFragment seriesEpisodesFragment) {
    }

    @Override
    public void onSeasonClick(RecyclerView.ViewHolder viewHolder, SeriesInfo.Season season, int i) {
        DebugLog.log();
    }
}
