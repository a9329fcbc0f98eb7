/*
 * Tracks which settings row is selected, and in one app build shows that setting as soon as the
 * row is selected.
 */
package app.xtv.actions;

import androidx.leanback.widget.OnChildViewHolderSelectedListener;

import androidx.recyclerview.widget.RecyclerView;

import com.brivetor.app.xtv.activities.SettingActivity;
import com.x.iptv.mytvonline2.R;

import java.util.ArrayList;

public class SettingsSelectListener extends OnChildViewHolderSelectedListener {

    public final SettingActivity activity;

    public SettingsSelectListener(SettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onChildViewHolderSelected(RecyclerView recyclerView, RecyclerView.ViewHolder holder, int position, int subPosition) {
        // The key is found by position in settingIcons' key order, so positions must line up with
        // that order; an out-of-range position throws.
        String key = new ArrayList<>(activity.settingIcons.keySet()).get(position);
        // The app name resource is compared with a fixed name, so only that build shows a setting
        // on selection.
        if (activity.activity.getString(R.string.app_name).equals("Example Player")) {
            SettingActivity.showSetting(activity,key);
        }
        activity.selectedPosition = position;
    }
}
