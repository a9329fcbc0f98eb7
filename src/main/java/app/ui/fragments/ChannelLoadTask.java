/*
 * Loads the live channels for the parent fragment's current connection, filtered by query, on a
 * background thread and then shows them. onPreExecute shows the spinner and hides the not-found
 * text, doInBackground asks LiveTvRepository for the list, and onPostExecute hides the spinner,
 * starts the first channel if none is selected yet, and hands the list to showChannels.
 */
package app.ui.fragments;

import android.os.AsyncTask;
import android.view.View;

import app.db.dao.LiveTvRepository;
import app.livetv.model.LiveChannelWithEpg;

import java.util.List;

public class ChannelLoadTask extends AsyncTask<Void, Void, Void> {

    public final String query;
    public final LiveChannelFragment parent;
    /**
     * Written in doInBackground and read in onPostExecute; AsyncTask makes the background write
     * visible on the main thread.
     */
    public List<LiveChannelWithEpg> channels;

    public ChannelLoadTask(LiveChannelFragment parent, String query) {
        this.parent = parent;
        this.query = query;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        parent.channelProgressBar.setVisibility(View.VISIBLE);
        parent.channelNotFoundText.setVisibility(View.GONE);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Without connection info, channels stays null.
        if (LiveChannelFragment.getConnectionInfo(parent) != null) {
            channels = LiveTvRepository
                    .getInstance(parent.activity)
                    .getMovies(LiveChannelFragment.getConnectionInfo(parent).id, query);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        LiveChannelFragment.getChannelProgressBar(parent).setVisibility(View.GONE);
        // Start playing the first channel when none is selected yet.
        if (channels != null && channels.size() > 0) {
            if (parent.activity.selectedChannelItem == null) {
                parent.activity.selectedChannelItem = channels.get(0);
                parent.activity.playChannel(parent.activity.selectedChannelItem.liveTvModel);
            }
        }
        // This is reached with null when there is no connection info, and with an empty list when
        // nothing matches.
        parent.showChannels(channels);
    }
}
