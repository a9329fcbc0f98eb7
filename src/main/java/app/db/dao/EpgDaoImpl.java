/*
 * Prepares Room write access to the EPGModel table, whose programme rows link to a connection
 * through connection_id. The constructor compiles an insertion adapter and two delete statements
 * against one RoomDatabase and keeps them in public final fields. The class declares no query or
 * write method of its own, so these stored objects are the whole way to reach the table through
 * it.
 */
package app.db.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.livetv.model.EpgModel;

public final class EpgDaoImpl implements CacheSource {
    public final RoomDatabase database;

    public final EntityInsertionAdapter insertionAdapter;

    public final SharedSQLiteStatement deleteByConnectionStatement;

    public final SharedSQLiteStatement clearByConnectionStatement;


    public EpgDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter(database) {

            @Override
            public String createQuery() {
                // The column list fixes bind positions 1 to 7 used below. nullif(?, 0) lets SQLite
                // assign the uid when the model's uid is 0, and OR ABORT makes a constraint
                // conflict fail the insert.
                return "INSERT OR ABORT INTO `EPGModel`(`uid`,`connection_id`,`programme_title`,`programme_desc`,`epg_channel_id`,`start_time`,`end_time`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object o) {
                EpgModel epgModel = (EpgModel) o;
                statement.bindLong(1, epgModel.uid);
                // connection_id is read through the getter while the other values come from
                // fields. Start and end times are bound as longs, so they are never stored as
                // NULL.
                statement.bindLong(2, epgModel.getConnectionId());
                // Null strings are bound with bindNull because bindString does not accept null.
                if (epgModel.programmeTitle == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, epgModel.programmeTitle);
                }
                if (epgModel.programmeDesc == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, epgModel.programmeDesc);
                }
                if (epgModel.epgChannelId == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, epgModel.epgChannelId);
                }
                statement.bindLong(6, epgModel.startTime);
                statement.bindLong(7, epgModel.endTime);
            }
        };
        new EntityDeletionOrUpdateAdapter(database) {

            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `EPGModel` SET `uid` = ?,`connection_id` = ?,`programme_title` = ?,`programme_desc` = ?,`epg_channel_id` = ?,`start_time` = ?,`end_time` = ? WHERE `uid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object o) {
                EpgModel epgModel = (EpgModel) o;
                statement.bindLong(1, epgModel.uid);
                statement.bindLong(2, epgModel.getConnectionId());
                if (epgModel.programmeTitle == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, epgModel.programmeTitle);
                }
                if (epgModel.programmeDesc == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, epgModel.programmeDesc);
                }
                if (epgModel.epgChannelId == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, epgModel.epgChannelId);
                }
                statement.bindLong(6, epgModel.startTime);
                statement.bindLong(7, epgModel.endTime);
                statement.bindLong(8, epgModel.uid);
            }
        };
        this.deleteByConnectionStatement = new SharedSQLiteStatement(database) {

            @Override
            public String createQuery() {
                // Deletes every programme row whose connection_id matches the single bound
                // argument.
                return "DELETE FROM EPGModel WHERE connection_id LIKE ?";
            }
        };
        this.clearByConnectionStatement = new SharedSQLiteStatement(database) {

            @Override
            public String createQuery() {
                return "DELETE From EPGModel WHERE connection_id LIKE ?";
            }
        };
    }
}
