/*
 * Runs the startup screen: it plays a bundled intro video and, depending on the app_name string,
 * either fetches Firebase Remote Config or asks a portal endpoint for portal URLs. A portal reply
 * that sets error to false chains a second request, which fills AppConfig with an APK version code
 * and download URL. checkAppVersion then either opens MainActivity or shows an update dialog.
 * portalUrls, retryPending and the two callbacks' hasError flags carry state between these steps,
 * and the retry button uses portalUrls to choose between repeating the portal request and going
 * straight to the version check.
 */
package com.brivetor.app.xtv.activities;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.xtv.actions.SplashCompletionListener;
import app.xtv.actions.SplashConfigListener;
import app.xtv.actions.SplashFailureListener;
import app.xtv.actions.SplashSuccessListener;
import app.dialog.ApiRequestTask;
import app.dialog.ExitClickListener;
import app.dialog.LoadCallback;
import app.dialog.RetryClickListener;
import app.dialog.SettingsMarker;
import app.dialog.UpdateDownloader;
import app.util.AppConfig;
import app.util.DebugLog;

import androidx.appcompat.app.AppCompatActivity;

import com.brivetor.app.xtv.MainActivity;
import com.brivetor.app.xtv.views.FullScreenVideoView;
import com.x.iptv.mytvonline2.R;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import okhttp3.RequestBody;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    /**
     * Static, so it outlives this activity instance within the process; the retry handler treats a
     * non-null value as proof that the portal step already succeeded.
     */
    public static String[] portalUrls;
    public FirebaseRemoteConfig remoteConfig;
    public LinearLayout noInternetLayout;
    public ProgressBar progressBar;
    /**
     * Becomes true on the first retry click and is never cleared in this class.
     */
    public boolean retryPending = false;
    public TextView retryText;
    /**
     * Gates the no-internet panel in both callbacks' onError; while it is false, an error only
     * hides the progress bar.
     */
    public boolean showNoInternet = false;
    public SplashActivity activity;

    public FullScreenVideoView videoView;
    public UpdateDownloader permissionHelper;
    public TextView changeWifiText;
    public ApiRequestTask.RequestCallback portalCallback = new ApiRequestTask.RequestCallback() {

        // Starts true, so a reply without an "error" key counts as failed and onLoadSuccess does
        // not start the version request.
        private boolean hasError = true;

        @Override
        public HashMap<String, String> getHeaders() {
            return null;
        }

        @Override
        public RequestBody getRequest() {
            return null;
        }

        @Override
        public void onResponse(String response) {
            String.valueOf(response);
            DebugLog.log();
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.has("error")) {
                    hasError = jsonObject.getBoolean("error");

                }
                if (jsonObject.has("error_msg")) {
                    String errorMsg = jsonObject.getString("error_msg");

                }
                // Only the first element of "result" is read; an empty array makes
                // getJSONObject(0) throw JSONException, which is caught and printed, leaving
                // AppConfig unchanged.
                if (jsonObject.has("result")) {

                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                    jsonObject = jsonArray.getJSONObject(0);

                    if (jsonObject.has("portal_url")) {
                        String portalUrl = jsonObject.getString("portal_url");
                        // Stored even when empty, before the emptiness check below.
                        AppConfig.portalUrl = portalUrl;

                        if (portalUrl != null && !portalUrl.equals("")) {

                            // A comma-separated value becomes several entries: "a,b" gives
                            // ["a","b"], and "a,b," also gives ["a","b"] because split drops
                            // trailing empty strings. A value without a comma becomes a
                            // one-element array.
                            if (AppConfig.portalUrl.contains(",")) {
                                portalUrls = AppConfig.portalUrl.split(",");

                            } else {
                                portalUrls = new String[1];
                                portalUrls[0] = AppConfig.portalUrl;

                            }
                        } else {
                            // Posted through runOnUiThread so the toast is shown on the UI thread
                            // whichever thread delivers the response.
                            activity.runOnUiThread(() -> Toast.makeText(activity, "No Portals available to login", Toast.LENGTH_LONG).show());
                        }
                    }
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        @Override
        public void onLoadStart() {

        }

        @Override
        public void onLoadSuccess() {
            // The version request is chained only after a portal reply that explicitly set error
            // to false.
            if (!hasError) {
                String url = "https://updates.example/g-iptv-api/checkupdate.php?action=checkupdate";
                new ApiRequestTask(activity, 11011, url, null, versionCallback).execute(new Void[0]);
            }
        }

        @Override
        public void onError(String error) {
            progressBar.setVisibility(View.GONE);

            DebugLog.log();
            String.valueOf(showNoInternet);
            if (showNoInternet) {
                noInternetLayout.setVisibility(View.VISIBLE);
                retryText.requestFocus();
            }
        }
    };

    public ApiRequestTask.RequestCallback versionCallback = new ApiRequestTask.RequestCallback() {

        // Same default as the portal callback: without an explicit false "error" value,
        // onLoadSuccess never reaches checkAppVersion.
        private boolean hasError = true;

        @Override
        public HashMap<String, String> getHeaders() {
            return null;
        }

        @Override
        public RequestBody getRequest() {
            return null;
        }

        @Override
        public void onResponse(String response) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.has("error")) {
                    hasError = jsonObject.getBoolean("error");
                }
                if (jsonObject.has("error_msg")) {
                    String errorMsg = jsonObject.getString("error_msg");
                }
                if (jsonObject.has("result")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                    jsonObject = jsonArray.getJSONObject(0);

                    if (jsonObject.has("apkversioncode")) {
                        AppConfig.apkVersionCode = Long.parseLong(jsonObject.getString("apkversioncode"));
                    }
                    if (jsonObject.has("url")) {
                        AppConfig.apkUrl = jsonObject.getString("url");

                    }
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        @Override
        public void onError(String error) {
            progressBar.setVisibility(View.GONE);
            if (showNoInternet) {
                noInternetLayout.setVisibility(View.VISIBLE);
                retryText.requestFocus();
            }
        }

        @Override
        public void onLoadStart() {
        }

        @Override
        public void onLoadSuccess() {
            DebugLog.log();
            progressBar.setVisibility(View.GONE);
            // Both conditions are needed; on first launch retryPending is false, so a successful
            // reply only hides the progress bar here.
            if (retryPending && !hasError) {
                checkAppVersion();
            }
        }

    };

    public final void checkAppVersion() {
        DebugLog.log();
        // Codes of 3 or less skip the dialog: apkVersionCode 3 opens MainActivity and closes the
        // splash, while 4 shows the update dialog.
        if (AppConfig.apkVersionCode <= 3) {
            startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
            return;
        }
        SettingsMarker exitHandler = new SplashExitHandler(this);
        Dialog dialog = new Dialog(activity, R.style.ThemeDialog);
        // Not cancelable, so back cannot dismiss the dialog and one of its buttons has to be used.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_version);
        TextView textMsg = dialog.findViewById(R.id.text_msg);
        TextView btnRemindMe = dialog.findViewById(R.id.btn_remind_me);
        TextView btnUpdate = dialog.findViewById(R.id.btn_update);
        textMsg.setText("New Version Available");
        // 8 and 0 are View.GONE and View.VISIBLE, so a forced update hides the remind-me button
        // and leaves only the update button.
        btnRemindMe.setVisibility(AppConfig.forceUpdate ? 8 : 0);
        btnRemindMe.setOnClickListener(new ExitClickListener(exitHandler, dialog));
        btnUpdate.setOnClickListener(new RetryClickListener(exitHandler, dialog));
        // -1 is MATCH_PARENT for both width and height, which makes the dialog fill the window.
        dialog.getWindow().setLayout(-1, -1);
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        this.activity = this;
        initViews();
        this.videoView.setVisibility(View.VISIBLE);
        // Builds an android.resource URI for a bundled media resource, addressed by its numeric id
        // under this package.
        String videoUri = "android.resource://" + getPackageName() + "/2131755012";
        DebugLog.log();
        this.videoView.setVideoURI(Uri.parse(videoUri));
        this.videoView.start();
        this.videoView.setOnCompletionListener(new SplashCompletionListener(this));
        // Only these two app_name values start a network step; any other name just plays the
        // video.
        if (this.activity.getString(R.string.app_name).equals("Example Player")) {
            initRemoteConfig();
        } else if (this.activity.getString(R.string.app_name).equals("Sample Stream")) {
            String url = "https://portal.example/mytv/mtv2.php?&type=apk&action=apksign&devicemodel=DEVICE_MODEL&serialnumber=SERIAL_NUMBER&apksignature=APK_SIGNATURE&uniqueid=000";
            new ApiRequestTask(activity, 11011, url, null, portalCallback).execute(new Void[0]);
        }
    }

    public final void initRemoteConfig() {
        this.noInternetLayout.setVisibility(View.GONE);
        // Each of the three fetch calls below starts its own fetch and registers one listener: one
        // for failure, one for success, and one for completion with a 30000-second minimum fetch
        // interval.
        this.remoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();

        this.remoteConfig.setConfigSettings(settings);
        DebugLog.log();

        this.remoteConfig.fetch().addOnFailureListener(this.activity, new SplashFailureListener(this));

        this.remoteConfig.fetch().addOnSuccessListener(this.activity, new SplashSuccessListener(this));


        this.remoteConfig.fetch(30000L)
                .addOnCompleteListener(this, new SplashConfigListener(this));

    }


    /**
     * The LoadCallback in checkPermissions reaches the outer activity through this method and
     * callOpenMainActivity.
     */
    public static void callCheckAppVersion(SplashActivity activity) {
        activity.checkAppVersion();
    }

    public static void callCheckPermissions(SplashActivity activity, String message) {
        activity.checkPermissions(message);
    }

    public static void callOpenMainActivity(SplashActivity activity) {
        activity.openMainActivity();
    }

    public final void checkPermissions(String missingPermissionMsg) {
        // Kept in a field so onRequestPermissionsResult can pass the system's permission answer
        // back to it; once loaded, forceUpdate routes to the version dialog and otherwise goes
        // straight to MainActivity.
        permissionHelper = new UpdateDownloader(this.activity, missingPermissionMsg, false, null, 0, new
                LoadCallback() {
                    @Override
                    public void onLoaded() {
                        if (AppConfig.forceUpdate) {
                            SplashActivity.callCheckAppVersion(SplashActivity.this);
                        } else {
                            SplashActivity.callOpenMainActivity(SplashActivity.this);
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either of these request codes restarts the splash flow by launching a fresh
        // SplashActivity and finishing this one; other codes are ignored.
        if (requestCode == 1101 || requestCode == 1102) {
            startActivity(new Intent(this.activity, SplashActivity.class));
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Until checkPermissions has run, the helper is null and permission results are dropped.
        if (this.permissionHelper != null) {
            this.permissionHelper.onPermissionResult(requestCode, grantResults);
        }
    }

    public void initViews() {
        this.videoView = findViewById(R.id.video_view);
        this.progressBar = findViewById(R.id.progressBar);
        this.noInternetLayout = findViewById(R.id.linear_no_internet);
        this.retryText = findViewById(R.id.text_retry);
        TextView errorText = findViewById(R.id.text_error);
        this.changeWifiText = findViewById(R.id.text_change_wifi);
        this.retryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                noInternetLayout.setVisibility(View.GONE);
                // A null portalUrls means the portal step never succeeded, so retry repeats the
                // same app_name-dependent request with retryPending set; otherwise it goes
                // straight to checkAppVersion.
                if (portalUrls == null) {
                    retryPending = true;
                    progressBar.setVisibility(View.VISIBLE);
                    if (activity.getString(R.string.app_name).equals("Example Player")) {
                        initRemoteConfig();
                    } else if (activity.getString(R.string.app_name).equals("Sample Stream")) {
                        String url = "https://portal.example/mytv/mtv2.php?&type=apk&action=apksign&devicemodel=DEVICE_MODEL&serialnumber=SERIAL_NUMBER&apksignature=APK_SIGNATURE&uniqueid=000";
                        new ApiRequestTask(activity, 11011, url, null, portalCallback).execute(new Void[0]);
                    }
                    return;
                }
                checkAppVersion();
            }
        });
        this.changeWifiText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system Wi-Fi settings screen by its intent action.
                Intent intent = new Intent("android.settings.WIFI_SETTINGS");
                startActivity(intent);
            }
        });
    }

    public final void openMainActivity() {
        // Finishing the splash removes it from the back stack, so back from MainActivity does not
        // return here.
        startActivity(new Intent(this.activity, MainActivity.class));
        this.activity.finish();
    }
}
