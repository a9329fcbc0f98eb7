/*
 * Hides the channel-number layout of the live TV fragment, reached through the owning
 * ChannelTask's outer fragment reference.
 */
package app.ui.fragments;

import android.view.View;

import app.util.DebugLog;

public class ProgressHideTask implements Runnable {
    public final LiveTvFragment2.ChannelTask owner;

    public ProgressHideTask(LiveTvFragment2.ChannelTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        DebugLog.log();
        this.owner.outer.channelNumberLayout.setVisibility(View.GONE);
    }
}
