/*
 * Shows two checkboxes that mirror the app-wide preferences for automatic channel and EPG updates.
 * Tapping a row toggles its flag, and the reset button turns both on. onCreateView reads both
 * flags to set the initial check marks. onClick always writes the preference and the checkbox
 * together, so the two stay in step. All reads and writes go through the preferences object held
 * by the MyApplication singleton.
 */
package app.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brivetor.app.xtv.MyApplication;
import com.x.iptv.mytvonline2.R;

public class SettingsAutomationFragment extends Fragment implements View.OnClickListener {
    public LinearLayout epgLayout, channelsLayout;
    public CheckBox channelsCheckBox, epgCheckBox;
    public TextView resetButton;

    public SettingsAutomationFragment() {
    }

    /**
     * The tag is stored in the arguments bundle under "req_tag", so it survives the fragment being
     * recreated by the system.
     */
    public static SettingsAutomationFragment newInstance(String reqTag) {
        SettingsAutomationFragment fragment = new SettingsAutomationFragment();
        Bundle args = new Bundle();
        args.putString("req_tag", reqTag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_automation,
                container, false);

        epgLayout = view.findViewById(R.id.ll_auto_epg);
        channelsLayout = view.findViewById(R.id.ll_auto_channels);
        channelsCheckBox = view.findViewById(R.id.check_box_channels);
        epgCheckBox = view.findViewById(R.id.check_box_epg);
        resetButton = view.findViewById(R.id.tv_btn_reset);

        // Click handling is attached to the row layouts and the reset text, so onClick dispatches
        // on those three ids rather than on the checkboxes.
        resetButton.setOnClickListener(this);
        epgLayout.setOnClickListener(this);
        channelsLayout.setOnClickListener(this);

        // Check state is restored from the stored flags each time the view is built, so changes
        // made while the view was gone still show.
        boolean channelsAuto = MyApplication.getInstance().getPreferences().getAutomationData();
        if (channelsAuto) {
            channelsCheckBox.setChecked(true);
        } else {
            channelsCheckBox.setChecked(false);
        }

        boolean epgAuto = MyApplication.getInstance().getPreferences().getAutomationEpg();
        if (epgAuto) {
            epgCheckBox.setChecked(true);
        } else {
            epgCheckBox.setChecked(false);
        }

        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_auto_channels:
                // The toggle reads the stored flag, not the checkbox, so the preference decides
                // the new state even if the checkbox was changed some other way.
                boolean channelsAuto = MyApplication.getInstance().getPreferences().getAutomationData();
                if (channelsAuto) {
                    channelsCheckBox.setChecked(false);
                    MyApplication.getInstance().getPreferences().setAutomationData(false);
                } else {
                    channelsCheckBox.setChecked(true);
                    MyApplication.getInstance().getPreferences().setAutomationData(true);
                }
                break;
            case R.id.ll_auto_epg:
                // This reads the "automation_epg" key directly with a default of true, so an unset
                // flag counts as on and the first click turns it off.
                boolean epgAuto = MyApplication.getInstance().getPreferences().prefs
                        .getBoolean("automation_epg", true);
                if (epgAuto) {
                    epgCheckBox.setChecked(false);
                    MyApplication.getInstance().getPreferences().setAutomationEpg(false);
                } else {
                    epgCheckBox.setChecked(true);
                    MyApplication.getInstance().getPreferences().setAutomationEpg(true);
                }
                break;
            case R.id.tv_btn_reset:
                // Reset writes both flags as true first, then checks both boxes to match.
                MyApplication.getInstance().getPreferences().setAutomationData(true);
                MyApplication.getInstance().getPreferences().setAutomationEpg(true);

                channelsCheckBox.setChecked(true);
                epgCheckBox.setChecked(true);
                break;
        }
    }
}
