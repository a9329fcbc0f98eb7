package com.brivetor.app.xtv.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import activity.BaseActivity;

import app.db.dao.LiveTvRepository;
import app.livetv.model.ConnectionInfo;

import butterknife.ButterKnife;

import com.x.iptv.mytvonline2.R;

import app.helpers.InputValidator;

public class PlaylistActivity extends BaseActivity implements View.OnClickListener {

    public Context context;

    /**
     * These four fields and the three settings texts below are filled by onClick just before
     * ConnectTask runs; savePlaylist reads them from the background thread.
     */
    public String friendlyName;
    public String portalUrl;
    public String epgUrl;
    public String vodUrl;

    public ImageView iv_back;

    public EditText et_friendly_name;

    public EditText et_portal_url;

    public EditText et_epg_url;

    public EditText et_vod_url;

    public LinearLayout linear_epg_mode;

    public TextView tv_epg_mode;

    public LinearLayout linear_epg_offset;

    public TextView tv_epg_offset;

    public LinearLayout linear_group_numbering;

    public TextView tv_group_numbering;

    public TextView text_connect;

    public ProgressBar progressBar;

    public String epgModeText;
    public String epgOffsetText;
    public String groupNumberingText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist);

        context = this;
        // Fills the view fields through PlaylistActivity_ViewBinding; it must come after
        // setContentView, or the required views cannot be found.
        ButterKnife.bind(this);

        text_connect.setOnClickListener(this);

        linear_epg_mode.setOnClickListener(this);
        linear_epg_offset.setOnClickListener(this);
        linear_group_numbering.setOnClickListener(this);

        iv_back.setOnClickListener(this);
    }

    /**
     * Static bridge used by ConnectTask; it runs on the task's background thread.
     */
    public static void savePlaylistInBackground(PlaylistActivity playlistActivity) {
        playlistActivity.savePlaylist();
    }

    public static void onPlaylistSaved(PlaylistActivity playlistActivity) {
        playlistActivity.openConnections();
    }

    /**
     * Finishes this screen after starting the connections list, so going back does not return to
     * the form.
     */
    public final void openConnections() {
        startActivity(new Intent(context, ConnectionsActivity.class));
        finish();
    }

    /**
     * Builds the record with online_ false and type "playlist" and inserts it through the
     * repository's DAO. It must run on the background thread, as ConnectTask does it.
     */
    public final void savePlaylist() {
        ConnectionInfo connectionInfoModel = new ConnectionInfo();
        connectionInfoModel.friendlyName = friendlyName;
        connectionInfoModel.url = portalUrl;
        connectionInfoModel.epgUrl = epgUrl;
        connectionInfoModel.vodUrl = vodUrl;
        connectionInfoModel.type = "playlist";
        connectionInfoModel.epgMode = epgModeText;
        connectionInfoModel.epgOffset = epgOffsetText;
        connectionInfoModel.groupChannelNumbering = groupNumberingText;
        connectionInfoModel.online_ = false;
        LiveTvRepository.getInstance(context).database.connectionDao().insert(connectionInfoModel);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id != R.id.iv_back) {
            if(id == R.id.text_connect) {
                boolean isValid = true;
                // The checks are chained with else-if, so when both fields are empty only the name
                // field shows an error.
                if(InputValidator.textLength(et_friendly_name) <= 0) {
                    isValid = false;
                    et_friendly_name.setError(context.getString(R.string.login_enter_friendly_name));
                }
                else if(InputValidator.textLength(et_portal_url) <= 0) {
                    isValid = false;
                    et_portal_url.setError(context.getString(R.string.login_enter_valid_url));
                }

                if (isValid) {
                    String portal = et_portal_url.getText().toString();
                    if(!portal.contains("http://") && !portal.contains("https://")) {
                        portal = InputValidator.concat("http://", et_portal_url.getText().toString());
                    }

                    String epgUrl = et_epg_url.getText().toString();
                    if(epgUrl.length() > 0 && (!epgUrl.contains("http://") && !epgUrl.contains("https://"))) {
                        epgUrl = InputValidator.concat("http://", et_epg_url.getText().toString());
                    }

                    String vodUrl = et_vod_url.getText().toString();
                    if(vodUrl.length() > 0 && (!vodUrl.contains("http://") && !vodUrl.contains("https://"))) {
                        vodUrl = InputValidator.concat("http://", et_vod_url.getText().toString());
                    }

                    friendlyName = et_friendly_name.getText().toString();
                    portalUrl = portal;
                    this.epgUrl = epgUrl;
                    this.vodUrl = vodUrl;

                    epgModeText = tv_epg_mode.getText().toString();
                    epgOffsetText = tv_epg_offset.getText().toString();
                    groupNumberingText = tv_group_numbering.getText().toString();

                    // A new task is created for each press, since an AsyncTask instance can be
                    // executed only once.
                    ConnectTask connectTask = new ConnectTask();
                    connectTask.execute();
                }
            }
        }
        else {
            finish();
        }
    }

    /**
     * Inner task that holds the activity, so it keeps the activity alive until the insert
     * finishes.
     */
    @SuppressLint("StaticFieldLeak")
    public class ConnectTask extends AsyncTask<Void, Integer, Void> {

        public void onPreExecute() {
            super.onPreExecute();

            // Hides the connect button while saving, so it cannot be pressed again and start a
            // second insert.
            text_connect.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.requestFocus();
        }

        @Override
        public Void doInBackground(Void... voids) {
            savePlaylistInBackground(PlaylistActivity.this);
            return null;
        }

        /**
         * Runs on the main thread after the insert returns, so starting the next activity here is
         * allowed.
         */
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            onPlaylistSaved(PlaylistActivity.this);
        }
    }
}
