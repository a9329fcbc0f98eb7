/*
 * Handles a selection in a VodFragment list. It reads the description of the item at the selected
 * position as a group name and stores it on the owner. It then asks the owner to select that group
 * and records the position as the focused group.
 */
package app.ui.fragments;

import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;

import app.livetv.model.ScheduledProgramme;
import app.util.DebugLog;

import java.util.List;

/**
 * Selects the group of the item chosen in a {@link VodFragment} list.
 */
public class SelectionListener extends OnChildViewHolderSelectedListener {
    public final VodFragment owner;
    public final List<ScheduledProgramme> items;

    public SelectionListener(VodFragment owner, List<ScheduledProgramme> items) {

        this.owner = owner;
        this.items = items;
    }

    @Override
    public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
        DebugLog.log();
        // The position indexes items, so this list must match the adapter's contents;
        // selectedGroup is set before selectGroup runs.
        owner.selectedGroup = items.get(position).description;
        owner.selectGroup(owner.selectedGroup);
        owner.focusedGroupPosition = position;
    }
}
