/*
 * Caches server rows in one table through Room's low-level API. TEXT_COLUMNS, texts() and the
 * unpacking in getChannels must list the seventeen text fields in the same order, because the
 * insert SQL, the bind loop and the read loop each depend on array position. The insert replaces
 * any row that has the same key. getChannels returns every row with no ordering.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.livetv.model.ChannelModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The VpnServer table: the cached VPN server list.
 */
public final class ServerDao extends ChannelDao {
    public final RoomDatabase db;

    public final EntityInsertionAdapter<ChannelModel> insertionAdapter;

    /**
     * Position i here is parameter i + 2 in the insert and t[i] in getChannels, so reordering or
     * adding an entry means changing texts() and the unpacking lines to match.
     */
    private static final String[] TEXT_COLUMNS = {"hostName", "ip", "score", "ping", "speed", "countryLong",
            "countryShort", "numVpnSessions", "uptime", "totalUsers", "totalTraffic", "logType", "operator",
            "message", "configData", "city", "regionName"};

    public ServerDao(RoomDatabase db) {
        this.db = db;
        this.insertionAdapter = new EntityInsertionAdapter<ChannelModel>(db) {
            @Override
            public String createQuery() {
                // There are 22 placeholders: num, the 17 text columns, then quality, type, lat and
                // lon. OR REPLACE overwrites a row whose key already exists, and nullif turns a
                // num of 0 into NULL.
                return "INSERT OR REPLACE INTO `VpnServer`(`num`,`" + String.join("`,`", TEXT_COLUMNS)
                        + "`,`quality`,`type`,`lat`,`lon`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ChannelModel value) {
                statement.bindLong(1, value.num);
                // The text fields fill parameters 2 to 18, for example hostName at 2 and
                // regionName at 18. A null field is bound as SQL NULL.
                String[] texts = texts(value);
                for (int i = 0; i < texts.length; i++) {
                    if (texts[i] == null) {
                        statement.bindNull(i + 2);
                    } else {
                        statement.bindString(i + 2, texts[i]);
                    }
                }
                // These fixed indices follow the 18 used above, so adding a text column shifts
                // each of them up by one.
                statement.bindLong(19, value.quality);
                statement.bindLong(20, value.type);
                statement.bindDouble(21, value.lat);
                statement.bindDouble(22, value.lon);
            }
        };
    }

    private static String[] texts(ChannelModel s) {
        return new String[]{s.hostName, s.ip, s.score, s.ping, s.speed, s.countryLong, s.countryShort,
                s.numVpnSessions, s.uptime, s.totalUsers, s.totalTraffic, s.logType, s.operator, s.message,
                s.configData, s.city, s.regionName};
    }

    @Override
    public List<ChannelModel> getChannels() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM VpnServer", 0);
        Cursor cursor = db.query(query);
        try {
            // The list is sized to the row count up front. An empty table yields an empty list,
            // never null.
            List<ChannelModel> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                ChannelModel s = new ChannelModel();
                s.num = cursor.getLong(cursor.getColumnIndexOrThrow("num"));
                String[] t = new String[TEXT_COLUMNS.length];
                for (int i = 0; i < t.length; i++) {
                    // The column index is looked up again for each row, and getColumnIndexOrThrow
                    // throws if a name in TEXT_COLUMNS is missing from the table.
                    t[i] = cursor.getString(cursor.getColumnIndexOrThrow(TEXT_COLUMNS[i]));
                }
                s.hostName = t[0]; s.ip = t[1]; s.score = t[2]; s.ping = t[3]; s.speed = t[4];
                s.countryLong = t[5]; s.countryShort = t[6]; s.numVpnSessions = t[7]; s.uptime = t[8];
                s.totalUsers = t[9]; s.totalTraffic = t[10]; s.logType = t[11]; s.operator = t[12];
                s.message = t[13]; s.configData = t[14]; s.city = t[15]; s.regionName = t[16];
                s.quality = cursor.getInt(cursor.getColumnIndexOrThrow("quality"));
                s.type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
                s.lat = cursor.getDouble(cursor.getColumnIndexOrThrow("lat"));
                s.lon = cursor.getDouble(cursor.getColumnIndexOrThrow("lon"));
                result.add(s);
            }
            return result;
        } finally {
            // The cursor is closed before the query returns to Room's pool, even when reading a
            // row throws.
            cursor.close();
            query.release();
        }
    }
}
