/*
 * Room DAO over the ExternalPlayerModel table that maps rows to ChannelRef. It lists, inserts, and
 * looks up rows by player_package_name, and combines the lookup and insert so a row is added only
 * when no match exists.
 */
package app.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;

import app.livetv.model.ChannelRef;

import java.util.List;

@Dao
public abstract class ExternalPlayerDao {

    @Query("SELECT * From ExternalPlayerModel")
    abstract public List<ChannelRef> getAllPlayers();

    @Insert
    public abstract void insert(ChannelRef player);

    @Query("SELECT * From ExternalPlayerModel WHERE player_package_name = :packageName")
    public abstract ChannelRef findPlayerByPackageName(String packageName);

    /**
     * Runs the lookup and the insert in one transaction, so they commit or roll back together.
     */
    @Transaction
    public void insertPlayerIfAbsent(ChannelRef player) {
        // The value matched against player_package_name is the argument's channelLogo field.
        ChannelRef existingPlayer = findPlayerByPackageName(player.channelLogo);
        if (existingPlayer == null) {
            insert(player);
        }
    }

}
