/*
 * Relays a group click to LiveTvFragment.showChannelTitle after a debug log call. Only the
 * captured list and the clicked position are passed, so the fragment does any lookup.
 */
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
public class LiveGroupClickListener implements GroupAdapter.OnGroupClickListener {
    public final LiveTvFragment owner;
    /**
     * The same list reference is passed on every click, so it has to stay in step with the rows
     * the adapter shows.
     */
    public final List groups;

    public LiveGroupClickListener(LiveTvFragment owner, List groups) {
        this.owner = owner;
        this.groups = groups;
    }

    @Override
    public void onGroupClick(RecyclerView.ViewHolder itemViewHolder, Channel group, int position) {
        DebugLog.log();
        owner.showChannelTitle(groups, position);
    }




}
