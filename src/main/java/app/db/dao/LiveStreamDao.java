/*
 * Room DAO of read-only queries over the LiveStreamsWithEpg and LiveTVModel tables, each scoped to
 * one connection_id. Some queries return single rows, and others return filtered lists, such as by
 * name, category, favourite flag, or a limit of eight rows.
 */
package app.db.dao;

import androidx.room.Dao;
import androidx.room.Query;

import app.livetv.model.Channel;
import app.livetv.model.LiveChannelWithEpg;

import java.util.List;

@Dao
public abstract class LiveStreamDao {

    /**
     * No ORDER BY is given, so the eight rows returned are whichever the database yields first,
     * not necessarily the latest.
     */
    @Query("SELECT * FROM   LiveStreamsWithEpg WHERE connection_id =:connectionId LIMIT 8")
    public abstract List<LiveChannelWithEpg> getRecentStreams(long connectionId);

    @Query("SELECT * FROM   LiveStreamsWithEpg WHERE connection_id =:connectionId AND favourite =1")
    public abstract List<LiveChannelWithEpg> getPlayedStreams(long connectionId);

    @Query("SELECT * FROM   LiveStreamsWithEpg WHERE connection_id =:connectionId")
    public abstract List<LiveChannelWithEpg> getAllStreams(long connectionId);

    /**
     * Substring match: the name is wrapped in '%' wildcards, so an empty name matches every
     * non-null name, and SQLite LIKE ignores ASCII case.
     */
    @Query("SELECT * FROM   LiveStreamsWithEpg WHERE connection_id =:connectionId AND name LIKE  '%' || :name || '%'")
    public abstract List<LiveChannelWithEpg> getStreamsByName(long connectionId, String name);

    @Query("SELECT * FROM   LiveStreamsWithEpg WHERE connection_id =:connectionId AND category_id=:categoryId")
    public abstract List<LiveChannelWithEpg> getStreamsByCategory(long connectionId, String categoryId);

    /**
     * Room returns null when no row matches, and the first row when several do.
     */
    @Query("SELECT * FROM   LiveStreamsWithEpg WHERE connection_id =:connectionId AND stream_id=:streamId")
    public abstract LiveChannelWithEpg getStreamByIds(long connectionId, long streamId);

    @Query("SELECT * FROM   LiveStreamsWithEpg WHERE connection_id =:connectionId AND name=:streamName")
    public abstract LiveChannelWithEpg getStreamByIdAndName(long connectionId, String streamName);

    @Query("SELECT * FROM   LiveStreamsWithEpg WHERE connection_id =:connectionId")
    public abstract List<LiveChannelWithEpg> getStreamsByConnection(long connectionId);

    /**
     * Grouping by category_id yields one row per category, with the other columns taken from an
     * arbitrary row of that group.
     */
    @Query("SELECT * FROM   LiveTVModel WHERE connection_id =:connectionId group by category_id")
    public abstract List<Channel> getCategories(long connectionId);

    /**
     * Keeps only rows whose tv_archive equals the text '1', then groups them by category the same
     * way as getCategories.
     */
    @Query("SELECT * FROM   LiveTVModel WHERE connection_id =:connectionId AND tv_archive = '1' group by category_id")
    public abstract List<Channel> getAllGroups(long connectionId);

    /**
     * Unlike getStreamsByName, no wildcards are added here, so the caller must put any '%' into
     * name itself.
     */
    @Query("SELECT * FROM   LiveTVModel WHERE connection_id =:connectionId AND name LIKE :name")
    public abstract List<LiveChannelWithEpg> searchStreams(long connectionId, String name);

}
