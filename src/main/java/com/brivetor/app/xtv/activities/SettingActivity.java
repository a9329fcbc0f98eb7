/*
 * Shows a list of setting categories and opens the one chosen. onCreate builds an ordered
 * name-to-icon map for SettingImageAdapter and connects SettingsListener and
 * SettingsSelectListener. showSetting maps a category name to a fragment shown next to the list
 * for one app name, or starts SettingsFragmentActivity with that name for the other. Back always
 * returns to LiveTVActivity with the same connection.
 */
package com.brivetor.app.xtv.activities;


import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.VerticalGridView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.x.iptv.mytvonline2.R;

import app.xtv.actions.SettingsListener;
import app.xtv.actions.SettingsSelectListener;
import activity.BaseActivity;
import adapter.SettingImageAdapter;
import app.ui.fragments.AccountInfoFragment;
import app.ui.fragments.AppInfoFragment;
import app.ui.fragments.ExternalPlayerFragment;
import app.ui.fragments.ParentalControlFragment;
import app.ui.fragments.SettingsAutomationFragment;
import app.ui.fragments.SettingsGeneralFragment;
import app.ui.fragments.SortByFragment;
import app.ui.fragments.StreamFormatFragment;
import app.ui.fragments.TimeShiftFragment;
import app.livetv.model.ConnectionInfo;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class SettingActivity extends BaseActivity
        implements View.OnClickListener {

    public ImageView backButton;
    public VerticalGridView settingsList;
    public Fragment fragment;
    public FragmentManager fragmentManager;
    public TextView selectedSettingName;
    /**
     * Insertion-ordered, so the list shows the categories in the order they are put in below.
     */
    public HashMap<String, Integer> settingIcons;
    public ConnectionInfo connectionInfo;
    /**
     * Read by onKeyDown to detect the first item; nothing in this class writes it, so it stays 0
     * unless it is set from outside.
     */
    public int selectedPosition;
    /**
     * Alias of this, which lets the static showSetting reach the activity's strings and fields
     * through an instance.
     */
    public SettingActivity activity;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        activity = this;
        backButton = findViewById(R.id.ic_back);
        settingsList = findViewById(R.id.recycler_setting_List);
        selectedSettingName = findViewById(R.id.selected_setting_name);
        backButton.setOnClickListener(this);

        fragmentManager = getSupportFragmentManager();

        // Kept only so it can be passed on to the settings screens and back to LiveTVActivity.
        connectionInfo = getIntent().getParcelableExtra("connectionInfoModel");

        settingIcons = new LinkedHashMap<>();
        settingIcons.put(activity.getString(R.string.settings_acc_info), R.drawable.ic_settings_user_info);
        settingIcons.put(activity.getString(R.string.settings_general_setting), R.drawable.ic_settings_general_settings);
        settingIcons.put(activity.getString(R.string.settings_parental_control), R.drawable.ic_settings_parent_control_svg);
        settingIcons.put(activity.getString(R.string.channel_list_sort), R.drawable.ic_settings_sort_by);
        // Time format shares the sort icon. The keys are display strings, so two categories with
        // identical text would collapse into one entry.
        settingIcons.put(activity.getString(R.string.settings_time_format), R.drawable.ic_settings_sort_by);
        settingIcons.put(activity.getString(R.string.settings_external_player), R.drawable.ic_settings_external_players_svg);
        settingIcons.put(activity.getString(R.string.settings_stream_format), R.drawable.ic_settings_strream_format);
        settingIcons.put(activity.getString(R.string.settings_epg_time_shift), R.drawable.ic_settings_epg_time_shift);
        settingIcons.put(activity.getString(R.string.settings_automation), R.drawable.ic_settings_automation);
        settingIcons.put(activity.getString(R.string.settings_about_app), R.drawable.ic_settings_about_svg);
        SettingImageAdapter settingGridImageAdapter = new SettingImageAdapter(activity, settingIcons, new SettingsListener(this));

        // One app name gets a single-column list; the other gets a three-column grid with 20 units
        // of spacing; any other name keeps the layout defaults.
        if (activity.getString(R.string.app_name).equals("Example Player")) {
            // Single-column list
            settingsList.setNumColumns(1);
        } else if (activity.getString(R.string.app_name).equals("Sample Stream")) {
            // Three-column grid
            settingsList.setNumColumns(3);
            settingsList.setVerticalSpacing(20);
            settingsList.setHorizontalSpacing(20);
        }

        settingsList.setAdapter(settingGridImageAdapter);
        // The first category starts selected, which matches selectedPosition's initial value of 0.
        settingsList.setSelectedPosition(0);
        settingsList.setOnChildViewHolderSelectedListener(new SettingsSelectListener(this));

    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ic_back) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // The default handling finishes this activity, and LiveTVActivity is then started with the
        // same connection.
        super.onBackPressed();
        Intent intent = new Intent(activity, LiveTVActivity.class);
        intent.putExtra("connectionInfoModel", connectionInfo);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Pressing up on the first item moves focus to the back button and consumes the key; every
        // other case goes to the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (activity.getCurrentFocus() != null && activity.getCurrentFocus().getId() == R.id.frame_setting_item) {
                        if (selectedPosition == 0) {
                            backButton.requestFocus();
                            return true;
                        }
                    }
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Chooses the screen for category name s by comparing it with the string resources. An
     * unmatched name leaves fragment unchanged, so a fragment chosen earlier is committed again.
     */
    public static void showSetting(SettingActivity settingActivity, String s) {

        if (settingActivity.activity.getString(R.string.app_name).equals("Example Player")) {
            // Show the chosen setting in the embedded fragment container
            settingActivity.selectedSettingName.setText(s);

            if (s.equals(settingActivity.activity.getString(R.string.settings_acc_info))) {
                settingActivity.fragment = AccountInfoFragment.newInstance("");
            } else if (s.equals(settingActivity.activity.getString(R.string.settings_parental_control))) {
                settingActivity.fragment = ParentalControlFragment.newInstance("");
            } else if (s.equals(settingActivity.activity.getString(R.string.settings_channel_list_style))) {
                settingActivity.fragment = SortByFragment.newInstance(settingActivity.activity.getString(R.string.settings_channel_list_style));
            } else if (s.equals(settingActivity.activity.getString(R.string.channel_list_sort))) {
                settingActivity.fragment = SortByFragment.newInstance(settingActivity.activity.getString(R.string.channel_list_sort));
            } else if (s.equals(settingActivity.activity.getString(R.string.settings_time_format))) {
                settingActivity.fragment = SortByFragment.newInstance(settingActivity.activity.getString(R.string.settings_time_format));
            } else if (s.equals(settingActivity.activity.getString(R.string.settings_external_player))) {
                settingActivity.fragment = ExternalPlayerFragment.newInstance(settingActivity.activity.getString(R.string.settings_external_player), "");
            } else if (s.equals(settingActivity.activity.getString(R.string.settings_stream_format))) {
                settingActivity.fragment = StreamFormatFragment.newInstance("");
            } else if (s.equals(settingActivity.activity.getString(R.string.settings_epg_time_shift))) {
                settingActivity.fragment = TimeShiftFragment.newInstance(settingActivity.activity.getString(R.string.settings_epg_time_shift));
            } else if (s.equals(settingActivity.activity.getString(R.string.settings_automation))) {
                settingActivity.fragment = SettingsAutomationFragment.newInstance(settingActivity.activity.getString(R.string.settings_automation));
            } else if (s.equals(settingActivity.activity.getString(R.string.settings_general_setting))) {
                settingActivity.fragment = SettingsGeneralFragment.newInstance(settingActivity.activity.getString(R.string.settings_automation), "");
            } else if (s.equals(settingActivity.activity.getString(R.string.settings_about_app))) {
                settingActivity.fragment = AppInfoFragment.newInstance(settingActivity.activity.getString(R.string.settings_about_app));
            }
            // fragment is null only until the first match; after that, the chosen fragment
            // replaces the container's content and is tagged by its class name.
            if (settingActivity.fragment != null) {
                FragmentTransaction supportFragmentManager = settingActivity.fragmentManager.beginTransaction();
                supportFragmentManager.replace(R.id.fragment_container, settingActivity.fragment, settingActivity.fragment.getClass().getName());
                supportFragmentManager.commit();
            }
        } else if (settingActivity.activity.getString(R.string.app_name).equals("Sample Stream")) {
            // Open the chosen setting in its own activity
            final Intent intent = new Intent(settingActivity.activity, SettingsFragmentActivity.class);
            // The category name travels in req_tag and the connection under connectionInfoModel;
            // this activity stays open underneath.
            intent.putExtra("req_tag", s);
            intent.putExtra("connectionInfoModel", settingActivity.connectionInfo);
            settingActivity.startActivity(intent);

        }

    }

}
