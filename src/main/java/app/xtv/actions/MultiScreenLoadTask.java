/*
 * Loads channels for the multi-screen picker. The progress bar is shown before the work starts,
 * channels matching the query are fetched in the background, and the list is handed to
 * setupChannelList after the bar is hidden again.
 */
package app.xtv.actions;

import android.os.AsyncTask;
import android.view.View;

import com.brivetor.app.xtv.activities.MultiScreenActivity;

import app.db.dao.LiveTvRepository;
import app.livetv.model.LiveChannelWithEpg;
import app.util.DebugLog;

import java.util.List;

public class MultiScreenLoadTask extends AsyncTask<Void, Void, Void> {
    public final MultiScreenActivity activity;
    public final String query;
    public List<LiveChannelWithEpg> channels;

    public MultiScreenLoadTask(MultiScreenActivity activity, String query) {
        this.activity = activity;
        this.query = query;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        activity.progressBar.setVisibility(View.VISIBLE);
    }
    @Override
    public Void doInBackground(Void... voids) {
        // Without a connection, channels stays null, and setupChannelList then receives null.
        if (activity.connectionInfo != null)
            channels = LiveTvRepository.getInstance(activity.activity).getMovies(activity.connectionInfo.id, query);
        DebugLog.log();
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // The bar is hidden through the static getProgressBar accessor rather than the field that
        // onPreExecute made visible.
        MultiScreenActivity.getProgressBar(activity).setVisibility(View.GONE);
        activity.setupChannelList(channels);
    }
}
