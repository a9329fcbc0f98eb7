/*
 * Brings back hidden trailer controls on a click: the controller becomes visible, play/pause gets
 * focus, and the activity's timed display starts. A click while the controls are already visible
 * does nothing.
 */
package app.xtv.actions;

import android.view.View;

import com.brivetor.app.xtv.activities.TrailerActivity;

public class TrailerControlsListener implements View.OnClickListener {

    public final TrailerActivity activity;

    public TrailerControlsListener(TrailerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.rl_controller.getVisibility() == View.GONE){
            activity.rl_controller.setVisibility(View.VISIBLE);
            activity.btn_play_pause.requestFocus();
            activity.showControllerTemporarily();
        }
    }
}
