/*
 * Runnable tied to a channel load task that switches the task's activity to tab 6 and then clears
 * its fromPortal flag.
 */
package app.xtv.actions;

import com.brivetor.app.xtv.activities.LiveTVActivity;

public class LiveTVResetRunnable implements Runnable {
    public final LiveTVActivity.ChannelLoadTask owner;

    public LiveTVResetRunnable(LiveTVActivity.ChannelLoadTask channelLoadTask) {
        this.owner = channelLoadTask;
    }

    @Override
    public void run() {
        owner.activity.switchTab(6);
        owner.activity.fromPortal = false;
    }
}
