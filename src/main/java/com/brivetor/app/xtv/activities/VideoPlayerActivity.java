/*
 * Plays a single non-live stream in a VLCPlayer view, taking the URI from the second value and the
 * title from the first value of the "player_model" StringPair extra. The lifecycle methods pause
 * or stop, restart and release that player.
 */
package com.brivetor.app.xtv.activities;

import android.net.Uri;
import android.os.Bundle;

import app.livetv.model.StringPair;
import app.util.DebugLog;

import androidx.appcompat.app.AppCompatActivity;

import com.fof.android.vlcplayer.VLCPlayer;
import com.x.iptv.mytvonline2.R;

import java.util.HashMap;

public class VideoPlayerActivity extends AppCompatActivity {

    public VLCPlayer player;
    public StringPair playerModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        this.player = findViewById(R.id.vlc_player);
        this.playerModel = getIntent().getParcelableExtra("player_model");

        this.player.initPlayer();
        this.player.setLiveContent(false);
        if (this.playerModel != null) {
            DebugLog.log();
            HashMap<String, String> httpHeaders = new HashMap<>();
            // With no model or no URI, no source or title is set; the headers map passed along is
            // always empty.
            if (this.playerModel.second != null) {
                this.player.setSource(Uri.parse(this.playerModel.second), httpHeaders);
                this.player.getMediaNameTextView().setText(this.playerModel.first);
            }

        }

    }

    public void onBackPressed() {
        // Back first hides a visible controller and closes the activity only when no controller is
        // shown.
        if (this.player == null || !this.player.isControllerShown()) {
            finish();
        } else {
            this.player.hideControl();
        }
    }

    public void onDestroy() {
        super.onDestroy();
        if (this.player != null) {
            this.player.release();
        }
    }

    public void onPause() {
        super.onPause();
        if (this.player != null) {
            if (this.player.isPrepared) {
                this.player.pause();
            } else {
                this.player.stop();
            }
        }
    }

    public void onResume() {
        super.onResume();
        // Only a prepared player is restarted; one that onPause stopped before it was prepared
        // stays stopped.
        if (this.player != null && this.player.isPrepared) {
            this.player.start();
        }

    }

}
