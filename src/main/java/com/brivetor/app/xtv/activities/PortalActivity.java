/*
 * Drives the login screen: onCreate prefills saved credentials and starts PortalLoadTask, and the
 * Connect button checks the form, saves the credentials and sends a login request to the first URL
 * in SplashActivity.portalUrls. loginCallback then works through the remaining URLs one at a time,
 * moving on whenever an attempt errors or does not yield an active account. portalIndex is the
 * shared cursor into that array: it is reset to 0 on each Connect press, and saveConnectionInfo
 * and the playlist insert read it again, so it must still point at the URL that answered. On an
 * active account the callback stores a connection record and an account record, then opens
 * FetchDataActivity or LiveTVActivity depending on fetchDataPending and refreshing.
 */
package com.brivetor.app.xtv.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.brivetor.app.xtv.views.InfoLayout;
import com.x.iptv.mytvonline2.R;

import app.helpers.InputValidator;
import app.xtv.actions.PortalCheckListener;
import app.xtv.actions.PortalLoadTask;
import activity.BaseActivity;
import app.db.dao.LiveTvRepository;
import app.ui.fragments.VpnFragment;
import app.livetv.model.AccountInfo;
import app.livetv.model.ConnectionInfo;
import app.dialog.ApiRequestTask;
import app.util.DebugLog;

import androidx.fragment.app.FragmentTransaction;

import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PortalActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set to this activity in onCreate and used as the Context for preferences, the repository,
     * toasts and requests, including from inside the anonymous loginCallback.
     */
    public Context context;

    public LinearLayout mainLayout;
    public ProgressBar mainProgressBar;
    public ImageView iv_back;
    public EditText et_friendly_name;
    public EditText et_portal_url;
    public CheckBox login_checkbox;
    public LinearLayout linear_username, linear_password;
    public EditText et_username;
    public EditText et_password;
    public LinearLayout linear_epg_mode, linear_epg_offset, linear_group_numbering;
    public TextView tv_epg_mode, tv_epg_offset, tv_group_numbering;
    public TextView text_connect;
    public ProgressBar progressBar;
    public InfoLayout infoLayout;
    /**
     * Snapshot of the form taken when Connect is pressed; retries and saveConnectionInfo read
     * these fields rather than the views, so edits made during an attempt do not change it.
     */
    public String username, password, epgMode, epgOffset, groupNumbering;
    /**
     * Values read from the autoSavePreferences file at start; they only decide how the username
     * and password fields are prefilled.
     */
    public String savedUsername, savedPassword;

    /**
     * Null until a successful login fills it through saveConnectionInfo; Connect clears it so that
     * the next success creates a new record.
     */
    public ConnectionInfo connectionInfo;
    /**
     * Starts true and is set back to true whenever every portal has failed; at success, true
     * routes to FetchDataActivity and false routes to LiveTVActivity. Nothing in this class sets
     * it to false.
     */
    public boolean fetchDataPending = true;
    /**
     * Cleared in onCreate; at success, true only changes the FetchDataActivity path to show a
     * refresh toast instead of deleting the playlist.
     */
    public boolean refreshing;
    /**
     * Position in SplashActivity.portalUrls of the attempt in progress.
     */
    public int portalIndex = 0;
    /**
     * Holds the error text of the last failed attempt, which is shown once no portals remain.
     */
    public String errorMessage = "";

    public TextView vpnText;
    public FrameLayout fragmentContainer;
    public Fragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_portal);
        context = this;
        // Binding must follow setContentView so the views can be found by id; the listener calls
        // below need text_connect, the linear_* rows and iv_back to be bound already.
        ButterKnife.bind(this);

        // These views are not filled by the binding and are looked up directly.
        mainProgressBar = findViewById(R.id.progressBar_main);
        vpnText = findViewById(R.id.text_vpn);
        fragmentContainer = findViewById(R.id.fragment_container);
        mainLayout = findViewById(R.id.ll_main);
        infoLayout = findViewById(R.id.info_layout);

        text_connect.setOnClickListener(this);
        linear_epg_mode.setOnClickListener(this);
        linear_epg_offset.setOnClickListener(this);
        linear_group_numbering.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        vpnText.setOnClickListener(this);

        // Credentials from the last Connect press live in this private preferences file under
        // username and password, with the empty string as the default.
        SharedPreferences sharedPreferences = getSharedPreferences("autoSavePreferences", Context.MODE_PRIVATE);
        savedUsername = sharedPreferences.getString("username", "");
        savedPassword = sharedPreferences.getString("password", "");

        // Only the username decides the prefill; the password is copied alongside it even when it
        // is empty.
        if (!savedUsername.equals("")) {
            et_username.setText(savedUsername);
            et_password.setText(savedPassword);

        } else {
            et_username.setHint("Enter Username");
            et_password.setHint("Enter Password");
        }

        login_checkbox.setOnCheckedChangeListener(new PortalCheckListener(this));
        DebugLog.log();
        // The info panel is shown for one app name and hidden for the other; any other name leaves
        // the layout's own visibility.
        if (context.getString(R.string.app_name).equals("Example Player")) {
            infoLayout.setVisibility(View.VISIBLE);
        } else if (context.getString(R.string.app_name).equals("Sample Stream")) {
            infoLayout.setVisibility(View.GONE);
        }

        // Cleared before the load task starts; the task receives this activity.
        refreshing = false;
        new PortalLoadTask(this).execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: {
                // Back first closes the VPN overlay if it is showing; only a press with the
                // overlay hidden leaves the screen.
                if (fragmentContainer.getVisibility() == View.VISIBLE) {
                    fragmentContainer.setVisibility(View.GONE);

                } else {
                    finish();
                }
                break;
            }

            case R.id.text_connect: {
                // Every new attempt starts again at the first portal URL.
                portalIndex = 0;
                boolean valid = true;
                // The password is checked first, so when both fields are empty only the password
                // field shows an error.
                if (InputValidator.textLength(et_password) <= 0) {
                    valid = false;
                    et_password.setError(context.getString(R.string.login_enter_password));
                } else if (InputValidator.textLength(et_username) <= 0) {
                    valid = false;
                    et_username.setError(context.getString(R.string.login_enter_user_name));
                }
                if (valid) {
                    // Cleared so that loginCallback creates and stores a new connection when a
                    // login succeeds.
                    connectionInfo = null;
                    String portal_url = et_portal_url.getText().toString();
                    if (!portal_url.contains("http://") && !portal_url.contains("https://")) {
                        String actual_portal = "http://" + portal_url;
                    }
                    String friendlyName = et_friendly_name.getText().toString();

                    username = et_username.getText().toString();
                    password = et_password.getText().toString();
                    epgMode = tv_epg_mode.getText().toString();
                    epgOffset = tv_epg_offset.getText().toString();
                    groupNumbering = tv_group_numbering.getText().toString();

                    // Saved before the request goes out, so the credentials are kept whether or
                    // not the login succeeds.
                    SharedPreferences sharedPreferences = getSharedPreferences("autoSavePreferences", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("username", username);
                    editor.putString("password", password);
                    editor.apply();

                    DebugLog.log();
                    // Builds the first request from portalUrls[0]; for example, a base URL A with
                    // user u and password p becomes A plus the player API path and
                    // ?username=u&password=p.
                    if (SplashActivity.portalUrls != null && SplashActivity.portalUrls.length > 0) {
                        String url = SplashActivity.portalUrls[portalIndex] + "/player_api.php?username=" + username + "&password=" + password;
                        // loginCallback is one field instance shared by every attempt, so its
                        // status and isLoaded values carry over from one response to the next.
                        new ApiRequestTask(context, 11011, url, null, loginCallback).execute();
                    } else {
                        Toast.makeText(context, "No Portals available to login", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            }
            case R.id.login_checkbox: {
                DebugLog.log();
                // Flips the checkbox itself and sets both credential rows to match: a checked box
                // becomes unchecked with the rows hidden, and an unchecked box becomes checked
                // with the rows shown.
                if (login_checkbox.isChecked()) {
                    login_checkbox.setChecked(false);
                    linear_username.setVisibility(View.GONE);
                    linear_password.setVisibility(View.GONE);
                } else {
                    login_checkbox.setChecked(true);
                    linear_username.setVisibility(View.VISIBLE);
                    linear_password.setVisibility(View.VISIBLE);
                }
                break;
            }
            case R.id.text_vpn:
                // Shows the overlay and replaces its content with a new VpnFragment tagged by
                // class name; back and iv_back hide the container again.
                fragmentContainer.setVisibility(View.VISIBLE);
                FragmentTransaction supportFragmentManager = getSupportFragmentManager().beginTransaction();
                fragment = VpnFragment.newInstance("");
                supportFragmentManager.replace(R.id.fragment_container, fragment, fragment.getClass().getName());
                supportFragmentManager.commit();
                break;


        }

    }


    /**
     * Handles each login attempt: onLoadStart swaps the Connect button for the spinner, onResponse
     * parses the reply and sets isLoaded for an active account, and onLoadSuccess either moves on
     * or tries the next portal. onLoadSuccess reads the isLoaded value that onResponse sets, so
     * its decision depends on onResponse having run first. No headers or body are supplied.
     */
    public ApiRequestTask.RequestCallback loginCallback = new ApiRequestTask.RequestCallback() {
        // Last string status seen; it keeps its previous value when a reply lacks a string status.
        String status = "";
        boolean isLoaded = false;

        @Override
        public void onResponse(String result) {
            if (result != null) {
                try {
                    JSONObject mainObject = new JSONObject(result);
                    // Only a reply with a user_info object that holds a status key is processed;
                    // anything else leaves isLoaded unchanged.
                    if (mainObject.has("user_info")) {
                        JSONObject userInfo = mainObject.getJSONObject("user_info");
                        if (userInfo.has("status")) {
                            AccountInfo model = new AccountInfo();

                            if (userInfo.has("username")) {
                                model.username = userInfo.getString("username");
                            }
                            if (userInfo.has("status")) {
                                // A status that is not a string, such as a number, is ignored, so
                                // status keeps its old value.
                                if (userInfo.get("status") instanceof String) {
                                    status = userInfo.getString("status");
                                    model.status = userInfo.getString("status");
                                }
                            }
                            if (userInfo.has("exp_date")) {
                                // getLong parses the string, so a non-numeric exp_date throws, and
                                // the catch below abandons the rest of the reply.
                                if (userInfo.get("exp_date") instanceof String) {
                                    long millis = userInfo.getLong("exp_date");
                                    model.expDate = userInfo.getString("exp_date");
                                }
                            }
                            if (userInfo.has("is_trial")) {
                                String isTrial = userInfo.getString("is_trial");
                                // Only the value 0 maps to No; any other value, such as 1 or text,
                                // maps to Yes.
                                if (isTrial != null && isTrial.equalsIgnoreCase("0")) {
                                    model.isTrial = "No";
                                } else {
                                    model.isTrial = "Yes";
                                }
                            }
                            if (userInfo.has("active_cons")) {
                                model.activeConnections = userInfo.getString("active_cons");
                            }
                            if (userInfo.has("created_at")) {
                                model.createdAt = userInfo.getString("created_at");
                            }
                            if (userInfo.has("max_connections")) {
                                model.maxConnections = userInfo.getString("max_connections");
                            }
                            if (userInfo.has("allowed_output_formats")) {
                                if (userInfo.get("allowed_output_formats") instanceof JSONArray) {
                                    ArrayList<String> allowedFormats = new ArrayList<>();
                                    JSONArray formats = userInfo.getJSONArray("allowed_output_formats");
                                    for (int i = 0; i < formats.length(); i++) {
                                        String format = (String) formats.get(i);
                                        if (!format.equalsIgnoreCase("rtmp")) {
                                            allowedFormats.add(format);
                                        }
                                    }
                                }
                            }

                            // The comparison ignores case, so Active and ACTIVE both pass. The
                            // records are created only while connectionInfo is null, which means
                            // once per Connect press.
                            if (status.equalsIgnoreCase("Active")) {
                                isLoaded = true;
                                DebugLog.log();
                                if (connectionInfo == null) {
                                    // saveConnectionInfo must run first: it assigns
                                    // connectionInfo, whose id is set two lines below.
                                    saveConnectionInfo();
                                    // addPlaylist returns the new playlist id, which becomes both
                                    // the account record's connectionId and the connection's id,
                                    // linking the records.
                                    long playlistId = LiveTvRepository.getInstance(context).addPlaylist(context.getString(R.string.app_name), SplashActivity.portalUrls[portalIndex]);
                                    model.connectionId = playlistId;
                                    connectionInfo.id = playlistId;
                                    LiveTvRepository.getInstance(context).saveMovie(model);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A malformed reply is only printed; if isLoaded is still false, onLoadSuccess
                    // moves on to the next portal.
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onError(String error) {
            // Advances to the next URL. With three portals, errors at index 0 and 1 lead to tries
            // at 1 and 2, and an error at 2 makes the index 3, which ends the loop.
            portalIndex++;
            if (SplashActivity.portalUrls != null && portalIndex < SplashActivity.portalUrls.length) {
                String url = SplashActivity.portalUrls[portalIndex] + "/player_api.php?username=" + username + "&password=" + password;
                DebugLog.log();
                new ApiRequestTask(context, 11011, url, null, loginCallback).execute();
            } else {
                // Every portal has failed: the form comes back, both spinners are hidden, Connect
                // takes focus and the last error is shown.
                fetchDataPending = true;
                mainLayout.setVisibility(View.VISIBLE);
                text_connect.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                mainProgressBar.setVisibility(View.GONE);
                text_connect.requestFocus();
                errorMessage = error;
                Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onLoadStart() {
            text_connect.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.requestFocus();
        }

        @Override
        public void onLoadSuccess() {
            if (isLoaded) {
                DebugLog.log();
                Intent intent = null;
                // When data must be fetched first, a refresh only shows a toast, while a first
                // login deletes the playlist with connectionInfo.id before FetchDataActivity
                // opens.
                if (fetchDataPending) {
                    if (refreshing) {
                        Toast.makeText(getApplicationContext(), "Refreshing Data", Toast.LENGTH_LONG).show();
                        intent = new Intent(context, FetchDataActivity.class);
                    } else {
                        LiveTvRepository.getInstance(context).deletePlaylist(connectionInfo.id);
                        intent = new Intent(context, FetchDataActivity.class);
                    }

                } else {
                    intent = new Intent(context, LiveTVActivity.class);
                    intent.putExtra("fromPortal", true);
                }
                // Both targets receive the stored connection under connectionInfoModel, and finish
                // removes the login screen.
                intent.putExtra("connectionInfoModel", connectionInfo);
                startActivity(intent);
                finish();
            } else {
                // Same rotation as onError, but once the URLs run out the message says the account
                // is no longer active.
                portalIndex++;
                if (SplashActivity.portalUrls != null && portalIndex < SplashActivity.portalUrls.length) {
                    String url = SplashActivity.portalUrls[portalIndex] + "/player_api.php?username=" + username + "&password=" + password;
                    DebugLog.log();
                    new ApiRequestTask(context, 11011, url, null, loginCallback).execute();
                } else {
                    fetchDataPending = true;
                    mainLayout.setVisibility(View.VISIBLE);
                    text_connect.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    mainProgressBar.setVisibility(View.GONE);
                    Toast.makeText(context, context.getString(R.string.str_error_account_no_longer_active), Toast.LENGTH_LONG).show();
                }
            }
        }

        @Override
        public HashMap<String, String> getHeaders() {
            return null;
        }

        @Override
        public RequestBody getRequest() {
            return null;
        }
    };

    /**
     * Builds the connection record from the form snapshot and the portal at portalIndex, inserts
     * it through the connection DAO, and keeps it in connectionInfo; the caller sets its id
     * afterwards. The friendly name is always the app name, never the form's friendly-name field.
     */
    public final void saveConnectionInfo() {
        ConnectionInfo newConnection = new ConnectionInfo();
        newConnection.friendlyName = context.getString(R.string.app_name);
        newConnection.url = SplashActivity.portalUrls[portalIndex];
        newConnection.username = username;
        newConnection.password = password;
        newConnection.type = "portal";
        newConnection.epgMode = epgMode;
        newConnection.epgOffset = epgOffset;
        newConnection.groupChannelNumbering = groupNumbering;
        newConnection.online_ = false;
        LiveTvRepository.getInstance(context).database.connectionDao().insert(newConnection);
        connectionInfo = newConnection;
    }


    @Override
    public void onBackPressed() {
        // Back closes the VPN overlay first; otherwise finishAffinity finishes this activity
        // together with the activities below it in the task that share its affinity.
        if (fragmentContainer.getVisibility() == View.VISIBLE) {
            fragmentContainer.setVisibility(View.GONE);
        } else {
            finishAffinity();

        }
    }
}
