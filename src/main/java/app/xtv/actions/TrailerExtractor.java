/*
 * Runs a YouTube extraction for the trailer and passes the first resulting stream to
 * TrailerActivity, setting videoUrl before calling loadVideo so that call finds the address.
 */
package app.xtv.actions;

import android.content.Context;
import android.util.SparseArray;

import at.huber.youtubeExtractor.VideoMeta;
import at.huber.youtubeExtractor.YouTubeExtractor;
import at.huber.youtubeExtractor.YtFile;

import com.brivetor.app.xtv.activities.TrailerActivity;

public class TrailerExtractor extends YouTubeExtractor {

    public final TrailerActivity activity;

    public TrailerExtractor(TrailerActivity trailerActivity, Context context) {
        super(context);
        this.activity = trailerActivity;
    }

    /**
     * Plays the first stream found, in the order of its format tags.
     */
    @Override
    protected void onExtractionComplete(SparseArray<YtFile> ytFiles, VideoMeta videoMeta) {
        // If extraction yields null or no streams, the activity is left untouched.
        if (ytFiles != null && ytFiles.size() > 0) {
            activity.videoUrl = ytFiles.valueAt(0).getUrl();
            activity.loadVideo();
        }
    }
}
