/*
 * Room DAO for the SeriesModel table, mapped to ScheduledProgramme. It reads rows by category,
 * name, favourite flag or a limit of eight, and it replaces a category's rows wholesale in one
 * transaction.
 */
package app.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;

import app.livetv.model.ScheduledProgramme;
import app.util.DebugLog;

import java.util.List;

@Dao
public abstract class SeriesDao {

    /**
     * The category id is a long, but the connection id is bound as a String.
     */
    @Query("SELECT * FROM   SeriesModel WHERE category_id =:categoriyId AND connection_id =:connectionId")
    public abstract List<ScheduledProgramme> getSeriesByCategory(long categoriyId, String connectionId);

    /**
     * Room's default conflict strategy aborts, so a duplicate primary key throws and, inside
     * replaceSeriesItems, rolls back the preceding delete.
     */
    @Insert
    public abstract void insertAll(List<ScheduledProgramme> items);

    @Transaction
    public void replaceSeriesItems(List<ScheduledProgramme> items, long categoryId) {
        // Deleting first and then inserting in one transaction swaps the category's contents
        // atomically. The delete filters only on category_id, so matching rows of every connection
        // are removed.
        deleteSeriesByCategory(categoryId);
        DebugLog.log();
        insertAll(items);
    }

    @Query("DELETE FROM SeriesModel WHERE category_id = :categoryId")
    public abstract void deleteSeriesByCategory(long categoryId);

    /**
     * Returns one row per distinct name within the category.
     */
    @Query("SELECT * FROM   SeriesModel WHERE category_id =:categoriyId group by name")
    public abstract List<ScheduledProgramme> getSeries(long categoriyId);

    @Query("SELECT * FROM   SeriesModel WHERE category_id =:categoriyId AND name LIKE '%' || :name || '%'")
    public abstract List<ScheduledProgramme> getSeriesByName(long categoriyId, String name);

    @Query("SELECT * FROM   SeriesModel WHERE category_id =:categoriyId AND favourite =1")
    public abstract List<ScheduledProgramme> getFavouriteSeries(long categoriyId);

    /**
     * Without ORDER BY, which eight rows come back is up to the database.
     */
    @Query("SELECT * FROM   SeriesModel WHERE category_id =:categoriyId LIMIT 8")
    public abstract List<ScheduledProgramme> getRecentSeries(long categoriyId);
}
