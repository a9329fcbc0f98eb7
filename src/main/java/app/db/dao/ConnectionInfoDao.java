/*
 * Room DAO for the ConnectionInfoModel table. It finds connections, resets their update times to
 * -1, and inserts a connection only when its name and URL are new.
 */
package app.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;

import app.livetv.model.ConnectionInfo;

import java.util.List;

@Dao
public abstract class ConnectionInfoDao {

    /**
     * type is a LIKE pattern, so % and _ act as wildcards. Without them the match is exact, apart
     * from the case of ASCII letters.
     */
    @Query("SELECT * From ConnectionInfoModel WHERE type LIKE :type")
    public abstract List<ConnectionInfo> getConnectionsByType(String type);

    /**
     * The first connection whose live data was fetched, that is, the one to log in with.
     */
    @Query("SELECT * From ConnectionInfoModel WHERE last_live_updated_time != -1")
    public abstract ConnectionInfo getFirstLiveUpdatedConnection();

    /**
     * 0 when no connection has this name and URL.
     */
    @Query("SELECT uid From ConnectionInfoModel WHERE friendly_name = :friendlyName AND domain_url = :domainUrl")
    public abstract long getIdByNameAndDomain(String friendlyName, String domainUrl);

    /**
     * -1 is the value getFirstLiveUpdatedConnection excludes, so after this reset the row no
     * longer qualifies there.
     */
    @Query("UPDATE ConnectionInfoModel SET last_live_updated_time = -1 WHERE uid = :uid")
    public abstract void resetLiveUpdatedTime(long uid);

    @Query("UPDATE ConnectionInfoModel SET last_series_updated_time = -1 WHERE uid = :uid")
    public abstract void resetSeriesUpdatedTime(long uid);

    @Insert
    public abstract void insertConnection(ConnectionInfo connectionInfo);

    /**
     * Stores the connection unless one with the same name and URL is stored already.
     */
    @Transaction
    public void insert(ConnectionInfo connectionInfo) {
        // The lookup and the insert run in one Room transaction, so they commit together.
        if (getIdByNameAndDomain(connectionInfo.friendlyName, connectionInfo.url) == 0) {
            insertConnection(connectionInfo);
        }
    }
}
