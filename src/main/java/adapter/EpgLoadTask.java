/*
 * Finds the programme airing now for one channel off the main thread and shows it in that
 * channel's row. doInBackground stores the match in currentProgram. onPostExecute, on the UI
 * thread, writes the title and progress into the holder, or hides the guide views when nothing was
 * found. The adapter is read only for its classicLayout flag.
 */
package adapter;

import android.os.AsyncTask;
import android.view.View;

import app.livetv.model.EpgModel;
import app.livetv.model.LiveChannelWithEpg;

public class EpgLoadTask extends AsyncTask<Void, Void, Void> {
    public final ChannelAdapter adapter;
    public final LiveChannelWithEpg channel;
    /**
     * Set only by doInBackground and read in onPostExecute. It stays null when epgList is null or
     * empty, or when every programme has ended.
     */
    public EpgModel currentProgram;
    public final ChannelAdapter.ChannelViewHolder holder;

    // Picks the first programme that has not ended yet
    @Override
    public Void doInBackground(Void... params) {
        // Scans in list order, and a programme whose endTime equals the current time counts as
        // ended. Example: programmes ending at 10:00 and 11:00 with the time at 10:30 give the
        // second one.
        if (this.channel.epgList != null) {
            int i = 0;
            while (i < this.channel.epgList.size()) {
                EpgModel epgModel = this.channel.epgList.get(i);
                if (epgModel.endTime <= System.currentTimeMillis()) {
                    i++;
                } else {
                    this.currentProgram = epgModel;
                    return null;
                }
            }
        }
        return null;
    }

    public EpgLoadTask(ChannelAdapter adapter, LiveChannelWithEpg liveChannelWithEpg, ChannelAdapter.ChannelViewHolder channelViewHolder) {
        this.adapter = adapter;
        this.channel = liveChannelWithEpg;
        this.holder = channelViewHolder;
    }

    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (this.currentProgram != null) {
            this.holder.epgView.setText(this.currentProgram.programmeTitle);
            this.holder.epgView.setVisibility(View.VISIBLE);
            // Classic rows show only the title; their progress bar and detail layout are left as
            // they are.
            if (!this.adapter.classicLayout) {
                long startTime = this.currentProgram.startTime;
                // The bar shows elapsed milliseconds out of the programme length, both cast to
                // int. Example: start 0, end 3,600,000, now 900,000 gives max 3,600,000 and
                // progress 900,000, a quarter of the bar.
                long duration = this.currentProgram.endTime - startTime;
                long currentTimeMillis = System.currentTimeMillis();
                ChannelAdapter.ChannelViewHolder.getProgressBar(this.holder).setMax((int) duration);
                ChannelAdapter.ChannelViewHolder.getProgressBar(this.holder).setProgress((int) (currentTimeMillis - startTime));
                ChannelAdapter.ChannelViewHolder.getEpgDetailLayout(this.holder).setVisibility(View.VISIBLE);
                return;
            }
            return;
        }
        // With no programme found, both the detail layout and the title are hidden, so a recycled
        // row shows no earlier guide text.
        ChannelAdapter.ChannelViewHolder.getEpgDetailLayout(this.holder).setVisibility(View.GONE);
        this.holder.epgView.setVisibility(View.GONE);
    }
}
