/*
 * Same relay as LiveGroupClickListener, but for LiveTvFragment2. Each click logs, then hands the
 * captured list and the clicked position to onGroupSelected.
 */
package app.ui.fragments;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import adapter.GroupAdapter;
import app.livetv.model.Channel;
import app.util.DebugLog;

public class LiveGroupClickListener2 implements GroupAdapter.OnGroupClickListener {
    @Override
    public void onGroupClick(RecyclerView.ViewHolder viewHolder, Channel channel, int position) {
        DebugLog.log();
        // Passes the clicked position and the list given at construction to
        // LiveTvFragment2.onGroupSelected.
        this.owner.onGroupSelected(this.items, position);

    }

    public LiveGroupClickListener2(LiveTvFragment2 liveTvFragment2, List items) {
        this.owner = liveTvFragment2;
        this.items = items;
    }

    /**
     * Fixed at construction; every click passes this same list reference, never a copy.
     */
    public final List items;
    public final LiveTvFragment2 owner;
}
