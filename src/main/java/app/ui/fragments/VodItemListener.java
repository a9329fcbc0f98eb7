/*
 * Listener for the group rows that VodFragment.showGroups builds. Clicks only log and long presses
 * do nothing, so group changes arrive through the group grid's selection listener instead.
 */
package app.ui.fragments;

import androidx.recyclerview.widget.RecyclerView;

import adapter.VodAdapter2;
import app.livetv.model.ScheduledProgramme;
import app.util.DebugLog;

public class VodItemListener implements VodAdapter2.VodListener {
    @Override
    public void onItemLongClick(RecyclerView.ViewHolder holder, ScheduledProgramme item, int index) {

    }

    VodItemListener(VodFragment vodFragment) {
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, ScheduledProgramme item, int index) {
        DebugLog.log();
    }
}
