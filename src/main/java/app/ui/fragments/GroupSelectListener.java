/*
 * Forwards each row selection in a LiveTvFragment2 group list to onGroupSelected. It passes the
 * group list given at construction along with the selected position, and ignores the subposition.
 */
package app.ui.fragments;

import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DebugLog;

import java.util.List;

public class GroupSelectListener extends OnChildViewHolderSelectedListener {
    final LiveTvFragment2 fragment;

    final List groups;

    GroupSelectListener(LiveTvFragment2 fragment, List groups) {
        this.fragment = fragment;
        this.groups = groups;
    }

    @Override
    public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subpositiion) {
        DebugLog.log();
        this.fragment.onGroupSelected(this.groups, position);
    }
}
