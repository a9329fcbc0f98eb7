package app.db.dao;

import app.livetv.model.EpgModel;

/**
 * Stores EPGModel programme rows, each tied to a connection through connection_id.
 */
public final class EpgDaoImpl implements CacheSource {
    public final b.u.e_2 database;

    public final b.u.c_2 insertionAdapter;

    public final b.u.h_2 deleteByConnectionStatement;

    public final b.u.h_2 clearByConnectionStatement;


    public EpgDaoImpl(b.u.e_2 database) {
        this.database = database;
        this.insertionAdapter = new b.u.c_2(database) {

            @Override
            public String c() {
                // nullif stores a uid of 0 as NULL rather than 0. OR ABORT makes a duplicate uid
                // fail instead of replacing the row. connection_id, start_time and end_time are
                // bound without a null check.
                return "INSERT OR ABORT INTO `EPGModel`(`uid`,`connection_id`,`programme_title`,`programme_desc`,`epg_channel_id`,`start_time`,`end_time`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void a(b.w.a.f_2 statement, Object o) {
                EpgModel epgModel = (EpgModel) o;
                statement.a(1, epgModel.uid);
                statement.a(2, epgModel.getConnectionId());
                if (epgModel.programmeTitle == null) {
                    statement.a(3);
                } else {
                    statement.a(3, epgModel.programmeTitle);
                }
                if (epgModel.programmeDesc == null) {
                    statement.a(4);
                } else {
                    statement.a(4, epgModel.programmeDesc);
                }
                if (epgModel.epgChannelId == null) {
                    statement.a(5);
                } else {
                    statement.a(5, epgModel.epgChannelId);
                }
                statement.a(6, epgModel.startTime);
                statement.a(7, epgModel.endTime);
            }
        };
        new b.u.b_2(database) {

            @Override
            public String c() {
                return "UPDATE OR ABORT `EPGModel` SET `uid` = ?,`connection_id` = ?,`programme_title` = ?,`programme_desc` = ?,`epg_channel_id` = ?,`start_time` = ?,`end_time` = ? WHERE `uid` = ?";
            }

            @Override
            public void a(b.w.a.f_2 statement, Object o) {
                EpgModel epgModel = (EpgModel) o;
                statement.a(1, epgModel.uid);
                statement.a(2, epgModel.getConnectionId());
                if (epgModel.programmeTitle == null) {
                    statement.a(3);
                } else {
                    statement.a(3, epgModel.programmeTitle);
                }
                if (epgModel.programmeDesc == null) {
                    statement.a(4);
                } else {
                    statement.a(4, epgModel.programmeDesc);
                }
                if (epgModel.epgChannelId == null) {
                    statement.a(5);
                } else {
                    statement.a(5, epgModel.epgChannelId);
                }
                statement.a(6, epgModel.startTime);
                statement.a(7, epgModel.endTime);
                statement.a(8, epgModel.uid);
            }
        };
        this.deleteByConnectionStatement = new b.u.h_2(database) {

            @Override
            public String c() {
                // LIKE compares connection_id as text, so a plain numeric id matches exactly. Both
                // delete statements remove every programme of one connection.
                return "DELETE FROM EPGModel WHERE connection_id LIKE ?";
            }
        };
        this.clearByConnectionStatement = new b.u.h_2(database) {

            @Override
            public String c() {
                return "DELETE From EPGModel WHERE connection_id LIKE ?";
            }
        };
    }
}
