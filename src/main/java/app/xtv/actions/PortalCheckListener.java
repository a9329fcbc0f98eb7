/*
 * Shows the username and password rows while the toggle is checked, and hides them without keeping
 * their space when it is unchecked.
 */
package app.xtv.actions;

import android.view.View;
import android.widget.CompoundButton;

import com.brivetor.app.xtv.activities.PortalActivity;

public class PortalCheckListener implements CompoundButton.OnCheckedChangeListener{

    public final PortalActivity activity;

    public PortalCheckListener(PortalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.linear_username.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        activity.linear_password.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }
}
