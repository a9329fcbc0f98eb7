/*
 * Hosts the VPN fragment for the current connection and, on back, reopens the live TV screen with
 * that same connection object.
 */
package com.brivetor.app.xtv.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ui.fragments.VpnFragment;
import app.livetv.model.ConnectionInfo;

import com.x.iptv.mytvonline2.R;

public class VpnActivity extends AppCompatActivity {

    public VpnActivity self;
    public ConnectionInfo connectionInfo;
    public FragmentManager fragmentManager;
    public VpnFragment vpnFragment;

    /**
     * The connection read in onCreate is forwarded unchanged, so the live TV screen gets the same
     * "connectionInfoModel" extra this activity was launched with.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super finishes this activity, and the live TV screen opens in its place.
        Intent intent = new Intent(self, LiveTVActivity.class);
        intent.putExtra("connectionInfoModel", connectionInfo);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vpn);
        self = this;
        connectionInfo = getIntent().getParcelableExtra("connectionInfoModel");
        this.fragmentManager = getSupportFragmentManager();

        // Without a "connectionInfoModel" extra the fragment is never added, and the container
        // stays empty.
        if (connectionInfo != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            vpnFragment = VpnFragment.newInstance("");
            fragmentTransaction.replace(R.id.fragment_container, vpnFragment, vpnFragment.getClass().getName());
            fragmentTransaction.commit();
        }
    }
}
