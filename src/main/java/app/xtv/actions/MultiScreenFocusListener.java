/*
 * Moves audio between multi-screen players as focus moves: the focused container's player is set
 * to full volume, and a container losing focus is muted. The focused position is also stored in
 * the static selectedContainerId, which is shared across the activity.
 */
package app.xtv.actions;

import android.media.MediaPlayer;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.brivetor.app.xtv.activities.MultiScreenActivity;

import app.ui.fragments.MultiScreenFragment;

public class MultiScreenFocusListener implements View.OnFocusChangeListener {
    public final MultiScreenActivity activity;
    public final int position;

    public MultiScreenFocusListener(MultiScreenActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The container position doubles as the fragment's container view id for this lookup.
        // Anything that is not a MultiScreenFragment, including null, is ignored.
        Fragment fragment = activity.fragmentManager.findFragmentById(position);
        if (fragment instanceof MultiScreenFragment) {
            if (hasFocus) {
                MultiScreenActivity.selectedContainerId = position;
                MediaPlayer mediaPlayer = ((MultiScreenFragment) fragment).mediaPlayer;
                // Only a player that exists and is playing has its volume changed, so a stopped or
                // unset player is left as it is.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.setVolume(1, 1);
                }
            } else {
                MediaPlayer mediaPlayer = ((MultiScreenFragment) fragment).mediaPlayer;
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.setVolume(0, 0);
                }
            }
        }
    }
}
