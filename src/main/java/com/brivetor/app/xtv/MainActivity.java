/*
 * Launch entry point: it inflates its layout, then immediately starts the portal screen with the
 * fromMain extra set to true. It finishes itself so that Back never returns to it.
 */
package com.brivetor.app.xtv;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.util.DebugLog;
import com.brivetor.app.xtv.activities.PortalActivity;
import com.x.iptv.mytvonline2.R;

public class MainActivity extends AppCompatActivity
{
    @Override
    public void onCreate (final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        DebugLog.log();

        Intent intent = new Intent(this, PortalActivity.class);
        intent.putExtra("fromMain", true);
        startActivity(intent);
        finish();

    }

}
