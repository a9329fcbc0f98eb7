/*
 * Starts the splash screen in a new task when this receiver gets a broadcast and the start-on-boot
 * preference is on. The intent's action is not checked.
 */
package com.brivetor.app.xtv.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivetor.app.xtv.MyApplication;
import com.brivetor.app.xtv.activities.SplashActivity;

import app.util.DebugLog;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        DebugLog.log();

        if (MyApplication.getInstance().getPreferences().isStartOnBootup()) {
            Intent intent1 = new Intent(context, SplashActivity.class);
            // The receiver's context is not an activity, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent1);
        }
    }
}
