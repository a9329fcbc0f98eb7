/*
 * Deletes the current playlist's watch history on a background thread. Then, on the UI thread, it
 * empties the history fragment's list and shows its no-history text.
 */
package app.ui.fragments;

import android.os.AsyncTask;
import android.view.View;

import app.db.dao.LiveTvRepository;

public class ClearHistoryTask extends AsyncTask<Void, Void, Void> {

    public final LiveHistoryFragment fragment;
    public ClearHistoryTask(LiveHistoryFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        LiveTvRepository repository = LiveTvRepository.getInstance(fragment.liveTvActivity);
        repository.database.historyDao().clearHistory(LiveHistoryFragment.getPlaylist(fragment).id);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // adapter is built only after a non-empty history was shown. With no adapter there is
        // nothing on screen to clear, and the view is left as it is.
        if (fragment.adapter != null && fragment.historyItems != null) {

            fragment.historyItems.clear();
            fragment.adapter.notifyDataSetChanged();
            fragment.historyTextView.setVisibility(View.VISIBLE);
        }
    }
}
