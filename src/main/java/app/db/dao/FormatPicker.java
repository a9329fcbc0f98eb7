/*
 * Reads and writes the LiveHistory table per connection, and resolves a stored stream id to its
 * LiveTVModel channel with EPG rows. The insert adapter and the two delete statements are built
 * once in the constructor and reused, and each call acquires and releases its statement or pooled
 * query. Channel decoding and the EPG lookup go through the LiveTvDaoImpl that the AppDatabase
 * returns, so the database passed in must be that AppDatabase.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.livetv.model.Channel;
import app.livetv.model.EpgModel;
import app.livetv.model.LiveChannelWithEpg;
import app.livetv.model.Schedule;

import com.brivetor.app.xtv.database.AppDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The LiveHistory table: Schedule.startTime is uid, endTime is connection_id and title is
 * stream_id. Channels are read from LiveTVModel with LiveTvDaoImpl's reader and EPG lookup.
 */
public final class FormatPicker extends LiveTVDao {
    /**
     * Every statement and query below runs on this database. channelDao() also casts it to reach
     * the channel reader.
     */
    public final RoomDatabase database;

    public final EntityInsertionAdapter<Schedule> insertionAdapter;

    public final SharedSQLiteStatement deleteStatement;

    public final SharedSQLiteStatement clearStatement;

    public FormatPicker(RoomDatabase database) {
        this.database = database;
        // nullif turns a uid of 0 into NULL. OR ABORT makes a constraint conflict fail the insert
        // instead of replacing an existing row.
        this.insertionAdapter = new EntityInsertionAdapter<Schedule>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `LiveHistory`(`uid`,`connection_id`,`stream_id`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Schedule value) {
                // Bind indices 1 to 3 follow the column order in createQuery, so changing either
                // means changing both.
                statement.bindLong(1, value.startTime);
                statement.bindLong(2, value.endTime);
                if (value.title == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.title);
                }
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM LiveHistory WHERE connection_id = ? AND stream_id = ?";
            }
        };
        this.clearStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM LiveHistory WHERE connection_id = ?";
            }
        };
    }

    @Override
    public List<Schedule> getHistoryEntries(long connectionId) {
        // DISTINCT drops rows that are identical in every column, and ORDER BY uid DESC puts the
        // highest uid first.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT DISTINCT * FROM LiveHistory WHERE connection_id = ? ORDER BY uid DESC", 1);
        query.bindLong(1, connectionId);
        Cursor cursor = database.query(query);
        try {
            List<Schedule> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                Schedule schedule = new Schedule();
                // getColumnIndexOrThrow throws if a column is missing. The finally block still
                // closes the cursor and releases the pooled query on that path.
                schedule.startTime = cursor.getLong(cursor.getColumnIndexOrThrow("uid"));
                schedule.endTime = cursor.getLong(cursor.getColumnIndexOrThrow("connection_id"));
                schedule.title = cursor.getString(cursor.getColumnIndexOrThrow("stream_id"));
                result.add(schedule);
            }
            return result;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public LiveChannelWithEpg getChannelWithEpg(long connectionId, String streamId) {
        // A stream id with no channel in this connection returns null before any EPG work is done.
        Channel channel = getChannelByName(connectionId, streamId);
        if (channel == null) {
            return null;
        }
        LiveChannelWithEpg result = new LiveChannelWithEpg();
        result.liveTvModel = channel;
        ArrayList<EpgModel> epgList = new ArrayList<>();
        result.epgList = epgList;
        if (channel.epgChannelId != null) {
            ArrayMap<String, ArrayList<EpgModel>> epgByChannel = new ArrayMap<>();
            // attachEpgEntries fills this same list object in place, so result.epgList sees the
            // rows without being reassigned. A null epg_channel_id skips the lookup and leaves the
            // list empty.
            epgByChannel.put(channel.epgChannelId, epgList);
            channelDao().attachEpgEntries(epgByChannel);
        }
        return result;
    }

    @Override
    public Channel getChannelByName(long connectionId, String streamId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM LiveTVModel WHERE connection_id = ? AND stream_id = ?", 2);
        query.bindLong(1, connectionId);
        if (streamId == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, streamId);
        }
        Cursor cursor = database.query(query);
        try {
            // Only the first matching row is decoded. readChannel skips absent columns, so SELECT
            // * needs no index checks here.
            return cursor.moveToFirst() ? channelDao().readChannel(cursor) : null;
        } finally {
            cursor.close();
            query.release();
        }
    }

    private LiveTvDaoImpl channelDao() {
        // Throws ClassCastException if database is not an AppDatabase or if its channelDao is not
        // a LiveTvDaoImpl.
        return (LiveTvDaoImpl) ((AppDatabase) database).channelDao();
    }

    @Override
    public void insert(Schedule schedule) {
        insertionAdapter.insert(schedule);
    }

    @Override
    public void delete(long connectionId, String streamId) {
        // Acquire and release bracket the call because the statement is one shared instance reused
        // across calls.
        SupportSQLiteStatement statement = deleteStatement.acquire();
        try {
            statement.bindLong(1, connectionId);
            statement.bindString(2, streamId);
            statement.executeUpdateDelete();
        } finally {
            deleteStatement.release(statement);
        }
    }

    @Override
    public void clearHistory(long connectionId) {
        SupportSQLiteStatement statement = clearStatement.acquire();
        // The delete runs in its own transaction. endTransaction commits only when
        // setTransactionSuccessful was reached and otherwise rolls back. The shared statement is
        // released after that.
        database.beginTransaction();
        try {
            statement.bindLong(1, connectionId);
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            clearStatement.release(statement);
        }
    }

    @Override
    public void saveHistory(long connectionId, Schedule schedule) {
        database.beginTransaction();
        try {
            // Whatever the inherited saveHistory writes happens inside this transaction, so all of
            // its steps commit or roll back together.
            super.saveHistory(connectionId, schedule);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
