/*
 * Stores external player entries in the ExternalPlayerModel table, using ChannelRef as the row
 * type. channelId maps to uid, channelName to player_name and channelLogo to player_package_name.
 * The constructor builds an insertion adapter and a delete-by-uid adapter on one RoomDatabase.
 * Both lookups map cursor rows onto new ChannelRef objects and, in finally, close the cursor and
 * release the query. insertPlayerIfAbsent wraps the base-class logic in a transaction, while
 * insert writes through the adapter directly.
 */
package app.db.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import app.livetv.model.ChannelRef;

import java.util.ArrayList;
import java.util.List;

public final class PlayerDaoImpl extends ExternalPlayerDao {
    public final RoomDatabase database;

    public final EntityInsertionAdapter insertionAdapter;

    public final EntityDeletionOrUpdateAdapter deletionAdapter;

    
    public PlayerDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter(database) {

            @Override
            public String createQuery() {
                // nullif(?, 0) sends a channelId of 0 as NULL so SQLite assigns the uid; OR ABORT
                // makes a conflicting uid throw.
                return "INSERT OR ABORT INTO `ExternalPlayerModel`(`uid`,`player_name`,`player_package_name`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object o) {
                ChannelRef channelRef = (ChannelRef) o;
                // Positions 1 to 3 must follow the column order above; channelLogo ends up in
                // player_package_name, which is the column findPlayerByPackageName searches.
                statement.bindLong(1, channelRef.getChannelId());
                if (channelRef.channelName == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, channelRef.channelName);
                }
                if (channelRef.channelLogo == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, channelRef.channelLogo);
                }
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter(database) {

            @Override
            public String createQuery() {
                return "DELETE FROM `ExternalPlayerModel` WHERE `uid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object o) {
                // Only the uid is bound, so the delete ignores the name and package fields.
                statement.bindLong(1, ((ChannelRef) o).getChannelId());
            }
        };
    }

    @Override
    public void insertPlayerIfAbsent(ChannelRef channelRef) {
        this.database.beginTransaction();
        try {
            super.insertPlayerIfAbsent(channelRef);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void insert(ChannelRef player) {
        this.insertionAdapter.insert(player);
    }

    @Override
    public ChannelRef findPlayerByPackageName(String packageName) {
        // The package name must match exactly. A null argument never matches, because NULL = NULL
        // is not true in SQL, so the method then returns null.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * From ExternalPlayerModel WHERE player_package_name = ?", 1);
        if (packageName == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, packageName);
        }
        Cursor cursor = this.database.query(query);
        try {
            ChannelRef channelRef = null;
            // Only the first row is mapped, and any further rows with the same package name are
            // ignored. Column indexes are looked up only when a row exists; an empty result leaves
            // channelRef null.
            if (cursor.moveToFirst()) {
                channelRef = new ChannelRef();
                channelRef.channelId = cursor.getLong(cursor.getColumnIndexOrThrow("uid"));
                channelRef.channelName = cursor.getString(cursor.getColumnIndexOrThrow("player_name"));
                channelRef.channelLogo = cursor.getString(cursor.getColumnIndexOrThrow("player_package_name"));
            }
            return channelRef;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public List<ChannelRef> getAllPlayers() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * From ExternalPlayerModel", 0);
        Cursor cursor = this.database.query(query);
        try {
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow("uid");
            int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("player_name");
            int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("player_package_name");
            // The capacity comes from the row count, and the list is empty rather than null when
            // the table has no rows.
            ArrayList<ChannelRef> playerList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                ChannelRef channelRef = new ChannelRef();
                channelRef.channelId = cursor.getLong(columnIndexOrThrow);
                channelRef.channelName = cursor.getString(columnIndexOrThrow2);
                channelRef.channelLogo = cursor.getString(columnIndexOrThrow3);
                playerList.add(channelRef);
            }
            return playerList;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
