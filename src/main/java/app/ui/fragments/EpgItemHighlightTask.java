/*
 * Runs after EpgItemSelectListener's delay to show the selected programme's description and record
 * it in the shared one-element array, so the next selection can hide it; the holder must be an
 * EpgViewHolder.
 */
package app.ui.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import adapter.EpgAdapter;

public class EpgItemHighlightTask implements Runnable {
    public final EpgItemSelectListener owner;
    public final RecyclerView.ViewHolder holder;

    @Override
    public void run() {
        this.owner.selectedView[0] = ((EpgAdapter.EpgViewHolder) this.holder).descriptionView;
        this.owner.selectedView[0].setVisibility(View.VISIBLE);
    }

    public EpgItemHighlightTask(EpgItemSelectListener owner, RecyclerView.ViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }
}
