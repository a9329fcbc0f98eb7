/*
 * Handles a click on one multi-screen container, identified by its position.
 */
package app.xtv.actions;

import android.view.View;

import com.brivetor.app.xtv.activities.MultiScreenActivity;

public class MultiScreenClickListener implements View.OnClickListener {
    public final MultiScreenActivity activity;
    public final int position;

    public MultiScreenClickListener(MultiScreenActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // A container listed in previousContainerIds already has media, so it goes full screen; an
        // empty one opens the channel list to pick media.
        if (activity.previousContainerIds.contains(position))
            activity.enterFullScreen(position);
        else
            activity.loadChannels(position);
    }
}
