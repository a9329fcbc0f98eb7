/*
 * Toggles a channel's favourite mark. In the background it writes the flag through
 * LiveTvRepository.updateCategoryFlag for the channel's connection and stream and sets
 * item.favourite to match. Then, on the main thread, it relabels the fragment's favourite button
 * to offer the opposite action. Action "add" (in any case) sets the flag, and any other value
 * clears it.
 */
package app.ui.fragments;

import android.os.AsyncTask;

import app.db.dao.LiveTvRepository;
import app.livetv.model.Channel;

public class FavouriteTask2 extends AsyncTask<Void, Void, Void> {
    final String action;

    final LiveTvFragment2 fragment;

    final Channel item;

    FavouriteTask2(LiveTvFragment2 fragment, String action, Channel item) {
        this.fragment = fragment;
        this.action = action;
        this.item = item;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        if (this.action.equalsIgnoreCase("add")) {
            LiveTvRepository.getInstance(this.fragment.activity).updateCategoryFlag(item.connectionId, item.streamId, true);
            this.item.favourite = true;

        } else {
           LiveTvRepository.getInstance(this.fragment.activity).updateCategoryFlag(item.connectionId, item.streamId, false);
            item.favourite = false;
        }
        return null;
    }


    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (this.action.equalsIgnoreCase("add")) {
            this.fragment.favButton.setText("Remove From Favourite");
        } else {
            this.fragment.favButton.setText("Add to Favourite");
        }
    }


}
