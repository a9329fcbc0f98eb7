/*
 * Maps rows of the ConnectionInfoModel table to ConnectionInfo objects and back through Room. The
 * constructor builds, once, an insertion adapter, a delete-by-uid adapter and six stored update
 * statements, all on the same RoomDatabase. The query methods bind their arguments, read the
 * cursor column by column into new objects, then close the cursor and release the query. The three
 * last-updated-time columns use -1 as a reset marker: the reset statements write -1, and
 * getFirstLiveUpdatedConnection skips rows that hold it. Both shown reset methods run their update
 * inside a transaction on the shared database and then hand the statement back for reuse.
 */
package app.db.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import app.livetv.model.ConnectionInfo;

import java.util.ArrayList;
import java.util.List;

public final class ConnectionInfoDaoImpl extends ConnectionInfoDao {
    /**
     * Every adapter, statement and query in this class runs against this database, and it is also
     * the object that opens and ends transactions.
     */
    public final RoomDatabase database;

    /**
     * Writes one ConnectionInfo as a new row. Because of OR ABORT, a conflicting uid makes the
     * insert throw instead of replacing the existing row.
     */
    public final EntityInsertionAdapter insertionAdapter;

    /**
     * Deletes by primary key only, so the other fields of the passed object play no part.
     */
    public final EntityDeletionOrUpdateAdapter deletionAdapter;

    /**
     * Shared statements are compiled once and handed out through acquire; release gives a
     * statement back so a later acquire can reuse the compiled form.
     */
    public final SharedSQLiteStatement resetLiveUpdatedTimeStatement;

    /**
     * Each set statement takes the new time as argument 1 and the uid as argument 2.
     */
    public final SharedSQLiteStatement setLiveUpdatedTimeStatement;

    public final SharedSQLiteStatement resetVodUpdatedTimeStatement;

    public final SharedSQLiteStatement setVodUpdatedTimeStatement;

    public final SharedSQLiteStatement resetSeriesUpdatedTimeStatement;

    public final SharedSQLiteStatement setSeriesUpdatedTimeStatement;


    public ConnectionInfoDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter(database) {

            @Override
            public String createQuery() {
                // The column list fixes bind positions 1 to 15 used below. nullif(?, 0) sends an
                // id of 0 as NULL, so SQLite assigns the uid itself, while a non-zero id is stored
                // as given.
                return "INSERT OR ABORT INTO `ConnectionInfoModel`(`uid`,`friendly_name`,`type`,`online`,`domain_url`,`epg_url`,`vod_url`,`username`,`password`,`epg_mode`,`epg_offset`,`group_channel_numbering`,`last_live_updated_time`,`last_vod_updated_time`,`last_series_updated_time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object o) {
                ConnectionInfo connectionInfo = (ConnectionInfo) o;
                statement.bindLong(1, connectionInfo.id);
                if (connectionInfo.friendlyName == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, connectionInfo.friendlyName);
                }
                if (connectionInfo.type == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, connectionInfo.type);
                }
                // SQLite has no boolean type, so online is stored as 1 or 0, and the readers below
                // turn any non-zero value back into true.
                statement.bindLong(4, (long) (connectionInfo.online_ ? 1 : 0));
                if (connectionInfo.url == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, connectionInfo.url);
                }
                if (connectionInfo.epgUrl == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, connectionInfo.epgUrl);
                }
                if (connectionInfo.vodUrl == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, connectionInfo.vodUrl);
                }
                if (connectionInfo.username == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, connectionInfo.username);
                }
                if (connectionInfo.password == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, connectionInfo.password);
                }
                if (connectionInfo.epgMode == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, connectionInfo.epgMode);
                }
                if (connectionInfo.epgOffset == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, connectionInfo.epgOffset);
                }
                if (connectionInfo.groupChannelNumbering == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, connectionInfo.groupChannelNumbering);
                }
                // The times are bound as plain longs; -1 is the value the reset statements write
                // to mark a time as reset.
                statement.bindLong(13, connectionInfo.lastLiveUpdatedTime_);
                statement.bindLong(14, connectionInfo.lastVodUpdatedTime_);
                statement.bindLong(15, connectionInfo.lastSeriesUpdatedTime_);
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter(database) {

            @Override
            public String createQuery() {
                return "DELETE FROM `ConnectionInfoModel` WHERE `uid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object o) {
                ConnectionInfo connectionInfo = (ConnectionInfo) o;
                // Only the primary key is bound, so an object whose id matches no stored row
                // deletes nothing and raises no error.
                statement.bindLong(1, connectionInfo.id);
            }
        };
        new EntityDeletionOrUpdateAdapter(database) {

            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `ConnectionInfoModel` SET `uid` = ?,`friendly_name` = ?,`type` = ?,`online` = ?,`domain_url` = ?,`epg_url` = ?,`vod_url` = ?,`username` = ?,`password` = ?,`epg_mode` = ?,`epg_offset` = ?,`group_channel_numbering` = ?,`last_live_updated_time` = ?,`last_vod_updated_time` = ?,`last_series_updated_time` = ? WHERE `uid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object o) {
                ConnectionInfo connectionInfo = (ConnectionInfo) o;
                statement.bindLong(1, connectionInfo.id);
                if (connectionInfo.friendlyName == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, connectionInfo.friendlyName);
                }
                if (connectionInfo.type == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, connectionInfo.type);
                }
                statement.bindLong(4, (long) (connectionInfo.online_ ? 1 : 0));
                if (connectionInfo.url == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, connectionInfo.url);
                }
                if (connectionInfo.epgUrl == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, connectionInfo.epgUrl);
                }
                if (connectionInfo.vodUrl == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, connectionInfo.vodUrl);
                }
                if (connectionInfo.username == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, connectionInfo.username);
                }
                if (connectionInfo.password == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, connectionInfo.password);
                }
                if (connectionInfo.epgMode == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, connectionInfo.epgMode);
                }
                if (connectionInfo.epgOffset == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, connectionInfo.epgOffset);
                }
                if (connectionInfo.groupChannelNumbering == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, connectionInfo.groupChannelNumbering);
                }
                statement.bindLong(13, connectionInfo.lastLiveUpdatedTime_);
                statement.bindLong(14, connectionInfo.lastVodUpdatedTime_);
                statement.bindLong(15, connectionInfo.lastSeriesUpdatedTime_);
                statement.bindLong(16, connectionInfo.id);
            }
        };
        this.resetLiveUpdatedTimeStatement = new SharedSQLiteStatement(database) {

            @Override
            public String createQuery() {
                // After this runs for a uid, getFirstLiveUpdatedConnection no longer returns that
                // row, because it selects only rows whose live time is not -1.
                return "UPDATE ConnectionInfoModel SET last_live_updated_time = -1 WHERE uid = ?";
            }
        };
        this.setLiveUpdatedTimeStatement = new SharedSQLiteStatement(database) {

            @Override
            public String createQuery() {
                return "UPDATE ConnectionInfoModel SET last_live_updated_time = ? WHERE uid LIKE ?";
            }
        };
        this.resetVodUpdatedTimeStatement = new SharedSQLiteStatement(database) {

            @Override
            public String createQuery() {
                // Writes the -1 reset marker to the VOD time of the row matched by the single
                // bound argument.
                return "UPDATE ConnectionInfoModel SET last_vod_updated_time = -1  WHERE uid LIKE ?";
            }
        };
        this.setVodUpdatedTimeStatement = new SharedSQLiteStatement(database) {

            @Override
            public String createQuery() {
                return "UPDATE ConnectionInfoModel SET last_vod_updated_time = ? WHERE uid LIKE ?";
            }
        };
        this.resetSeriesUpdatedTimeStatement = new SharedSQLiteStatement(database) {

            @Override
            public String createQuery() {
                return "UPDATE ConnectionInfoModel SET last_series_updated_time = -1 WHERE uid = ?";
            }
        };
        this.setSeriesUpdatedTimeStatement = new SharedSQLiteStatement(database) {

            @Override
            public String createQuery() {
                return "UPDATE ConnectionInfoModel SET last_series_updated_time = ? WHERE uid LIKE ?";
            }
        };
        new SharedSQLiteStatement(database) {

            @Override
            public String createQuery() {
                return "DELETE From ConnectionInfoModel";
            }
        };
    }

    @Override
    public List<ConnectionInfo> getConnectionsByType(String type) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * From ConnectionInfoModel WHERE type LIKE ?", 1);
        if (type == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, type);
        }
        Cursor cursor = this.database.query(query);
        try {
            // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow
            // throws if the result lacks a column, so a schema mismatch fails loudly instead of
            // filling the wrong field.
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow("uid");
            int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("friendly_name");
            int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("type");
            int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("online");
            int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("domain_url");
            int columnIndexOrThrow6 = cursor.getColumnIndexOrThrow("epg_url");
            int columnIndexOrThrow7 = cursor.getColumnIndexOrThrow("vod_url");
            int columnIndexOrThrow8 = cursor.getColumnIndexOrThrow("username");
            int columnIndexOrThrow9 = cursor.getColumnIndexOrThrow("password");
            int columnIndexOrThrow10 = cursor.getColumnIndexOrThrow("epg_mode");
            int columnIndexOrThrow11 = cursor.getColumnIndexOrThrow("epg_offset");
            int columnIndexOrThrow12 = cursor.getColumnIndexOrThrow("group_channel_numbering");
            int columnIndexOrThrow13 = cursor.getColumnIndexOrThrow("last_live_updated_time");
            int columnIndexOrThrow14 = cursor.getColumnIndexOrThrow("last_vod_updated_time");
            int columnIndexOrThrow15 = cursor.getColumnIndexOrThrow("last_series_updated_time");
            // The capacity is taken from the row count, so the list never has to grow while it is
            // filled.
            ArrayList<ConnectionInfo> connectionList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                ConnectionInfo connectionInfo = new ConnectionInfo();
                connectionInfo.id = cursor.getLong(columnIndexOrThrow);
                connectionInfo.friendlyName = cursor.getString(columnIndexOrThrow2);
                connectionInfo.type = cursor.getString(columnIndexOrThrow3);
                connectionInfo.online_ = cursor.getInt(columnIndexOrThrow4) != 0;
                connectionInfo.url = cursor.getString(columnIndexOrThrow5);
                connectionInfo.epgUrl = cursor.getString(columnIndexOrThrow6);
                connectionInfo.vodUrl = cursor.getString(columnIndexOrThrow7);
                connectionInfo.username = cursor.getString(columnIndexOrThrow8);
                connectionInfo.password = cursor.getString(columnIndexOrThrow9);
                connectionInfo.epgMode = cursor.getString(columnIndexOrThrow10);
                connectionInfo.epgOffset = cursor.getString(columnIndexOrThrow11);
                connectionInfo.groupChannelNumbering = cursor.getString(columnIndexOrThrow12);
                connectionInfo.lastLiveUpdatedTime_ = cursor.getLong(columnIndexOrThrow13);
                connectionInfo.lastVodUpdatedTime_ = cursor.getLong(columnIndexOrThrow14);
                connectionInfo.lastSeriesUpdatedTime_ = cursor.getLong(columnIndexOrThrow15);
                connectionList.add(connectionInfo);
            }
            return connectionList;
        } finally {
            // Runs in finally, so the cursor is closed even when mapping throws. release returns
            // the RoomSQLiteQuery to Room's pool for later acquire calls.
            cursor.close();
            query.release();
        }
    }

    @Override
    public ConnectionInfo getFirstLiveUpdatedConnection() {
        ConnectionInfo connectionInfo;
        // The query has no ORDER BY, so when several rows have a live time other than -1, SQLite
        // decides which one comes first; only that row is read.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * From ConnectionInfoModel WHERE last_live_updated_time != -1", 0);
        Cursor cursor = this.database.query(query);
        try {
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow("uid");
            int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("friendly_name");
            int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("type");
            int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("online");
            int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("domain_url");
            int columnIndexOrThrow6 = cursor.getColumnIndexOrThrow("epg_url");
            int columnIndexOrThrow7 = cursor.getColumnIndexOrThrow("vod_url");
            int columnIndexOrThrow8 = cursor.getColumnIndexOrThrow("username");
            int columnIndexOrThrow9 = cursor.getColumnIndexOrThrow("password");
            int columnIndexOrThrow10 = cursor.getColumnIndexOrThrow("epg_mode");
            int columnIndexOrThrow11 = cursor.getColumnIndexOrThrow("epg_offset");
            int columnIndexOrThrow12 = cursor.getColumnIndexOrThrow("group_channel_numbering");
            int columnIndexOrThrow13 = cursor.getColumnIndexOrThrow("last_live_updated_time");
            int columnIndexOrThrow14 = cursor.getColumnIndexOrThrow("last_vod_updated_time");
            int columnIndexOrThrow15 = cursor.getColumnIndexOrThrow("last_series_updated_time");
            // moveToFirst is false on an empty result, and the method then returns null, which
            // callers must handle.
            if (cursor.moveToFirst()) {
                connectionInfo = new ConnectionInfo();
                connectionInfo.id = cursor.getLong(columnIndexOrThrow);
                connectionInfo.friendlyName = cursor.getString(columnIndexOrThrow2);
                connectionInfo.type = cursor.getString(columnIndexOrThrow3);
                connectionInfo.online_ = cursor.getInt(columnIndexOrThrow4) != 0;
                connectionInfo.url = cursor.getString(columnIndexOrThrow5);
                connectionInfo.epgUrl = cursor.getString(columnIndexOrThrow6);
                connectionInfo.vodUrl = cursor.getString(columnIndexOrThrow7);
                connectionInfo.username = cursor.getString(columnIndexOrThrow8);
                connectionInfo.password = cursor.getString(columnIndexOrThrow9);
                connectionInfo.epgMode = cursor.getString(columnIndexOrThrow10);
                connectionInfo.epgOffset = cursor.getString(columnIndexOrThrow11);
                connectionInfo.groupChannelNumbering = cursor.getString(columnIndexOrThrow12);
                connectionInfo.lastLiveUpdatedTime_ = cursor.getLong(columnIndexOrThrow13);
                connectionInfo.lastVodUpdatedTime_ = cursor.getLong(columnIndexOrThrow14);
                connectionInfo.lastSeriesUpdatedTime_ = cursor.getLong(columnIndexOrThrow15);
            } else {
                connectionInfo = null;
            }
            return connectionInfo;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public long getIdByNameAndDomain(String friendlyName, String domainUrl) {
        // Both columns are compared with =. In SQL, NULL = NULL is never true, so a null name or
        // domain finds no row and the method returns 0.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT uid From ConnectionInfoModel WHERE friendly_name = ? AND domain_url = ?", 2);
        if (friendlyName == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, friendlyName);
        }
        if (domainUrl == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, domainUrl);
        }
        Cursor cursor = this.database.query(query);
        try {
            // Column 0 is the only selected column, uid. The method returns 0 when nothing
            // matches, or the uid of whichever matching row SQLite returns first when several
            // share the same name and domain.
            return !cursor.moveToFirst() ? 0 : cursor.getLong(0);
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public void resetLiveUpdatedTime(long uid) {
        SupportSQLiteStatement statement = this.resetLiveUpdatedTimeStatement.acquire();
        this.database.beginTransaction();
        try {
            statement.bindLong(1, uid);
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // Comes after endTransaction inside finally, so the statement goes back to its holder
            // whether or not the update succeeded.
            this.resetLiveUpdatedTimeStatement.release(statement);
        }
    }

    @Override
    public void resetSeriesUpdatedTime(long uid) {
        SupportSQLiteStatement statement = this.resetSeriesUpdatedTimeStatement.acquire();
        this.database.beginTransaction();
        try {
            statement.bindLong(1, uid);
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.resetSeriesUpdatedTimeStatement.release(statement);
        }
    }

    @Override
    public void insertConnection(ConnectionInfo connectionInfo) {
        this.insertionAdapter.insert(connectionInfo);
    }

    @Override
    public void insert(ConnectionInfo connectionInfo) {
        this.database.beginTransaction();
        try {
            super.insert(connectionInfo);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
