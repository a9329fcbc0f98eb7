/*
 * Records a watched channel in the history table on a background thread. A Schedule is filled from
 * the active connection's id and the channel's stream id, then saved through the repository's
 * history DAO under that same connection id. There is no post-execute step, so nothing in the UI
 * reacts when the save finishes.
 */
package app.xtv.actions;

import android.os.AsyncTask;

import com.brivetor.app.xtv.activities.LiveTVActivity;

import app.db.dao.LiveTvRepository;
import app.livetv.model.LiveChannelWithEpg;
import app.livetv.model.Schedule;

public class LiveTVSaveTask extends AsyncTask<Void, Void, Void> {

    public final LiveTVActivity activity;
    public final LiveChannelWithEpg channel;

    public LiveTVSaveTask(LiveTVActivity activity, LiveChannelWithEpg channel) {
        this.activity = activity;
        this.channel = channel;
    }

    @Override
    public Void doInBackground(Void... voids) {
        Schedule schedule = new Schedule();
        schedule.endTime = activity.connectionInfo.id;
        schedule.title = channel.liveTvModel.streamId;
        LiveTvRepository repository = LiveTvRepository.getInstance(activity.context);
        repository.database.historyDao().saveHistory(activity.connectionInfo.id, schedule);
        return null;
    }
}
