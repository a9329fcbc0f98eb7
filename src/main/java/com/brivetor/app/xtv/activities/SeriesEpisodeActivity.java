/*
 * Hosts the episode screen for one series: it reads the series and the connection from the intent
 * extras and, only when both are present, places a new SeriesEpisodesFragment in
 * fragment_container. The fragment's bundle carries only two empty strings; the series and
 * connection stay in this activity's public fields.
 */
package com.brivetor.app.xtv.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.x.iptv.mytvonline2.R;

import app.ui.fragments.SeriesEpisodesFragment;
import app.livetv.model.ConnectionInfo;
import app.livetv.model.SeriesInfo;

public class SeriesEpisodeActivity extends AppCompatActivity {

    public SeriesInfo seriesInfo;
    public ConnectionInfo connectionInfo;
    public FragmentManager fragmentManager;
    public Fragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series_episode);


        seriesInfo = getIntent().getParcelableExtra("seriesInfoModel");
        connectionInfo = getIntent().getParcelableExtra("connectionInfoModel");

        fragmentManager = this.getSupportFragmentManager();

        // If either extra is missing, the container stays empty.
        if (seriesInfo != null && connectionInfo != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            fragment = new SeriesEpisodesFragment();
            Bundle bundle = new Bundle();
            bundle.putString("param1", "");
            bundle.putString("param2", "");
            fragment.setArguments(bundle);
            // Tagged with the fragment's class name, which replaces any fragment already in the
            // container.
            transaction.replace(R.id.fragment_container, fragment, fragment.getClass().getName());
            transaction.commit();
        }
    }

}
