package app.ui.fragments;

import androidx.leanback.widget.OnChildViewHolderSelectedListener;

import androidx.recyclerview.widget.RecyclerView;

import app.livetv.model.Channel;

import java.util.List;

/**
 * Updates the group title and focus as the grid selection moves.
 */
public class ItemSelectedListener extends OnChildViewHolderSelectedListener {

    public final LiveEpgFragment owner;
    public final List items;

    public ItemSelectedListener(LiveEpgFragment owner, List groups) {
        super();
        this.owner = owner;
        this.items = groups;
    }

    @Override
    public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subpositn) {
        // position indexes items directly, so items must be the same list, in the same order, that
        // the grid shows. A cleared selection (-1, no holder) changes nothing.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        Channel channel = (Channel) items.get(position);
        owner.topGroupNameView.setText(channel.name);
        child.itemView.requestFocus();
    }
}
