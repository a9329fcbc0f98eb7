/*
 * Room DAO whose single query reads every row of the VpnServer table as ChannelModel objects.
 */
package app.db.dao;

import androidx.room.Dao;
import androidx.room.Query;

import app.livetv.model.ChannelModel;

import java.util.List;

@Dao
public abstract class ChannelDao {

    @Query("select * from VpnServer")
    public abstract List<ChannelModel> getChannels();

}
