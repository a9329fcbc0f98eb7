/*
 * Shows the detail screen for one movie or one series by hosting a single detail fragment, and on
 * back returns to the matching catalogue screen. onCreate reads the connection, movie and series
 * objects from the launching intent and gives the two media objects to the fragment. onBackPressed
 * later reads the same fields to pick the catalogue type, so they keep their onCreate values for
 * the activity's life.
 */
package com.brivetor.app.xtv.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import activity.BaseActivity;

import app.ui.fragments.VodSeriesDetailFragment;
import app.livetv.model.ConnectionInfo;
import app.livetv.model.ScheduledProgramme;
import app.livetv.model.SeriesModel;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.x.iptv.mytvonline2.R;

public class VodSeriesInfoActivity extends BaseActivity {

    public FragmentManager fragmentManager;
    public ScheduledProgramme vodModel;
    public SeriesModel seriesModel;
    public VodSeriesInfoActivity self;
    public ConnectionInfo connectionInfo;
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vod_series_info);
        self=this;
        connectionInfo=getIntent().getParcelableExtra("connectionInfoModel");
        vodModel=getIntent().getParcelableExtra("vod_model");
        seriesModel=getIntent().getParcelableExtra("series_model");
        fragmentManager=this.getSupportFragmentManager();

        // The intent extras "vod_model" and "series_model" reach the fragment under the argument
        // keys "vodModel" and "seriesModel", and either may be null.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment vodSeriesDetailFragment=new VodSeriesDetailFragment();
        Bundle arguments=new Bundle();
        arguments.putParcelable("vodModel",vodModel);
        arguments.putParcelable("seriesModel",seriesModel);
        vodSeriesDetailFragment.setArguments(arguments);

        fragmentTransaction.replace(R.id.fragment_container, vodSeriesDetailFragment, vodSeriesDetailFragment.getClass().getName());
        fragmentTransaction.commit();
    }

    public void onBackPressed(){
        Intent intent;
        // A movie wins if both are set; with neither, no screen is started and the activity only
        // finishes.
        if(vodModel!=null){
            intent = new Intent(self, MovieSeriesActivity.class);
            intent.putExtra("connectionInfoModel",connectionInfo);intent.putExtra("media_type","movie");
            startActivity(intent);
        }
        else if(seriesModel!=null){
            intent = new Intent(self, MovieSeriesActivity.class);
            intent.putExtra("connectionInfoModel",connectionInfo);intent.putExtra("media_type","series");
            startActivity(intent);
        }
        finish();
    }
}
