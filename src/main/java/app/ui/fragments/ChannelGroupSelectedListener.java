/*
 * Connects the group list's selection to LiveChannelFragment. On each move it reads the Channel at
 * the selected position from the list it was built with. It then passes that row's categoryName to
 * both header texts and to showGroup.
 */
package app.ui.fragments;

import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;

import app.livetv.model.Channel;

import java.util.List;

/**
 * Fires when the group list's selection moves. Shows that row's group name in both headers and
 * loads its channels.
 */
public class ChannelGroupSelectedListener extends OnChildViewHolderSelectedListener {
    public final LiveChannelFragment fragment;
    /**
     * Positions from the selection callback index this list directly, with no bounds check.
     */
    public final List items;

    @Override
    public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
        // position indexes the same list that was given to the group adapter, so items must hold
        // Channel rows.
        Channel item = (Channel) items.get(position);
        // The selection path uses categoryName, while GroupClickListener's click path uses name
        // for the same three steps.
        fragment.topGroupNameText.setText(item.categoryName);
        fragment.categoryNameText.setText(item.categoryName);
        fragment.showGroup(item.categoryName);
    }

    public ChannelGroupSelectedListener(LiveChannelFragment liveChannelFragment, List list) {
        fragment = liveChannelFragment;
        items = list;
    }
}
