/*
 * Adds or removes a favourite in the background, then updates the detail fragment's favourite
 * controls on the UI thread. A programme entry takes priority over a series: when it is set, the
 * series is ignored. The action is compared case-insensitively with "add", and any other value
 * removes. Along with the stored change, the model's own flag (notified or favourite) is set to
 * the same value.
 */
package app.ui.fragments;

import android.os.AsyncTask;
import android.view.View;

import app.db.dao.LiveTvRepository;
import app.livetv.model.ScheduledProgramme;
import app.livetv.model.SeriesModel;
import app.util.DebugLog;

public class FavoriteToggleTask extends AsyncTask<Void, Void, Void> {
    public final VodSeriesDetailFragment fragment;
    public final ScheduledProgramme channel;
    public final String action;
    public final SeriesModel group;

    @Override
    public Void doInBackground(Void... voids) {
        // If neither a programme nor a series is set, nothing is stored, yet onPostExecute still
        // toggles the buttons by the action.
        if (this.channel != null) {
            DebugLog.log();
            if (action.equalsIgnoreCase("add")) {
                // Stores the favourite by the programme's channelId and plot fields.
                LiveTvRepository.getInstance(fragment.parentActivity).updateFavourite(this.channel.channelId, this.channel.plot, true);
                this.channel.notified = true;

            } else {
                LiveTvRepository.getInstance(fragment.parentActivity).updateFavourite(this.channel.channelId, this.channel.plot, false);
                this.channel.notified = false;
            }

        } else if (this.group != null) {
            if (action.equalsIgnoreCase("add")) {
                LiveTvRepository.getInstance(fragment.parentActivity).updateSeriesFlag(this.group.connectionId, this.group.seriesId, true);
                this.group.favourite = true;
                // Returning here keeps the add path from falling through to the removal below.
                return null;
            }
            LiveTvRepository.getInstance(fragment.parentActivity).updateSeriesFlag(this.group.connectionId, this.group.seriesId, false);
            this.group.favourite = false;
        }
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // In each branch the pressed button becomes GONE, so focus moves to the button that
        // replaces it and a D-pad user stays on the toggle.
        if (action.equalsIgnoreCase("add")) {
            VodSeriesDetailFragment.getFavouriteIcon(fragment).setVisibility(View.VISIBLE);
            fragment.addFavouriteButton.setVisibility(View.GONE);
            fragment.removeFavouriteButton.setVisibility(View.VISIBLE);
            fragment.removeFavouriteButton.requestFocus();

        } else {
            VodSeriesDetailFragment.getFavouriteIcon(fragment).setVisibility(View.GONE);
            fragment.addFavouriteButton.setVisibility(View.VISIBLE);
            fragment.removeFavouriteButton.setVisibility(View.GONE);
            fragment.addFavouriteButton.requestFocus();
        }
    }

    public FavoriteToggleTask(VodSeriesDetailFragment vodSeriesDetailFragment, ScheduledProgramme scheduledProgramme, String favouriteAction, SeriesModel seriesModel) {
        fragment = vodSeriesDetailFragment;
        channel = scheduledProgramme;
        action = favouriteAction;
        group = seriesModel;
    }
}
