/*
 * Hides the channel-number layout of the fragment that the given player holder belongs to,
 * whenever this is run or posted.
 */
package app.ui.fragments;

import android.view.View;

import app.util.DebugLog;

public class HideViewRunnable implements Runnable {
    public final LiveTvFragment.PlayerHolder holder;

    public HideViewRunnable(LiveTvFragment.PlayerHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        DebugLog.log();
        holder.fragment.channelNumberLayout.setVisibility(View.GONE);
    }
}
