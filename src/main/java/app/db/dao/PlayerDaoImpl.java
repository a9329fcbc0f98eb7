package app.db.dao;

import android.database.Cursor;

import app.livetv.model.ChannelRef;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the ExternalPlayerModel table through ChannelRef. channelId maps to uid,
 * channelName to player_name, and channelLogo to player_package_name.
 */
public final class PlayerDaoImpl extends ExternalPlayerDao {
    public final b.u.e_2 database;

    public final b.u.c_2 insertionAdapter;

    public final b.u.b_2 deletionAdapter;

    
    public PlayerDaoImpl(b.u.e_2 database) {
        this.database = database;
        this.insertionAdapter = new b.u.c_2(database) {

            @Override
            public String c() {
                // nullif stores a channelId of 0 as NULL rather than 0. OR ABORT fails on a
                // duplicate uid instead of replacing the row.
                return "INSERT OR ABORT INTO `ExternalPlayerModel`(`uid`,`player_name`,`player_package_name`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void a(b.w.a.f_2 statement, Object o) {
                ChannelRef channelRef = (ChannelRef) o;
                statement.a(1, channelRef.getChannelId());
                if (channelRef.channelName == null) {
                    statement.a(2);
                } else {
                    statement.a(2, channelRef.channelName);
                }
                if (channelRef.channelLogo == null) {
                    statement.a(3);
                } else {
                    statement.a(3, channelRef.channelLogo);
                }
            }
        };
        this.deletionAdapter = new b.u.b_2(database) {

            @Override
            public String c() {
                return "DELETE FROM `ExternalPlayerModel` WHERE `uid` = ?";
            }

            @Override
            public void a(b.w.a.f_2 statement, Object o) {
                // Deletes by the same id that insertion binds as uid.
                statement.a(1, ((ChannelRef) o).getChannelId());
            }
        };
    }

    @Override
    public void insertPlayerIfAbsent(ChannelRef channelRef) {
        this.database.b();
        try {
            super.insertPlayerIfAbsent(channelRef);
            this.database.j();
        } finally {
            this.database.d();
        }
    }

    @Override
    public List<ChannelRef> getAllPlayers() {
        b.u.g_2 query = b.u.g_2.a("SELECT * From ExternalPlayerModel", 0);
        Cursor cursor = this.database.a(query);
        try {
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow("uid");
            int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("player_name");
            int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("player_package_name");
            // Presized to the row count. An empty table gives an empty list.
            ArrayList<ChannelRef> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                ChannelRef channelRef = new ChannelRef();
                channelRef.channelId = cursor.getLong(columnIndexOrThrow);
                channelRef.channelName = cursor.getString(columnIndexOrThrow2);
                channelRef.channelLogo = cursor.getString(columnIndexOrThrow3);
                arrayList.add(channelRef);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.b();
        }
    }
}
