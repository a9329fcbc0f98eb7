/*
 * Routes clicks and scroll events from the connections list adapter back into ConnectionsActivity.
 * A click on a section entry opens a selection for it, and any other item is handed on as a plain
 * item click. A scroll request repositions the list through the shared layout manager.
 */
package app.xtv.actions;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetor.app.xtv.activities.ConnectionsActivity;

import adapter.ConnectionsAdapter;
import app.livetv.model.Item;
import app.livetv.model.ItemGroup;
import app.util.DebugLog;

public class ConnectionItemListener implements ConnectionsAdapter.ConnectionsListener{
    public final ConnectionsActivity activity;
    public final LinearLayoutManager layoutManager;

    public ConnectionItemListener(ConnectionsActivity activity, LinearLayoutManager layoutManager) {
        this.activity = activity;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, Item item, int itemPosition, int position) {

        if (item instanceof ItemGroup.Section) {
            ConnectionsActivity.openSelectionFor(activity,item);
        }else {
            ConnectionsActivity.onItemClickedFor(activity,item);
        }
    }

    @Override
    public void onItemScroll(RecyclerView.ViewHolder holder, Item item, int itemPosition, int position) {
        DebugLog.log();
        // Position 0 is aligned with offset 0. Any other position gets an offset of -1000 pixels
        // from the list's start edge, so it does not sit flush at the top.
        layoutManager.scrollToPositionWithOffset(position, position != 0 ? -1000 : 0);
    }
}
