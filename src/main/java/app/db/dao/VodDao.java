/*
 * Room DAO for the VodModel table, mapped to SeriesModel, which mirrors SeriesDao. It reads movies
 * by category, name substring, favourite flag or a limit of eight, and replaces a category's rows
 * in one transaction.
 */
package app.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;

import app.livetv.model.SeriesModel;

import java.util.List;

@Dao
public abstract class VodDao {

    @Query("SELECT * FROM   VodModel WHERE category_id =:categoriyId AND connection_id =:connectionId")
    public abstract List<SeriesModel> getMoviesByCategory(long categoriyId, String connectionId);

    @Insert
    public abstract void insertAll(List<SeriesModel> items);

    /**
     * If insertAll fails, the transaction rolls back the delete, leaving the old rows in place.
     */
    @Transaction
    public void replaceVodItems(List<SeriesModel> items, long categoryId) {
        deleteMoviesByCategory(categoryId);
        insertAll(items);
    }

    /**
     * Filters only on category_id, so rows of that category under any connection_id are removed.
     */
    @Query("DELETE FROM VodModel WHERE category_id = :categoryId")
    public abstract void deleteMoviesByCategory(long categoryId);

    /**
     * Grouping by name collapses rows sharing a name to one.
     */
    @Query("SELECT * FROM   VodModel WHERE category_id =:categoriyId group by name")
    public abstract List<SeriesModel> getMovies(long categoriyId);

    @Query("SELECT * FROM   VodModel WHERE category_id =:categoriyId AND name LIKE '%' || :name || '%'")
    public abstract List<SeriesModel> getMoviesByName(long categoriyId, String name);

    @Query("SELECT * FROM   VodModel WHERE category_id =:categoriyId AND favourite =1")
    public abstract List<SeriesModel> getFavouriteMovies(long categoriyId);

    /**
     * No ORDER BY is given, so the database chooses which eight rows to return.
     */
    @Query("SELECT * FROM   VodModel WHERE category_id =:categoriyId LIMIT 8")
    public abstract List<SeriesModel> getRecentMovies(long categoriyId);

}
