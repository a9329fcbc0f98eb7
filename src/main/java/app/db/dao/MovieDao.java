/*
 * Writes and reads account rows through Room's low-level API. The constructor builds an insertion
 * adapter whose SQL and bind method must agree on nine parameters, and insert hands one object to
 * that adapter. getAccountInfo runs a pooled query and maps the single newest row back to an
 * object by column name. Both methods use only the RoomDatabase passed to the constructor.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.livetv.model.AccountInfo;

/**
 * Stores the panel's user_info in XstreamUserInfoModel, one row per login of a connection.
 */
public final class MovieDao implements StreamSource {
    public final RoomDatabase database;

    public final EntityInsertionAdapter<AccountInfo> insertionAdapter;

    public MovieDao(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<AccountInfo>(database) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint clash fail the insert with an exception rather than
                // replace the existing row. nullif turns a uid of 0 into NULL, so an unsaved
                // object gets a key from SQLite when uid is an INTEGER PRIMARY KEY column.
                return "INSERT OR ABORT INTO `XstreamUserInfoModel`(`uid`,`connection_id`,`user_name`,`account_status`,`expiry_date`,`is_trial`,`active_connection`,`created_at`,`max_connection`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, AccountInfo value) {
                statement.bindLong(1, value.uid);
                statement.bindLong(2, value.connectionId);
                // The seven text fields fill parameters 3 to 9 in column order, so texts[0]
                // (username) goes to 3 and texts[6] (maxConnections) goes to 9. A null field is
                // bound as SQL NULL because bindString does not take null.
                String[] texts = {value.username, value.status, value.expDate, value.isTrial,
                        value.activeConnections, value.createdAt, value.maxConnections};
                for (int i = 0; i < texts.length; i++) {
                    if (texts[i] == null) {
                        statement.bindNull(i + 3);
                    } else {
                        statement.bindString(i + 3, texts[i]);
                    }
                }
            }
        };
    }

    public void insert(AccountInfo accountInfo) {
        // Binds and executes the adapter's prepared statement once, so an exception from OR ABORT
        // reaches the caller.
        insertionAdapter.insert(accountInfo);
    }

    /**
     * The latest user_info stored for the connection, or null.
     */
    public AccountInfo getAccountInfo(long connectionId) {
        // The row with the highest uid wins, so "latest" means most recently inserted only while
        // new rows get larger keys.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM XstreamUserInfoModel WHERE connection_id = ? ORDER BY uid DESC LIMIT 1", 1);
        query.bindLong(1, connectionId);
        Cursor cursor = database.query(query);
        try {
            // A connection with no stored row gives null, not an empty object.
            if (!cursor.moveToFirst()) {
                return null;
            }
            AccountInfo accountInfo = new AccountInfo();
            accountInfo.uid = cursor.getLong(cursor.getColumnIndexOrThrow("uid"));
            accountInfo.connectionId = cursor.getLong(cursor.getColumnIndexOrThrow("connection_id"));
            accountInfo.username = cursor.getString(cursor.getColumnIndexOrThrow("user_name"));
            accountInfo.status = cursor.getString(cursor.getColumnIndexOrThrow("account_status"));
            accountInfo.expDate = cursor.getString(cursor.getColumnIndexOrThrow("expiry_date"));
            accountInfo.isTrial = cursor.getString(cursor.getColumnIndexOrThrow("is_trial"));
            accountInfo.activeConnections = cursor.getString(cursor.getColumnIndexOrThrow("active_connection"));
            accountInfo.createdAt = cursor.getString(cursor.getColumnIndexOrThrow("created_at"));
            accountInfo.maxConnections = cursor.getString(cursor.getColumnIndexOrThrow("max_connection"));
            return accountInfo;
        } finally {
            // The cursor is closed before the query goes back to Room's pool. The finally block
            // runs on the early null return and on a getColumnIndexOrThrow failure alike.
            cursor.close();
            query.release();
        }
    }
}
