/*
 * Shows one settings page picked by the "req_tag" intent extra. onCreate reads that tag plus a
 * ConnectionInfo parcelable and puts the tag in the title view. It then compares the tag with
 * setting-name string resources, builds the matching fragment and replaces the contents of
 * R.id.fragment_container with it, tagged by the fragment's class name. onBackPressed reads
 * displayedFragment so that an ExternalPlayerFragment can keep the screen open in one state; in
 * every other case back finishes the activity.
 */
package com.brivetor.app.xtv.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.xtv.actions.SettingsBackListener;
import activity.BaseActivity;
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

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.x.iptv.mytvonline2.R;

public class SettingsFragmentActivity extends BaseActivity {
    /**
     * Fragment that onBackPressed inspects; only an ExternalPlayerFragment here can change what
     * back does.
     */
    public Fragment displayedFragment;
    /**
     * Fragment chosen in onCreate from the request tag; it stays null when the tag matches none of
     * the known settings, and then nothing is committed.
     */
    public Fragment pendingFragment;
    public SettingsFragmentActivity activity;
    public FragmentManager fragmentManager;
    public ImageView backButton;
    public TextView titleView;
    /**
     * Value of the "req_tag" extra; it must equal the text of one of the setting-name strings
     * exactly, because each branch uses plain string equality against resources.
     */
    public String requestTag;
    public ConnectionInfo connectionInfo;

    @Override
    public void onBackPressed() {
        boolean handled = false;
        Fragment fragment = this.displayedFragment;
        if (fragment instanceof ExternalPlayerFragment) {
            ExternalPlayerFragment playerFragment = (ExternalPlayerFragment) fragment;
            // let the fragment close its open sub view first
            if (playerFragment.scanning && !playerFragment.closeOnDone) {
                playerFragment.loadPlayers();
                handled = true;
            }
        }
        if (!handled) {
            finish();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_fragment);
        this.activity = this;
        this.backButton = findViewById(R.id.ic_back);
        this.titleView = findViewById(R.id.selected_setting_name);
        this.backButton.setOnClickListener(new SettingsBackListener(this));
        this.fragmentManager = getSupportFragmentManager();
        // A missing extra leaves requestTag null, so the whole setup below is skipped: no title is
        // set and the container stays empty.
        this.requestTag = getIntent().getStringExtra("req_tag");
        this.connectionInfo = getIntent().getParcelableExtra("connectionInfoModel");
        if (this.requestTag != null) {
            this.titleView.setText(this.requestTag);
            // Each comparison resolves the string resource for the current locale, so the caller
            // has to send the tag in that same locale for any branch to match.
            if (this.requestTag.equals(this.activity.getString(R.string.settings_acc_info))) {
                this.pendingFragment = AccountInfoFragment.newInstance("");
            } else {
                if (this.requestTag.equals(this.activity.getString(R.string.settings_parental_control))) {
                    // Parental control commits its own replace transaction and returns early, so
                    // it never reaches the shared commit below.
                    this.pendingFragment = ParentalControlFragment.newInstance("");
                    if (this.pendingFragment != null) {
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        // Using the class name as the tag lets the fragment be found later with
                        // findFragmentByTag.
                        ft.replace(R.id.fragment_container, this.pendingFragment, this.pendingFragment.getClass().getName());
                        ft.commit();
                        return;
                    }
                    return;
                } else if (this.requestTag.equals(this.activity.getString(R.string.settings_channel_list_style))) {
                    this.pendingFragment = SortByFragment.newInstance(this.activity.getString(R.string.settings_channel_list_style));
                } else if (this.requestTag.equals(this.activity.getString(R.string.channel_list_sort))) {
                    this.pendingFragment = SortByFragment.newInstance(this.activity.getString(R.string.channel_list_sort));
                } else if (this.requestTag.equals(this.activity.getString(R.string.settings_time_format))) {
                    this.pendingFragment = SortByFragment.newInstance(this.activity.getString(R.string.settings_time_format));
                } else if (this.requestTag.equals(this.activity.getString(R.string.settings_external_player))) {
                    this.pendingFragment = ExternalPlayerFragment.newInstance(this.activity.getString(R.string.settings_external_player), "");
                } else if (this.requestTag.equals(this.activity.getString(R.string.settings_stream_format))) {
                    this.pendingFragment = StreamFormatFragment.newInstance("");
                } else if (this.requestTag.equals(this.activity.getString(R.string.settings_epg_time_shift))) {
                    this.pendingFragment = TimeShiftFragment.newInstance(this.activity.getString(R.string.settings_epg_time_shift));
                } else if (this.requestTag.equals(this.activity.getString(R.string.settings_automation))) {
                    this.pendingFragment = SettingsAutomationFragment.newInstance(this.activity.getString(R.string.settings_automation));
                } else if (this.requestTag.equals(this.activity.getString(R.string.settings_general_setting))) {
                    this.pendingFragment = SettingsGeneralFragment.newInstance(this.activity.getString(R.string.settings_automation), "");
                } else if (this.requestTag.equals(this.activity.getString(R.string.settings_about_app))) {
                    this.pendingFragment = AppInfoFragment.newInstance(this.activity.getString(R.string.settings_about_app));
                }
            }
            // Shared commit for all other matched tags; replace removes whatever fragment the
            // container already held.
            if (this.pendingFragment != null) {
                FragmentTransaction pageTransaction = this.fragmentManager.beginTransaction();
                pageTransaction.replace(R.id.fragment_container, this.pendingFragment, this.pendingFragment.getClass().getName());
                pageTransaction.commit();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class routes results of requests started by a hosted fragment back to that
        // fragment.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
