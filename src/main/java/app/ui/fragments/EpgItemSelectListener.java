package app.ui.fragments;

import android.os.Handler;
import android.view.View;

import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;

public class EpgItemSelectListener extends OnChildViewHolderSelectedListener {
    public final View[] selectedView;

    @Override
    public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
        // The previously shown description is hidden at once. The newly selected one is shown 1000
        // ms later by EpgItemHighlightTask.
        if (this.selectedView[0] != null) {
            this.selectedView[0].setVisibility(8);
        }
        new Handler().postDelayed(new EpgItemHighlightTask(this, child), 1000);
    }

    public EpgItemSelectListener(EpgFragment epgFragment, View[] viewArr) {
        this.selectedView = viewArr;
    }
}
