/*
 * Toggles a channel's favourite flag off the UI thread, then updates the host fragment's favourite
 * button to match. Any action other than "add" (case-insensitive) removes the favourite.
 */
package app.ui.fragments;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.x.iptv.mytvonline2.R;

import app.db.dao.LiveTvRepository;
import app.livetv.model.Channel;

/**
 * The task keeps a strong reference to the host fragment until it finishes, and the lint warning
 * about that is suppressed.
 */
@SuppressLint("StaticFieldLeak")
    public class FavouriteTask extends AsyncTask<Void, Void, Void> {
        public final String action;
        public final Channel server;
        public final  LiveTvFragment host;

        public FavouriteTask(LiveTvFragment host, String action, Channel server) {
            this.host = host;
            this.action = action;
            this.server = server;
        }

        @Override
        public Void doInBackground(Void... voids) {
            if(action.equalsIgnoreCase("add")) {
                LiveTvRepository.getInstance(host.activity).updateCategoryFlag(server.connectionId, server.streamId, true);
                // Set after the repository write so the in-memory channel matches the stored flag.
                server.favourite = true;
            } else {
                LiveTvRepository.getInstance(host.activity).updateCategoryFlag(server.connectionId, server.streamId, false);
                server.favourite = false;
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if(action.equalsIgnoreCase("add")) {
                // The button is changed here because onPostExecute runs on the main thread and
                // doInBackground does not.
                host.favButton.setFuncInfo(host.activity.getDrawable(R.drawable.ic_favorite_active), "Favourite", null);
            }else{
                host.favButton.setFuncInfo(host.activity.getDrawable(R.drawable.ic_favorite), "Favourite", null);
            }
        }

    }
