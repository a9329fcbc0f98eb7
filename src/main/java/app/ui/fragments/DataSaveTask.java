/*
 * Saves the playlist of the owner fragment's current connection through LiveTvRepository on a
 * background thread; it has no main-thread steps, so the screen is not updated when it ends.
 */
package app.ui.fragments;

import android.os.AsyncTask;

import app.db.dao.LiveTvRepository;

public class DataSaveTask extends AsyncTask<Void, Void, Void> {

    public final MainMenuFragment2 owner;

    public DataSaveTask(MainMenuFragment2 owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        LiveTvRepository.getInstance(owner.context).savePlaylist(MainMenuFragment2.getConnectionInfo(owner));
        return null;
    }
}
