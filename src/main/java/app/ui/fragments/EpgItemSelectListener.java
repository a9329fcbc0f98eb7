package app.ui.fragments;

import android.os.Handler;
import android.view.View;

import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;

public class EpgItemSelectListener extends OnChildViewHolderSelectedListener {
    public final View[] selectedView;
    public final Handler handler = new Handler();
    public Runnable pendingHighlight;

    @Override
    public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
        // The previously shown description is hidden at once. The newly selected one is shown 1000
        // ms later by EpgItemHighlightTask, which replaces any still pending.
        if (this.selectedView[0] != null) {
            this.selectedView[0].setVisibility(View.GONE);
        }
        handler.removeCallbacks(pendingHighlight);
        pendingHighlight = new EpgItemHighlightTask(this, child);
        handler.postDelayed(pendingHighlight, 1000);
    }

    public EpgItemSelectListener(EpgFragment epgFragment, View[] selectedView) {
        this.selectedView = selectedView;
    }
}
