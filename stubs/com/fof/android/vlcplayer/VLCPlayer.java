// Stand-in for the VLC player view (a native video renderer, not rebuilt here): a plain view that
// keeps the source it is given, its play state and a controller with the media name. It decodes
// and draws no video.
package com.fof.android.vlcplayer;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class VLCPlayer extends FrameLayout {

    public boolean isPrepared;

    private final TextView mediaName;
    private Uri source;
    private Map<String, String> headers = new HashMap<>();
    private boolean live;
    private boolean playing;
    private boolean released;

    public VLCPlayer(Context context) {
        this(context, null);
    }

    public VLCPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mediaName = new TextView(context);
        mediaName.setTextColor(Color.WHITE);
        addView(mediaName, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
    }

    public void initPlayer() {
        released = false;
    }

    public void setLiveContent(boolean live) {
        this.live = live;
    }

    public boolean isLiveContent() {
        return live;
    }

    /**
     * Takes the media to play and starts it, as the player does once the media is prepared.
     */
    public void setSource(Uri uri, Map<String, String> httpHeaders) {
        source = uri;
        headers = httpHeaders;
        isPrepared = uri != null && !released;
        playing = isPrepared;
    }

    public Uri getSource() {
        return source;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public TextView getMediaNameTextView() {
        return mediaName;
    }

    public boolean isControllerShown() {
        return mediaName.getVisibility() == VISIBLE;
    }

    public void hideControl() {
        mediaName.setVisibility(GONE);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void start() {
        playing = isPrepared;
    }

    public void pause() {
        playing = false;
    }

    public void stop() {
        playing = false;
    }

    public void release() {
        playing = false;
        isPrepared = false;
        released = true;
        source = null;
    }
}
