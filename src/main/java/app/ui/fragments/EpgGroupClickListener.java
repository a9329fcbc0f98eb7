/*
 * Links GroupAdapter clicks to LiveEpgFragment. The clicked Channel's categoryName goes straight
 * to loadEpgForGroup, and the holder and position are not used.
 */
package app.ui.fragments;

import androidx.recyclerview.widget.RecyclerView;

import adapter.GroupAdapter;
import app.livetv.model.Channel;

/**
 * Clicking a group in LiveEpgFragment loads the EPG for that group's name.
 */
public class EpgGroupClickListener implements GroupAdapter.OnGroupClickListener {
    public final LiveEpgFragment owner;

    public EpgGroupClickListener(LiveEpgFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onGroupClick(RecyclerView.ViewHolder viewHolder, Channel group, int position) {
        owner.loadEpgForGroup(group.categoryName);
    }
}
