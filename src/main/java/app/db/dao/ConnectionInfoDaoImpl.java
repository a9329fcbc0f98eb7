package app.db.dao;

import android.database.Cursor;

import app.livetv.model.ConnectionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps ConnectionInfo to the ConnectionInfoModel table. Every SQL column list, binder and reader
 * here uses the same 15 columns in the same order. Adding, removing or renaming a column means
 * changing all of them together.
 */
public final class ConnectionInfoDaoImpl extends ConnectionInfoDao {
    public final b.u.e_2 database;

    public final b.u.c_2 insertionAdapter;

    public final b.u.b_2 deletionAdapter;

    public final b.u.h_2 resetLiveUpdatedTimeStatement;

    public final b.u.h_2 setLiveUpdatedTimeStatement;

    public final b.u.h_2 resetVodUpdatedTimeStatement;

    public final b.u.h_2 setVodUpdatedTimeStatement;

    public final b.u.h_2 resetSeriesUpdatedTimeStatement;

    public final b.u.h_2 setSeriesUpdatedTimeStatement;


    public ConnectionInfoDaoImpl(b.u.e_2 database) {
        this.database = database;
        this.insertionAdapter = new b.u.c_2(database) {

            @Override
            public String c() {
                // nullif stores a uid of 0 as NULL rather than 0, so no row is written with the
                // key 0 by this statement. OR ABORT makes a duplicate uid fail the insert instead
                // of replacing the existing row.
                return "INSERT OR ABORT INTO `ConnectionInfoModel`(`uid`,`friendly_name`,`type`,`online`,`domain_url`,`epg_url`,`vod_url`,`username`,`password`,`epg_mode`,`epg_offset`,`group_channel_numbering`,`last_live_updated_time`,`last_vod_updated_time`,`last_series_updated_time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void a(b.w.a.f_2 statement, Object o) {
                ConnectionInfo connectionInfo = (ConnectionInfo) o;
                // Bind positions are 1-based and follow the column list in the SQL above. Shifting
                // one index silently stores values in the wrong columns.
                statement.a(1, connectionInfo.uid);
                // Null fields are bound explicitly as SQL NULL, one branch per nullable column.
                if (connectionInfo.friendlyName == null) {
                    statement.a(2);
                } else {
                    statement.a(2, connectionInfo.friendlyName);
                }
                if (connectionInfo.type == null) {
                    statement.a(3);
                } else {
                    statement.a(3, connectionInfo.type);
                }
                // online is stored as an integer, 1 for true and 0 for false. The readers treat
                // any non-zero value as true.
                statement.a(4, (long) (connectionInfo.online_ ? 1 : 0));
                if (connectionInfo.domainUrl == null) {
                    statement.a(5);
                } else {
                    statement.a(5, connectionInfo.domainUrl);
                }
                if (connectionInfo.epgUrl == null) {
                    statement.a(6);
                } else {
                    statement.a(6, connectionInfo.epgUrl);
                }
                if (connectionInfo.vodUrl == null) {
                    statement.a(7);
                } else {
                    statement.a(7, connectionInfo.vodUrl);
                }
                if (connectionInfo.username == null) {
                    statement.a(8);
                } else {
                    statement.a(8, connectionInfo.username);
                }
                if (connectionInfo.password == null) {
                    statement.a(9);
                } else {
                    statement.a(9, connectionInfo.password);
                }
                if (connectionInfo.epgMode == null) {
                    statement.a(10);
                } else {
                    statement.a(10, connectionInfo.epgMode);
                }
                if (connectionInfo.epgOffset == null) {
                    statement.a(11);
                } else {
                    statement.a(11, connectionInfo.epgOffset);
                }
                if (connectionInfo.groupChannelNumbering == null) {
                    statement.a(12);
                } else {
                    statement.a(12, connectionInfo.groupChannelNumbering);
                }
                // The three update times are bound without a null check, unlike the text columns.
                statement.a(13, connectionInfo.lastLiveUpdatedTime_);
                statement.a(14, connectionInfo.lastVodUpdatedTime_);
                statement.a(15, connectionInfo.lastSeriesUpdatedTime_);
            }
        };
        this.deletionAdapter = new b.u.b_2(database) {

            @Override
            public String c() {
                return "DELETE FROM `ConnectionInfoModel` WHERE `uid` = ?";
            }

            @Override
            public void a(b.w.a.f_2 statement, Object o) {
                ConnectionInfo connectionInfo = (ConnectionInfo) o;
                statement.a(1, connectionInfo.uid);
            }
        };
        new b.u.b_2(database) {

            @Override
            public String c() {
                // Binds the same 15 values as the insert, plus the uid again as parameter 16 for
                // the WHERE clause. Because uid is set to the value it is matched on, the row
                // keeps its key.
                return "UPDATE OR ABORT `ConnectionInfoModel` SET `uid` = ?,`friendly_name` = ?,`type` = ?,`online` = ?,`domain_url` = ?,`epg_url` = ?,`vod_url` = ?,`username` = ?,`password` = ?,`epg_mode` = ?,`epg_offset` = ?,`group_channel_numbering` = ?,`last_live_updated_time` = ?,`last_vod_updated_time` = ?,`last_series_updated_time` = ? WHERE `uid` = ?";
            }

            @Override
            public void a(b.w.a.f_2 statement, Object o) {
                ConnectionInfo connectionInfo = (ConnectionInfo) o;
                statement.a(1, connectionInfo.uid);
                if (connectionInfo.friendlyName == null) {
                    statement.a(2);
                } else {
                    statement.a(2, connectionInfo.friendlyName);
                }
                if (connectionInfo.type == null) {
                    statement.a(3);
                } else {
                    statement.a(3, connectionInfo.type);
                }
                statement.a(4, (long) (connectionInfo.online_ ? 1 : 0));
                if (connectionInfo.domainUrl == null) {
                    statement.a(5);
                } else {
                    statement.a(5, connectionInfo.domainUrl);
                }
                if (connectionInfo.epgUrl == null) {
                    statement.a(6);
                } else {
                    statement.a(6, connectionInfo.epgUrl);
                }
                if (connectionInfo.vodUrl == null) {
                    statement.a(7);
                } else {
                    statement.a(7, connectionInfo.vodUrl);
                }
                if (connectionInfo.username == null) {
                    statement.a(8);
                } else {
                    statement.a(8, connectionInfo.username);
                }
                if (connectionInfo.password == null) {
                    statement.a(9);
                } else {
                    statement.a(9, connectionInfo.password);
                }
                if (connectionInfo.epgMode == null) {
                    statement.a(10);
                } else {
                    statement.a(10, connectionInfo.epgMode);
                }
                if (connectionInfo.epgOffset == null) {
                    statement.a(11);
                } else {
                    statement.a(11, connectionInfo.epgOffset);
                }
                if (connectionInfo.groupChannelNumbering == null) {
                    statement.a(12);
                } else {
                    statement.a(12, connectionInfo.groupChannelNumbering);
                }
                statement.a(13, connectionInfo.lastLiveUpdatedTime_);
                statement.a(14, connectionInfo.lastVodUpdatedTime_);
                statement.a(15, connectionInfo.lastSeriesUpdatedTime_);
                statement.a(16, connectionInfo.uid);
            }
        };
        this.resetLiveUpdatedTimeStatement = new b.u.h_2(database) {

            @Override
            public String c() {
                // -1 marks a connection whose live data is not updated, and
                // getFirstLiveUpdatedConnection skips such rows. This reset and the series reset
                // match uid with =, while the VOD reset and the set statements use LIKE.
                return "UPDATE ConnectionInfoModel SET last_live_updated_time = -1 WHERE uid = ?";
            }
        };
        this.setLiveUpdatedTimeStatement = new b.u.h_2(database) {

            @Override
            public String c() {
                // With LIKE, the bound uid is compared as text. A plain number with no % or _
                // matches the same row as =.
                return "UPDATE ConnectionInfoModel SET last_live_updated_time = ? WHERE uid LIKE ?";
            }
        };
        this.resetVodUpdatedTimeStatement = new b.u.h_2(database) {

            @Override
            public String c() {
                return "UPDATE ConnectionInfoModel SET last_vod_updated_time = -1  WHERE uid LIKE ?";
            }
        };
        this.setVodUpdatedTimeStatement = new b.u.h_2(database) {

            @Override
            public String c() {
                return "UPDATE ConnectionInfoModel SET last_vod_updated_time = ? WHERE uid LIKE ?";
            }
        };
        this.resetSeriesUpdatedTimeStatement = new b.u.h_2(database) {

            @Override
            public String c() {
                return "UPDATE ConnectionInfoModel SET last_series_updated_time = -1 WHERE uid = ?";
            }
        };
        this.setSeriesUpdatedTimeStatement = new b.u.h_2(database) {

            @Override
            public String c() {
                return "UPDATE ConnectionInfoModel SET last_series_updated_time = ? WHERE uid LIKE ?";
            }
        };
        new b.u.h_2(database) {

            @Override
            public String c() {
                // Has no WHERE clause, so it removes every connection row.
                return "DELETE From ConnectionInfoModel";
            }
        };
    }

    @Override
    public List<ConnectionInfo> getConnectionsByType(String type) {
        b.u.g_2 query = b.u.g_2.a("SELECT * From ConnectionInfoModel WHERE type LIKE ?", 1);
        if (type == null) {
            query.a(1);
        } else {
            query.a(1, type);
        }
        Cursor cursor = this.database.a(query);
        try {
            // getColumnIndexOrThrow throws IllegalArgumentException for a missing column. A schema
            // rename therefore fails here rather than yielding misread data.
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
            // The list is presized to the row count. No matching rows gives an empty list, never
            // null.
            ArrayList<ConnectionInfo> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                ConnectionInfo connectionInfo = new ConnectionInfo();
                connectionInfo.uid = cursor.getLong(columnIndexOrThrow);
                connectionInfo.friendlyName = cursor.getString(columnIndexOrThrow2);
                connectionInfo.type = cursor.getString(columnIndexOrThrow3);
                connectionInfo.online_ = cursor.getInt(columnIndexOrThrow4) != 0;
                connectionInfo.domainUrl = cursor.getString(columnIndexOrThrow5);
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
                arrayList.add(connectionInfo);
            }
            return arrayList;
        } finally {
            // Closing in finally releases the cursor even if reading a row throws.
            cursor.close();
            query.b();
        }
    }

    @Override
    public ConnectionInfo getFirstLiveUpdatedConnection() {
        ConnectionInfo connectionInfo;
        b.u.g_2 query = b.u.g_2.a("SELECT * From ConnectionInfoModel WHERE last_live_updated_time != -1", 0);
        Cursor cursor = this.database.a(query);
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
            if (cursor.moveToFirst()) {
                connectionInfo = new ConnectionInfo();
                connectionInfo.uid = cursor.getLong(columnIndexOrThrow);
                connectionInfo.friendlyName = cursor.getString(columnIndexOrThrow2);
                connectionInfo.type = cursor.getString(columnIndexOrThrow3);
                connectionInfo.online_ = cursor.getInt(columnIndexOrThrow4) != 0;
                connectionInfo.domainUrl = cursor.getString(columnIndexOrThrow5);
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
            query.b();
        }
    }

    @Override
    public long getIdByNameAndDomain(String friendlyName, String domainUrl) {
        b.u.g_2 query = b.u.g_2.a("SELECT uid From ConnectionInfoModel WHERE friendly_name = ? AND domain_url = ?", 2);
        if (friendlyName == null) {
            query.a(1);
        } else {
            query.a(1, friendlyName);
        }
        if (domainUrl == null) {
            query.a(2);
        } else {
            query.a(2, domainUrl);
        }
        Cursor cursor = this.database.a(query);
        try {
            // Column 0 is uid, the only selected column.
            return !cursor.moveToFirst() ? 0 : cursor.getLong(0);
        } finally {
            cursor.close();
            query.b();
        }
    }

    @Override
    public void resetLiveUpdatedTime(long uid) {
        b.w.a.f_2 statement = this.resetLiveUpdatedTimeStatement.a();
        this.database.b();
        try {
            statement.a(1, uid);
            ((b.w.a.g.e_2) statement).b();
            this.database.j();
        } finally {
            this.database.d();
            // The statement is handed back in finally, so this happens even when execution throws.
            this.resetLiveUpdatedTimeStatement.a(statement);
        }
    }

    @Override
    public void resetSeriesUpdatedTime(long uid) {
        b.w.a.f_2 statement = this.resetSeriesUpdatedTimeStatement.a();
        this.database.b();
        try {
            statement.a(1, uid);
            ((b.w.a.g.e_2) statement).b();
            this.database.j();
        } finally {
            this.database.d();
            this.resetSeriesUpdatedTimeStatement.a(statement);
        }
    }

    @Override
    public void insert(ConnectionInfo connectionInfo) {
        this.database.b();
        try {
            super.insert(connectionInfo);
            this.database.j();
        } finally {
            this.database.d();
        }
    }
}
