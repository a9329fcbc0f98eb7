package app.ui.fragments;

import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.livetv.model.SeriesModel;
import app.util.DebugLog;

public class GroupSelectionListener extends OnChildViewHolderSelectedListener {
    public final List series;
    public final VodSeriesFragment owner;

    @Override
    public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
        DebugLog.log();
        // The position indexes the list captured at construction, so it must match the adapter's
        // list. The index is stored after selectGroup, and handleKeyDown reads it. A cleared
        // selection (-1) changes nothing.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        this.owner.selectedGroup = ((SeriesModel) this.series.get(position)).categoryName;
        owner.selectGroup(this.owner.selectedGroup);
        this.owner.selectedGroupIndex = position;
    }

    public GroupSelectionListener(VodSeriesFragment vodSeriesFragment, List seriesItems) {
        this.owner = vodSeriesFragment;
        this.series = seriesItems;
    }
}
