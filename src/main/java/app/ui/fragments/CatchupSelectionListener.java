/*
 * Reacts to focus moving through the catch-up day grid. It records the selected day's label and
 * index on the CatchupFragment2 at once, then posts an UpdateTitleRunnable that updates the title
 * and loads that day's programmes 100 ms later.
 */
package app.ui.fragments;

import android.os.Handler;

import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DebugLog;

import java.util.List;

public class CatchupSelectionListener extends OnChildViewHolderSelectedListener {
    public final CatchupFragment2 fragment;
    public final List dates;

    public CatchupSelectionListener(CatchupFragment2 fragment, List dates) {
        this.fragment = fragment;
        this.dates = dates;
    }

    @Override
    public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder view, int position, int subposition) {
        DebugLog.log();
        final CatchupFragment2 owner = fragment;
        owner.selectedGroup = (String) dates.get(position);
        // new Handler() binds to the calling thread's Looper, here the UI thread, so the runnable
        // may touch views. Posts are never cancelled, so scrolling past several days runs each
        // update in turn and the last one wins.
        final Handler handler = new Handler();
        // Load the selected day's programmes shortly after the selection settles
        handler.postDelayed(new UpdateTitleRunnable(this, position), 100L);
        owner.selectedGroupPosition = position;
    }
}
