/*
 * Plays a YouTube trailer through a MediaPlayer drawn on a TextureView. onCreate creates the
 * player, registers this activity for its prepared, error, info and completion events, and hands
 * the watch URL built from the "youtube_id" extra to TrailerExtractor. loadVideo later prepares
 * whatever stream URL is in videoUrl. Once prepared, playback starts and progressRunnable
 * refreshes the seek bar every second, while a five-second timer hides the control bar. The
 * prepared flag links the lifecycle methods: onPause pauses or stops depending on it, and onResume
 * either restarts playback or prepares again.
 */
package com.brivetor.app.xtv.activities;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.xtv.actions.TrailerControlsListener;
import app.xtv.actions.TrailerExtractor;
import app.xtv.actions.TrailerPlayListener;

import androidx.appcompat.app.AppCompatActivity;

import com.fof.android.vlcplayer.utils.UtilMethods;
import com.x.iptv.mytvonline2.R;

public class TrailerActivity extends AppCompatActivity implements TextureView.SurfaceTextureListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener {
    public Surface surface;
    /**
     * Set in onPrepared and cleared in loadVideo; onPause and onResume call pause and start only
     * while it is true.
     */
    public boolean prepared;

    public MediaPlayer mp;
    public TextureView textureView;
    /**
     * Stream URL to prepare; loadVideo does nothing while it is null.
     */
    public String videoUrl;
    /**
     * hide_handler only schedules hiding of the control bar, while handler drives the
     * once-per-second progress loop, so each can be cleared without touching the other.
     */
    public Handler hide_handler = new Handler();
    public Handler handler = new Handler();
    public TrailerActivity activity;
    public ProgressBar progressBar;
    public String youtubeId;

    public RelativeLayout rl_controller;
    public SeekBar seeker;
    public TextView seek_current_position, seek_total_duration;
    public ImageView btn_play_pause;


    public Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (mp != null) {
                long currentPosition = mp.getCurrentPosition();

                long totalDuration = mp.getDuration();

                seek_current_position.setText(UtilMethods.convertMiliToTime(currentPosition));
                seek_total_duration.setText(UtilMethods.convertMiliToTime(totalDuration));
                // The seek bar works in milliseconds: its max is the duration, so a drag position
                // maps straight to seekTo. The int casts hold for durations up to about 24 days.
                seeker.setMax((int) totalDuration);

                seeker.setProgress((int) currentPosition);

                final int current_sec = (int) (currentPosition / 1000);
                // Dividing milliseconds by 2000 gives half the duration in seconds: a 90000 ms
                // trailer at 30500 ms logs current_sec 30 and mid_sec 45.
                final int mid_sec = (int) (totalDuration / 2000);

                UtilMethods.LogMethod("seek123_current_sec", String.valueOf(current_sec));
                UtilMethods.LogMethod("seek123_mid_sec", String.valueOf(mid_sec));

                // Reschedules itself as long as mp is non-null, even while paused; onDestroy
                // removes it before releasing the player.
                handler.postDelayed(progressRunnable, 1000); // Keep updating
            }
        }
    };

    public Runnable hide_runnable = new Runnable() {
        @Override
        public void run() {
            rl_controller.setVisibility(View.GONE);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_trailer);
        activity = this;
        FrameLayout fl_main = findViewById(R.id.fl_main);
        textureView = findViewById(R.id.surface_view);
        progressBar = findViewById(R.id.progressBar);

        rl_controller = findViewById(R.id.rl_controller);
        seeker = findViewById(R.id.seeker);
        seek_current_position = findViewById(R.id.seek_current_position);
        seek_total_duration = findViewById(R.id.seek_total_duration);
        TextView text_instruction = findViewById(R.id.text_instruction);
        btn_play_pause = findViewById(R.id.btn_play_pause);
        textureView.setSurfaceTextureListener(this);
        seeker.setOnSeekBarChangeListener(this);
        btn_play_pause.setOnClickListener(new TrailerPlayListener(this));
        textureView.setOnClickListener(new TrailerControlsListener(this));
        mp = new MediaPlayer();
        mp.setOnPreparedListener(this);
        mp.setOnErrorListener(this);
        mp.setOnInfoListener(this);
        mp.setOnCompletionListener(this);

        youtubeId = getIntent().getStringExtra("youtube_id");
        if (youtubeId != null) {
            progressBar.setVisibility(View.VISIBLE);
            // The id is appended to the watch URL, and TrailerExtractor receives both this
            // activity and that link.
            String youtubeLink = "https://www.youtube.com/watch?v=" + youtubeId;
            UtilMethods.LogMethod("url1234_youtubeLink", String.valueOf(youtubeLink));
            new TrailerExtractor(this, activity).execute(youtubeLink);
        } else {
            // no youtube id was passed
            Toast.makeText(activity, "Invalid youtube Id.",
                    Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first hides a visible control bar and closes the activity only on the next press.
        if (rl_controller.getVisibility() == View.VISIBLE) {
            rl_controller.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    public void loadVideo() {
        if (videoUrl != null && mp != null) {
            try {
                // Cleared before reset so that onPause and onResume treat the player as unprepared
                // until onPrepared fires again.
                prepared = false;
                // reset returns the player to its idle state, which setDataSource requires, so
                // loadVideo also works after a stop or an earlier prepare; playback then starts
                // from the beginning.
                mp.reset();
                mp.setDataSource(activity, Uri.parse(videoUrl));
                mp.prepareAsync();
                // An exception from setDataSource or prepareAsync is printed and skips this line,
                // so the spinner is not shown for a failed load.
                progressBar.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        progressBar.setVisibility(View.GONE);
        // Uses the field rather than the parameter; both refer to the one player registered in
        // onCreate.
        this.mp.start();
        // Start progress update
        handler.post(progressRunnable);
        updatePlayPauseIcon();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int p, boolean formUser) {
        if (formUser) {
            // Drags move playback only while it is playing; on a paused player the bar moves but
            // the playback position does not change.
            if (mp != null && mp.isPlaying()) {
                mp.seekTo(p);
                showControllerTemporarily();
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        UtilMethods.LogMethod("vast123_onCompletion", "onCompletion");
        finish();
    }

    public final void showControllerTemporarily() {
        // Removing the pending hide first restarts the countdown, so each call gives a full 5
        // seconds from now instead of stacking hides.
        hide_handler.removeCallbacks(hide_runnable);
        hide_handler.postDelayed(hide_runnable, 5000); // Hide after 5 seconds
    }

    public final void updatePlayPauseIcon() {
        if (mp != null) {
            if (mp.isPlaying()) {
                btn_play_pause.setImageResource(R.drawable.ic_pause);
            } else {
                btn_play_pause.setImageResource(R.drawable.ic_play);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            // The first center press only reveals the controls and focuses the play button; once
            // they are visible, the key is passed on to super.
            if (rl_controller.getVisibility() == View.GONE) {
                rl_controller.setVisibility(View.VISIBLE);
                btn_play_pause.requestFocus();
                showControllerTemporarily();
                return true; // Consume the event so it doesn't pass to the player
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            progressBar.setVisibility(View.VISIBLE);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            progressBar.setVisibility(View.GONE);
        }
        // Returning false leaves info events to default handling after the spinner update.
        return false;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false from onError makes MediaPlayer call onCompletion, so any playback error
        // closes the activity.
        return false;
    }

    public static TrailerActivity getActivity(TrailerActivity activity) {
        return activity.activity;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Only set if mp already exists
        if (mp != null) {
            // Kept in a field so onSurfaceTextureDestroyed can release it.
            this.surface = new Surface(surface);
            mp.setSurface(this.surface);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The player's surface is released here, and returning true lets TextureView release the
        // texture itself.
        if (this.surface != null) {
            this.surface.release();
            this.surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }


    @Override
    public void onPause() {
        super.onPause();
        UtilMethods.LogMethod("player12113_", "pause");
        if (mp != null) {
            // An unprepared player is stopped instead of paused; onResume starts a prepared one and
            // prepares a stopped one again.
            if (prepared) {
                mp.pause();
            } else {
                mp.stop();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A stopped or never-prepared player goes through loadVideo again, which restarts the
        // stream from the beginning; the first resume after onCreate also lands here.
        if (mp != null && prepared) {
            mp.start();
        } else {
            loadVideo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mp != null) {
            // Stopping the progress loop before release keeps it from querying a released player.
            handler.removeCallbacks(progressRunnable);
            mp.release();
        }
    }
}
