/*
 * Forwards row selection in a Leanback grid to LiveTvFragment, passing the shared list with the
 * newly selected position so the owner can show the matching title.
 */
package app.ui.fragments;

import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DebugLog;

import java.util.List;

public class ItemSelectionListener extends OnChildViewHolderSelectedListener {
    public final LiveTvFragment owner;
    public final List formatList;

    public ItemSelectionListener(LiveTvFragment owner, List formatList) {
        this.owner = owner;
        this.formatList = formatList;
    }

    @Override
    public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder itemViewHolder, int position, int subposition) {
        DebugLog.log();
        // Only the adapter position reaches the owner; the subposition argument is ignored.
        owner.showChannelTitle(formatList, position);
    }
}
