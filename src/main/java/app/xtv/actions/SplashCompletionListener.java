/*
 * Runs when the splash media finishes. It lets the no-internet screen appear from then on. If no
 * portal urls are loaded yet, it marks a retry and starts loading them, choosing the source by the
 * app name resource; otherwise it moves straight on to the version check.
 */
package app.xtv.actions;

import android.media.MediaPlayer;
import android.view.View;

import com.brivetor.app.xtv.activities.SplashActivity;
import com.x.iptv.mytvonline2.R;

import app.dialog.ApiRequestTask;
import app.util.DebugLog;

public class SplashCompletionListener implements MediaPlayer.OnCompletionListener{

    public final SplashActivity activity;

    public SplashCompletionListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        DebugLog.log();
        activity.showNoInternet = true;
        if (SplashActivity.portalUrls == null) {
            // retryPending lets the later config result call checkAppVersion once the urls arrive.
            activity.retryPending = true;
            activity.progressBar.setVisibility(View.VISIBLE);
            if (activity.activity.getString(R.string.app_name).equals("Example Player")) {
                activity.initRemoteConfig();
            }else if (activity.activity.getString(R.string.app_name).equals("Sample Stream")) {
                // This request uses code 11011 with a fixed url, and portalCallback takes the
                // response.
                new ApiRequestTask(activity.activity, 11011,
                        "https://portal.example/mytv/mtv2.php?&type=apk&action=apksign&devicemodel=DEVICE_MODEL&serialnumber=SERIAL_NUMBER&apksignature=APK_SIGNATURE&uniqueid=000",
                        null, activity.portalCallback).execute();
            }
            // The early return keeps checkAppVersion from running before urls exist; other app
            // names start no loading here.
            return;
        }
        activity.checkAppVersion();
    }
}
