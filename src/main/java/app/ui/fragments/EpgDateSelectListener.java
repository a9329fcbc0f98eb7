/*
 * Keeps the date grid and programme list in step: each selected position is stored on the
 * fragment, and that day's start time, taken from the same list the adapter shows, goes to the
 * programme loader.
 */
package app.ui.fragments;

import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class EpgDateSelectListener extends OnChildViewHolderSelectedListener {
    public final List dates;
    public final EpgFragment owner;

    @Override
    public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
        this.owner.selectedDateIndex = position;
        EpgFragment.loadProgramsForDay(this.owner, (Long) this.dates.get(position));
    }

    public EpgDateSelectListener(EpgFragment owner, List dates) {
        this.owner = owner;
        this.dates = dates;
    }
}
