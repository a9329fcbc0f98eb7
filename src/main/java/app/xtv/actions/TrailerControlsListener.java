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
        // A click only reveals hidden controls, focuses play/pause and starts the temporary
        // display. Controls that are already visible are left as they are.
        if (activity.controller.getVisibility() == View.GONE){
            activity.controller.setVisibility(View.VISIBLE);
            activity.playPauseButton.requestFocus();
            activity.showControllerTemporarily();
        }
    }
}
