/*
 * Room DAO for per-connection watch history kept in LiveHistory, with lookups into LiveTVModel for
 * the channels it names. Each history entry's title is used as the stream_id of its channel.
 * saveHistory clears older history rows for a known channel before inserting, and getHistory turns
 * history rows back into channels.
 */
package app.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;

import app.livetv.model.Channel;
import app.livetv.model.LiveChannelWithEpg;
import app.livetv.model.Schedule;

import java.util.ArrayList;
import java.util.List;

@Dao
public abstract class LiveTVDao {

    /**
     * Rows come back highest uid first, which is the order getHistory keeps.
     */
    @Query("SELECT DISTINCT * FROM LiveHistory WHERE connection_id =:connectionId ORDER BY uid DESC")
    public abstract List<Schedule> getHistoryEntries(long connectionId);

    @Query("SELECT * FROM LiveTVModel WHERE connection_id =:connectionId AND stream_id =:streamId")
    public abstract LiveChannelWithEpg getChannelWithEpg(long connectionId, String streamId);

    // Resolves each history entry to its channel; an entry whose channel is gone is left out.
    public List<LiveChannelWithEpg> getHistory(long connectionId) {
        List<LiveChannelWithEpg> channels = new ArrayList<>();
        List<Schedule> history = getHistoryEntries(connectionId);
        for (int i = 0; i < history.size(); i++) {
            // Issues one query per history entry, passing the entry's title as the stream_id.
            LiveChannelWithEpg channel = getChannelWithEpg(connectionId, history.get(i).title);
            if (channel != null) {
                channels.add(channel);
            }
        }
        return channels;
    }

    @Query("DELETE FROM LiveHistory WHERE connection_id = :connectionId")
    abstract public void clearHistory(long connectionId);

    @Query("SELECT * FROM LiveTVModel WHERE connection_id =:connectionId AND stream_id =:streamId")
    public abstract Channel getChannelByName(long connectionId, String streamId);

    @Insert
    public abstract void insert(Schedule schedule);

    /**
     * Removes every history row of that stream for the connection, not just one.
     */
    @Query("DELETE FROM LiveHistory WHERE connection_id =:connectionId AND stream_id =:streamId")
    public abstract void delete(long connectionId, String streamId);

    @Transaction
    public void saveHistory(long connectionId, Schedule schedule) {
        // The delete runs only when the title names an existing channel; otherwise the schedule is
        // inserted alongside any earlier rows. For example, replaying stream "42" first drops its
        // older rows, so only the new row remains.
        Channel model = getChannelByName(connectionId, schedule.title);
        if (model != null) {
            delete(connectionId, schedule.title);
        }
        insert(schedule);
    }

}
