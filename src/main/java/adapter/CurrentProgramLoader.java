/*
 * Finds a channel's current program off the main thread, then shows it on a catch-up channel card.
 * doInBackground picks the first guide entry whose end time is still in the future. onPostExecute,
 * on the UI thread, fills the holder's show name, "start - end" time text and progress bar, or
 * hides those three views when no entry qualifies.
 */
package adapter;

import android.os.AsyncTask;
import android.view.View;

import app.livetv.model.EpgModel;
import app.livetv.model.LiveChannelWithEpg;

public class CurrentProgramLoader extends AsyncTask<Void, Void, Void> {
    public final ChannelCatchupAdapter adapter;
    public final LiveChannelWithEpg channel;
    public final ChannelCatchupAdapter.ChannelViewHolder holder;
    /**
     * Written by doInBackground and read by onPostExecute. It stays null when no entry is found.
     */
    public EpgModel currentShow;

    @Override
    public Void doInBackground(Void... voids) {
        // A null guide list leaves currentShow null, so onPostExecute hides the show views.
        if (channel.epgList != null) {
            for (int i = 0; i < channel.epgList.size(); i++) {
                EpgModel ep = channel.epgList.get(i);
                // Entries are scanned in list order, so the first one that has not yet ended is
                // picked even if it has not started.
                if (ep.endTime > System.currentTimeMillis()) {
                    currentShow = ep;
                    break;
                }
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (currentShow != null) {
            holder.showName.setText(currentShow.programmeTitle);
            long startTimestamp = currentShow.startTime;
            long endTimestamp = currentShow.endTime;
            // Example: a show from 20:00 to 21:00 gives a duration of 3,600,000 ms. At 20:15,
            // elapsed is 900,000 ms, so the bar is a quarter full.
            long duration = endTimestamp - startTimestamp;
            long elapsed = System.currentTimeMillis() - startTimestamp;
            String name = String.format("%s - %s",
                    adapter.getTimeFormat(adapter).format(currentShow.startTime),
                    adapter.getTimeFormat(adapter).format(currentShow.endTime));
            holder.showTime.setText(name);
            holder.progressBar.setMax((int) duration);
            holder.progressBar.setProgress((int) elapsed);
            holder.showName.setVisibility(View.VISIBLE);
            holder.showTime.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.VISIBLE);
        } else {
            // Hiding the views matters because the holder may still show a program from a previous
            // bind.
            holder.showName.setVisibility(View.GONE);
            holder.showTime.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
        }
    }

    public CurrentProgramLoader(ChannelCatchupAdapter adapter, LiveChannelWithEpg channel,
                         ChannelCatchupAdapter.ChannelViewHolder holder) {
        this.adapter = adapter;
        this.channel = channel;
        this.holder = holder;
    }
}
