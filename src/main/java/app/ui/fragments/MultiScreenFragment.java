/*
 * One tile of a multi-screen player, shown either as an add placeholder when no channel was passed
 * or as a MediaPlayer drawing a live channel into a TextureView. The player is created in
 * onCreateView, but the stream only starts once the TextureView's surface exists, in
 * onSurfaceTextureAvailable. onPrepared then starts playback, onInfo toggles the spinner during
 * buffering, and onDestroy stops and releases the player. Only the tile whose containerId equals
 * MultiScreenActivity.selectedContainerId gets sound; the rest play muted.
 */
package app.ui.fragments;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.dialog.AppUtils;
import app.util.DebugLog;
import app.livetv.model.Channel;
import app.livetv.model.LiveChannelWithEpg;

import com.brivetor.app.xtv.activities.MultiScreenActivity;
import com.x.iptv.mytvonline2.R;

import java.util.HashMap;

public class MultiScreenFragment extends Fragment implements
        View.OnClickListener, TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {

    /**
     * Null means an empty tile; set from the "liveChannelWithEpgModel" argument.
     */
    public LiveChannelWithEpg channel;
    public MediaPlayer mediaPlayer;
    public MultiScreenActivity activity;
    public TextureView textureView;
    public TextView errorText;
    public ProgressBar progressBar;
    /**
     * Compared with the static MultiScreenActivity.selectedContainerId to decide whether this tile
     * is audible.
     */
    public int containerId;
    public FrameLayout addFrame;
    /**
     * Wraps the TextureView's SurfaceTexture and is released in onSurfaceTextureDestroyed.
     */
    public Surface surface;

    private final Handler handler = new Handler();
    public MultiScreenFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (MultiScreenActivity) getActivity();
        if (getArguments() != null) {
            containerId = getArguments().getInt("container_id");
            channel = getArguments().getParcelable("liveChannelWithEpgModel");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        DebugLog.log();
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_multi_screen, container, false);

        textureView = view.findViewById(R.id.surface_view);
        addFrame = view.findViewById(R.id.frame_add);
        errorText = view.findViewById(R.id.error_text);
        progressBar = view.findViewById(R.id.media_progress);

        // A new player is created for each view, and the previous view's player is released.
        // onDestroy stops and releases the last one.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();

        textureView.setSurfaceTextureListener(this);

        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);

        // An empty tile shows only the add frame; the surface callback also returns early for it.
        if (channel == null) {
            addFrame.setVisibility(View.VISIBLE);
            textureView.setVisibility(View.GONE);
        } else {
            addFrame.setVisibility(View.GONE);
            textureView.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The surface is bound to the player before the channel check, so even an empty tile's
        // player has an output.
        this.surface = new Surface(surface);
        mediaPlayer.setSurface(this.surface);
        DebugLog.log();
        if (channel == null || channel == null)
            return;

        Channel liveChannel = channel.liveTvModel;
        // A streamId containing "http" is used as a full URL; otherwise AppUtils.buildStreamUrl
        // builds a "live" URL with a "ts" extension from the activity's connection, as for a bare
        // id such as "1234".
        String url = liveChannel.streamId.contains("http") ? liveChannel.streamId : AppUtils.buildStreamUrl(activity.
                        connectionInfo, "live",liveChannel.streamId,"ts");


        // The header map is empty, so the request carries no extra headers.
        HashMap<String, String> headers = new HashMap<>();

        DebugLog.log();
        if (url == null || mediaPlayer == null)
            return;

        try {
            // If setDataSource or prepareAsync throws, the trace is printed, the progress bar is not
            // shown and the error text is.
            mediaPlayer.setDataSource(activity, Uri.parse(url), headers);
            mediaPlayer.prepareAsync();
            // The spinner stays until onPrepared or a buffering-end event hides it.
            progressBar.setVisibility(View.VISIBLE);
            errorText.setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
            errorText.setVisibility(View.VISIBLE);
        }



    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {}

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The player's surface is released here, and returning true lets TextureView release the
        // SurfaceTexture itself.
        if (this.surface != null) {
            this.surface.release();
            this.surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false makes MediaPlayer go on to its completion listener, which is not set
        // here; the error text is not shown for playback errors.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        DebugLog.log();
        progressBar.setVisibility(View.GONE);
        errorText.setVisibility(View.GONE);
        mediaPlayer.start();

        // Volume is decided once, when preparation finishes: 1,1 for the selected tile and 0,0 for
        // every other; a later change of selectedContainerId is not applied here.
        if (containerId == MultiScreenActivity.selectedContainerId)
            mediaPlayer.setVolume(1,1);
        else
            mediaPlayer.setVolume(0,0);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                progressBar.setVisibility(View.VISIBLE);
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                progressBar.setVisibility(View.GONE);
                break;
        }
        // Returning true marks every info event as handled, including those other than buffering.
        return true;
    }

    public void onIdle() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
    }

}
