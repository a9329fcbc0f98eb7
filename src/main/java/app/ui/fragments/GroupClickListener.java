/*
 * Routes a group click on the live channel screen to LiveChannelFragment. It puts the group name
 * in both header texts and then calls showGroup with it.
 */
package app.ui.fragments;

import adapter.GroupAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.livetv.model.Channel;

import java.util.List;

/**
 * Group click handler for the live channel screen. It reads the clicked group from its own list by
 * position, not from the model argument.
 */
public class GroupClickListener implements GroupAdapter.OnGroupClickListener {

    public final LiveChannelFragment fragment;
    public final List items;

    public GroupClickListener(LiveChannelFragment fragment, List items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public void onGroupClick(RecyclerView.ViewHolder holder, Channel model, int pos) {
        // pos must be valid for items, and items must follow the adapter's order, because the
        // model argument is not used to find the group.
        Channel groupModel = (Channel) items.get(pos);
        // The click path uses name, while ChannelGroupSelectedListener's selection path uses
        // categoryName for the same steps.
        fragment.topGroupNameText.setText(groupModel.name);
        fragment.categoryNameText.setText(groupModel.name);
        fragment.showGroup(groupModel.name);
    }
}
