/*
 * Click listener for the live TV screen that only writes a debug log entry; the passed activity is
 * not stored.
 */
package app.xtv.actions;

import android.view.View;

import com.brivetor.app.xtv.activities.LiveTVActivity;

import app.util.DebugLog;

public class LiveTVClickListener implements View.OnClickListener {

    public LiveTVClickListener(LiveTVActivity liveTVActivity) {
    }

    @Override
    public void onClick(View view) {
        DebugLog.log();
    }
}
