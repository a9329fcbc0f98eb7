/*
 * Shows the general settings screen and toggles the start-on-boot preference. onCreateView
 * inflates the layout, attaches this fragment as click listener to three rows, and sets the
 * checkbox's selected state from AppPreferences.isStartOnBootup(). onClick flips that stored flag
 * when the auto start row is clicked and updates the checkbox to match.
 */
package app.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetor.app.xtv.MyApplication;
import com.x.iptv.mytvonline2.R;

import app.dialog.AppPreferences;

public class SettingsGeneralFragment extends Fragment implements View.OnClickListener {

    public LinearLayout autoStartLayout;
    public ImageView autoStartCheckbox;
    public LinearLayout autoChangeLayout;
    public LinearLayout manualChangeLayout;

    // Inflates the general settings layout and shows the auto start state.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_settings_general, container, false);
        autoStartLayout = view.findViewById(R.id.ll_auto_start);
        autoStartCheckbox = view.findViewById(R.id.checkbox_auto_start);
        autoChangeLayout = view.findViewById(R.id.ll_auto_change);
        manualChangeLayout = view.findViewById(R.id.ll_manual_change);
        RecyclerView bgListView = view.findViewById(R.id.recycler_background);
        autoStartLayout.setOnClickListener(this);
        autoChangeLayout.setOnClickListener(this);
        manualChangeLayout.setOnClickListener(this);
        // The selected state is the only visible sign of the checkbox, so it must be set from the
        // stored flag whenever the view is created.
        autoStartCheckbox.setSelected(MyApplication.getInstance().getPreferences().isStartOnBootup());
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * param1 and param2 are stored in the arguments bundle, which the framework keeps when it
     * recreates the fragment.
     */
    public static SettingsGeneralFragment newInstance(String param1, String param2) {
        SettingsGeneralFragment fragment = new SettingsGeneralFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_auto_start:
                AppPreferences preferences;
                boolean autoValue;
                // Writes the opposite of the current flag: false becomes true, and true becomes
                // false.
                if (!MyApplication.getInstance().getPreferences().isStartOnBootup()) {
                    preferences = MyApplication.getInstance().getPreferences();
                    autoValue = true;
                } else {
                    preferences = MyApplication.getInstance().getPreferences();
                    autoValue = false;
                }
                preferences.editor.putBoolean("start_on_bootup", autoValue);
                // commit() writes synchronously, so the next isStartOnBootup() call already sees
                // the new value.
                preferences.editor.commit();
                // Mirrors the value just written, so the checkbox and the stored flag stay the
                // same.
                autoStartCheckbox.setSelected(autoValue);
                break;
        }
    }
}
