/*
 * Toggles trailer playback on click, pausing a playing player or starting a stopped one, then
 * refreshes the play/pause icon. With no player, nothing happens, not even the icon update.
 */
package app.xtv.actions;

import android.media.MediaPlayer;
import android.view.View;

import com.brivetor.app.xtv.activities.TrailerActivity;

public class TrailerPlayListener implements View.OnClickListener {

    public final TrailerActivity activity;

    public TrailerPlayListener(TrailerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MediaPlayer player = activity.mp;
        if (player != null) {
            if (player.isPlaying()) {
                activity.mp.pause();
            } else {
                activity.mp.start();
            }
            activity.updatePlayPauseIcon();
        }
    }
}
