package app.ui.fragments;

import androidx.recyclerview.widget.RecyclerView;

import adapter.GroupAdapter;
import app.util.DebugLog;
import app.livetv.model.Channel;

import java.util.List;

/**
 * Forwards a group click to the owning LiveTvFragment. It passes the list captured at construction
 * and the clicked position; the clicked Channel is not read.
 */
public class FormatClickListener implements GroupAdapter.OnGroupClickListener {
    public final LiveTvFragment owner;
    public final List formatList;

    public FormatClickListener(LiveTvFragment owner, List formatList) {
        this.owner = owner;
        this.formatList = formatList;
    }

    @Override
    public void onGroupClick(RecyclerView.ViewHolder itemViewHolder, Channel formatModel, int position) {
        DebugLog.log();
        owner.showChannelTitle(formatList, position);
    }




}
