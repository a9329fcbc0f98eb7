/*
 * Stores SeriesModel rows and reads them back, with each row scoped to a connection id. A single
 * compiled insert writes whole lists of models, shared delete statements clear rows, and five
 * select methods copy cursor rows into new SeriesModel objects. Every statement and query runs
 * against the one RoomDatabase kept in __db. replaceVodItems and deleteMoviesByCategory wrap their
 * writes in a begin/end transaction pair. Each read method acquires a pooled query, binds the
 * connection id and any filter, then closes the cursor and releases the query in a finally block.
 */
package app.livetv.data.db.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import app.db.dao.VodDao;
import app.livetv.model.SeriesModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Narrows the inherited VodDao list operations to SeriesModel. Every read and delete here filters
 * on connection_id, so rows loaded for one connection never show up in another connection's
 * results.
 */
public final class SeriesDao extends VodDao {
  /**
   * The one database that every adapter, shared statement, query and transaction in this class is
   * built on or run against. Transactions begun here therefore cover every statement these methods
   * execute on it.
   */
  public final RoomDatabase __db;

  /**
   * Holds one compiled INSERT that is bound and executed once for each model handed to insertAll.
   */
  public final EntityInsertionAdapter __insertionAdapterOfSeriesModel;

  /**
   * A reusable DELETE keyed by connection id. Each acquire() must be paired with a release(), as
   * deleteMoviesByCategory does in its finally block, so the statement returns to the pool even
   * when the delete throws.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteMoviesByCategory;

  /**
   * A reusable UPDATE taking three values in this order: the favourite flag, the connection id and
   * the series id. Because it matches on both ids, a series with the same series_id under another
   * connection is left untouched.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateFavourite;

  public SeriesDao(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSeriesModel = new EntityInsertionAdapter(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a uid of 0 into NULL. A model whose uid was never set is therefore
        // inserted with NULL in that column instead of 0; for example, uids 0, 0 and 7 are written
        // as NULL, NULL and 7. OR ABORT makes a constraint conflict throw out of the insert.
        return "INSERT OR ABORT INTO `SeriesModel`(`uid`,`connection_id`,`category_id`,`category_name`,`num`,`name`,`series_id`,`stream_icon`,`plot`,`cast`,`director`,`genre`,`releaseDate`,`last_modified`,`rating`,`rating_5based`,`backdrop_image`,`youtube_trailer`,`episode_run_time`,`parental_control`,`favourite`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Object object) {
        // The adapter receives a plain Object, so anything other than a SeriesModel fails here
        // with a ClassCastException before any value is bound.
        final SeriesModel value = (SeriesModel) object;
        // Parameter positions follow the column order in createQuery, counting from 1. For
        // example, backdrop_image is the 17th column and binds at 17. Adding or moving a column
        // means shifting every later index in both the query and this method.
        statement.bindLong(1, value.uid);
        statement.bindLong(2, value.connectionId);
        // Each nullable String goes through bindNull when it is null, so the column stores SQL
        // NULL. The read methods then get null back from getString for that column.
        if (value.categoryId == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.categoryId);
        }
        if (value.categoryName == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.categoryName);
        }
        statement.bindLong(5, value.num);
        if (value.name == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.name);
        }
        if (value.seriesId == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.seriesId);
        }
        if (value.streamIcon == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.streamIcon);
        }
        if (value.plot == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.plot);
        }
        if (value.cast == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.cast);
        }
        if (value.director == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.director);
        }
        if (value.genre == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, value.genre);
        }
        if (value.releaseDate == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, value.releaseDate);
        }
        if (value.lastModified == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, value.lastModified);
        }
        // The stored rating values come from the getters, while the read methods assign the
        // columns straight to the rating and rating5Based fields. A row therefore holds whatever
        // getRating() and getRating5Based() return at insert time.
        statement.bindLong(15, value.getRating());
        statement.bindLong(16, value.getRating5Based());
        if (value.backdropImage == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, value.backdropImage);
        }
        if (value.youtubeTrailer == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, value.youtubeTrailer);
        }
        if (value.episodeRunTime == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, value.episodeRunTime);
        }
        // Both booleans are stored as 1 for true and 0 for false. The read methods map them back
        // with != 0, so any non-zero value in the column reads as true.
        statement.bindLong(20, value.isParentalControl() ? 1 : 0);
        statement.bindLong(21, value.favourite ? 1 : 0);
      }
    };
    new EntityDeletionOrUpdateAdapter(__db) {
      @Override
      public String createQuery() {
        // Takes 22 parameters: the 21 SET values in the same order as the insert, then the uid
        // again for the WHERE clause.
        return "UPDATE OR ABORT `SeriesModel` SET `uid` = ?,`connection_id` = ?,`category_id` = ?,`category_name` = ?,`num` = ?,`name` = ?,`series_id` = ?,`stream_icon` = ?,`plot` = ?,`cast` = ?,`director` = ?,`genre` = ?,`releaseDate` = ?,`last_modified` = ?,`rating` = ?,`rating_5based` = ?,`backdrop_image` = ?,`youtube_trailer` = ?,`episode_run_time` = ?,`parental_control` = ?,`favourite` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Object object) {
        // Same cast and the same 1-to-21 binding order as the insert adapter, so both bind methods
        // must change together when a column changes.
        final SeriesModel value = (SeriesModel) object;
        statement.bindLong(1, value.uid);
        statement.bindLong(2, value.connectionId);
        if (value.categoryId == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.categoryId);
        }
        if (value.categoryName == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.categoryName);
        }
        statement.bindLong(5, value.num);
        if (value.name == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.name);
        }
        if (value.seriesId == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.seriesId);
        }
        if (value.streamIcon == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.streamIcon);
        }
        if (value.plot == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.plot);
        }
        if (value.cast == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.cast);
        }
        if (value.director == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.director);
        }
        if (value.genre == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, value.genre);
        }
        if (value.releaseDate == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, value.releaseDate);
        }
        if (value.lastModified == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, value.lastModified);
        }
        statement.bindLong(15, value.getRating());
        statement.bindLong(16, value.getRating5Based());
        if (value.backdropImage == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, value.backdropImage);
        }
        if (value.youtubeTrailer == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, value.youtubeTrailer);
        }
        if (value.episodeRunTime == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, value.episodeRunTime);
        }
        statement.bindLong(20, value.isParentalControl() ? 1 : 0);
        statement.bindLong(21, value.favourite ? 1 : 0);
        // The 22nd parameter repeats the model's uid. The row is matched by its key, and the SET
        // uid = ? at position 1 leaves that key unchanged.
        statement.bindLong(22, value.uid);
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Takes no parameters and removes every row, whatever its connection.
        final String query = "DELETE FROM SeriesModel";
        return query;
      }
    };
    this.__preparedStmtOfDeleteMoviesByCategory = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The connection id is bound as a number. It has no % or _ wildcard, so LIKE matches only
        // rows whose connection_id has the same text form. For example, 5 matches 5 but not 15.
        final String query = "DELETE From SeriesModel WHERE connection_id LIKE ?";
        return query;
      }
    };
    this.__preparedStmtOfUpdateFavourite = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The flag is expected as 1 or 0, the same encoding the insert adapter uses for favourite.
        final String query = "UPDATE SeriesModel SET favourite = ? WHERE connection_id = ? AND series_id = ?";
        return query;
      }
    };
  }

  /**
   * Runs the inherited replace logic between __db.beginTransaction() and __db.endTransaction(). __db.setTransactionSuccessful() is reached only if
   * super.replaceVodItems returns without throwing. __db.endTransaction() runs in every case.
   */
  @Override
  public void replaceVodItems(final List<SeriesModel> vodItems, final long connectionId) {
    __db.beginTransaction();
    try {
      // Any exception from the inherited logic skips __db.setTransactionSuccessful() below and goes straight to the
      // finally block.
      super.replaceVodItems(vodItems, connectionId);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<SeriesModel> items) {
    // Binds and executes the shared insert once per list item, in list order. This method opens no
    // transaction of its own. An OR ABORT conflict throws out of the loop, so items after the
    // failing one are not inserted.
    __insertionAdapterOfSeriesModel.insert(items);
  }

  @Override
  public void deleteMoviesByCategory(final long connectionId) {
    // The statement is acquired before the transaction starts. The finally block below releases
    // it, so it is handed back even if beginTransaction or the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMoviesByCategory.acquire();
    __db.beginTransaction();
    try {
      // Binding happens inside the try, so a failure while binding still reaches endTransaction
      // and release.
      _stmt.bindLong(1, connectionId);
      // The number of deleted rows is discarded. Zero matching rows is not treated as an error.
      _stmt.executeUpdateDelete();
      // The transaction is marked successful only after the delete has run. If executeUpdateDelete
      // throws, endTransaction rolls the delete back instead of committing it.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Runs after __db.endTransaction(), whether or not the delete succeeded.
      __preparedStmtOfDeleteMoviesByCategory.release(_stmt);
    }
  }

  @Override
  public List<SeriesModel> getMovies(final long connectionId) {
    // Returns every row of the given connection. With no ORDER BY clause, the list order is
    // whatever order SQLite scans the rows in.
    final String _sql = "SELECT * From SeriesModel WHERE connection_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, connectionId);
    // The query runs at once and hands back a cursor. The try/finally that follows owns that
    // cursor and the pooled query from this point on.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once, before the loop, instead of once per row.
      // getColumnIndexOrThrow throws if the result lacks any of these columns, for example after a
      // column is renamed in the table but not here.
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfConnectionId = _cursor.getColumnIndexOrThrow("connection_id");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
      final int _cursorIndexOfCategoryName = _cursor.getColumnIndexOrThrow("category_name");
      final int _cursorIndexOfNum = _cursor.getColumnIndexOrThrow("num");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfSeriesId = _cursor.getColumnIndexOrThrow("series_id");
      final int _cursorIndexOfStreamIcon = _cursor.getColumnIndexOrThrow("stream_icon");
      final int _cursorIndexOfPlot = _cursor.getColumnIndexOrThrow("plot");
      final int _cursorIndexOfCast = _cursor.getColumnIndexOrThrow("cast");
      final int _cursorIndexOfDirector = _cursor.getColumnIndexOrThrow("director");
      final int _cursorIndexOfGenre = _cursor.getColumnIndexOrThrow("genre");
      final int _cursorIndexOfReleaseDate = _cursor.getColumnIndexOrThrow("releaseDate");
      final int _cursorIndexOfLastModified = _cursor.getColumnIndexOrThrow("last_modified");
      final int _cursorIndexOfRating = _cursor.getColumnIndexOrThrow("rating");
      final int _cursorIndexOfRating5Based = _cursor.getColumnIndexOrThrow("rating_5based");
      final int _cursorIndexOfBackdropImage = _cursor.getColumnIndexOrThrow("backdrop_image");
      final int _cursorIndexOfYoutubeTrailer = _cursor.getColumnIndexOrThrow("youtube_trailer");
      final int _cursorIndexOfEpisodeRunTime = _cursor.getColumnIndexOrThrow("episode_run_time");
      final int _cursorIndexOfParentalControl = _cursor.getColumnIndexOrThrow("parental_control");
      final int _cursorIndexOfFavourite = _cursor.getColumnIndexOrThrow("favourite");
      // The list is sized to the cursor's row count up front. An empty result gives an empty list,
      // never null.
      final List<SeriesModel> _result = new ArrayList<SeriesModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SeriesModel _item;
        _item = new SeriesModel();
        // Each row becomes a new SeriesModel whose public fields are set column by column. Unlike
        // the insert path, no setters or getters are involved.
        _item.uid = _cursor.getLong(_cursorIndexOfUid);
        _item.connectionId = _cursor.getLong(_cursorIndexOfConnectionId);
        _item.categoryId = _cursor.getString(_cursorIndexOfCategoryId);
        _item.categoryName = _cursor.getString(_cursorIndexOfCategoryName);
        _item.num = _cursor.getLong(_cursorIndexOfNum);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.seriesId = _cursor.getString(_cursorIndexOfSeriesId);
        _item.streamIcon = _cursor.getString(_cursorIndexOfStreamIcon);
        _item.plot = _cursor.getString(_cursorIndexOfPlot);
        _item.cast = _cursor.getString(_cursorIndexOfCast);
        _item.director = _cursor.getString(_cursorIndexOfDirector);
        _item.genre = _cursor.getString(_cursorIndexOfGenre);
        _item.releaseDate = _cursor.getString(_cursorIndexOfReleaseDate);
        _item.lastModified = _cursor.getString(_cursorIndexOfLastModified);
        _item.rating = _cursor.getInt(_cursorIndexOfRating);
        _item.rating5Based = _cursor.getInt(_cursorIndexOfRating5Based);
        _item.backdropImage = _cursor.getString(_cursorIndexOfBackdropImage);
        _item.youtubeTrailer = _cursor.getString(_cursorIndexOfYoutubeTrailer);
        _item.episodeRunTime = _cursor.getString(_cursorIndexOfEpisodeRunTime);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfParentalControl);
        // parental_control is stored as an integer. Only 0 reads as false; any other value reads
        // as true.
        _item.parentalControl = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfFavourite);
        _item.favourite = _tmp_1 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released. Because this runs in finally, both
      // happen on a normal return and when a column lookup or read throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SeriesModel> getFavouriteMovies(final long connectionId) {
    // Keeps only the rows of this connection flagged as favourite. The insert adapter writes that
    // flag as 1, and the filter compares the column with '1'.
    final String _sql = "SELECT * FROM SeriesModel WHERE connection_id =? AND favourite = '1'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, connectionId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfConnectionId = _cursor.getColumnIndexOrThrow("connection_id");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
      final int _cursorIndexOfCategoryName = _cursor.getColumnIndexOrThrow("category_name");
      final int _cursorIndexOfNum = _cursor.getColumnIndexOrThrow("num");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfSeriesId = _cursor.getColumnIndexOrThrow("series_id");
      final int _cursorIndexOfStreamIcon = _cursor.getColumnIndexOrThrow("stream_icon");
      final int _cursorIndexOfPlot = _cursor.getColumnIndexOrThrow("plot");
      final int _cursorIndexOfCast = _cursor.getColumnIndexOrThrow("cast");
      final int _cursorIndexOfDirector = _cursor.getColumnIndexOrThrow("director");
      final int _cursorIndexOfGenre = _cursor.getColumnIndexOrThrow("genre");
      final int _cursorIndexOfReleaseDate = _cursor.getColumnIndexOrThrow("releaseDate");
      final int _cursorIndexOfLastModified = _cursor.getColumnIndexOrThrow("last_modified");
      final int _cursorIndexOfRating = _cursor.getColumnIndexOrThrow("rating");
      final int _cursorIndexOfRating5Based = _cursor.getColumnIndexOrThrow("rating_5based");
      final int _cursorIndexOfBackdropImage = _cursor.getColumnIndexOrThrow("backdrop_image");
      final int _cursorIndexOfYoutubeTrailer = _cursor.getColumnIndexOrThrow("youtube_trailer");
      final int _cursorIndexOfEpisodeRunTime = _cursor.getColumnIndexOrThrow("episode_run_time");
      final int _cursorIndexOfParentalControl = _cursor.getColumnIndexOrThrow("parental_control");
      final int _cursorIndexOfFavourite = _cursor.getColumnIndexOrThrow("favourite");
      // Same row-to-model copy as getMovies. A connection with no favourites yields an empty list.
      final List<SeriesModel> _result = new ArrayList<SeriesModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SeriesModel _item;
        _item = new SeriesModel();
        _item.uid = _cursor.getLong(_cursorIndexOfUid);
        _item.connectionId = _cursor.getLong(_cursorIndexOfConnectionId);
        _item.categoryId = _cursor.getString(_cursorIndexOfCategoryId);
        _item.categoryName = _cursor.getString(_cursorIndexOfCategoryName);
        _item.num = _cursor.getLong(_cursorIndexOfNum);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.seriesId = _cursor.getString(_cursorIndexOfSeriesId);
        _item.streamIcon = _cursor.getString(_cursorIndexOfStreamIcon);
        _item.plot = _cursor.getString(_cursorIndexOfPlot);
        _item.cast = _cursor.getString(_cursorIndexOfCast);
        _item.director = _cursor.getString(_cursorIndexOfDirector);
        _item.genre = _cursor.getString(_cursorIndexOfGenre);
        _item.releaseDate = _cursor.getString(_cursorIndexOfReleaseDate);
        _item.lastModified = _cursor.getString(_cursorIndexOfLastModified);
        _item.rating = _cursor.getInt(_cursorIndexOfRating);
        _item.rating5Based = _cursor.getInt(_cursorIndexOfRating5Based);
        _item.backdropImage = _cursor.getString(_cursorIndexOfBackdropImage);
        _item.youtubeTrailer = _cursor.getString(_cursorIndexOfYoutubeTrailer);
        _item.episodeRunTime = _cursor.getString(_cursorIndexOfEpisodeRunTime);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfParentalControl);
        _item.parentalControl = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfFavourite);
        _item.favourite = _tmp_1 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SeriesModel> getRecentMovies(final long connectionId) {
    // GROUP BY category_id with SELECT * and no aggregate gives one row per distinct category_id
    // of the connection. SQLite fills the other columns from one row of each group, and the query
    // does not say which row. For example, three series in category 4 produce a single model for
    // that category.
    final String _sql = "SELECT * FROM SeriesModel WHERE connection_id = ? GROUP BY category_id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, connectionId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfConnectionId = _cursor.getColumnIndexOrThrow("connection_id");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
      final int _cursorIndexOfCategoryName = _cursor.getColumnIndexOrThrow("category_name");
      final int _cursorIndexOfNum = _cursor.getColumnIndexOrThrow("num");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfSeriesId = _cursor.getColumnIndexOrThrow("series_id");
      final int _cursorIndexOfStreamIcon = _cursor.getColumnIndexOrThrow("stream_icon");
      final int _cursorIndexOfPlot = _cursor.getColumnIndexOrThrow("plot");
      final int _cursorIndexOfCast = _cursor.getColumnIndexOrThrow("cast");
      final int _cursorIndexOfDirector = _cursor.getColumnIndexOrThrow("director");
      final int _cursorIndexOfGenre = _cursor.getColumnIndexOrThrow("genre");
      final int _cursorIndexOfReleaseDate = _cursor.getColumnIndexOrThrow("releaseDate");
      final int _cursorIndexOfLastModified = _cursor.getColumnIndexOrThrow("last_modified");
      final int _cursorIndexOfRating = _cursor.getColumnIndexOrThrow("rating");
      final int _cursorIndexOfRating5Based = _cursor.getColumnIndexOrThrow("rating_5based");
      final int _cursorIndexOfBackdropImage = _cursor.getColumnIndexOrThrow("backdrop_image");
      final int _cursorIndexOfYoutubeTrailer = _cursor.getColumnIndexOrThrow("youtube_trailer");
      final int _cursorIndexOfEpisodeRunTime = _cursor.getColumnIndexOrThrow("episode_run_time");
      final int _cursorIndexOfParentalControl = _cursor.getColumnIndexOrThrow("parental_control");
      final int _cursorIndexOfFavourite = _cursor.getColumnIndexOrThrow("favourite");
      // The list length equals the number of distinct category ids for the connection, not the
      // number of series rows.
      final List<SeriesModel> _result = new ArrayList<SeriesModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SeriesModel _item;
        _item = new SeriesModel();
        _item.uid = _cursor.getLong(_cursorIndexOfUid);
        _item.connectionId = _cursor.getLong(_cursorIndexOfConnectionId);
        _item.categoryId = _cursor.getString(_cursorIndexOfCategoryId);
        _item.categoryName = _cursor.getString(_cursorIndexOfCategoryName);
        _item.num = _cursor.getLong(_cursorIndexOfNum);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.seriesId = _cursor.getString(_cursorIndexOfSeriesId);
        _item.streamIcon = _cursor.getString(_cursorIndexOfStreamIcon);
        _item.plot = _cursor.getString(_cursorIndexOfPlot);
        _item.cast = _cursor.getString(_cursorIndexOfCast);
        _item.director = _cursor.getString(_cursorIndexOfDirector);
        _item.genre = _cursor.getString(_cursorIndexOfGenre);
        _item.releaseDate = _cursor.getString(_cursorIndexOfReleaseDate);
        _item.lastModified = _cursor.getString(_cursorIndexOfLastModified);
        _item.rating = _cursor.getInt(_cursorIndexOfRating);
        _item.rating5Based = _cursor.getInt(_cursorIndexOfRating5Based);
        _item.backdropImage = _cursor.getString(_cursorIndexOfBackdropImage);
        _item.youtubeTrailer = _cursor.getString(_cursorIndexOfYoutubeTrailer);
        _item.episodeRunTime = _cursor.getString(_cursorIndexOfEpisodeRunTime);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfParentalControl);
        _item.parentalControl = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfFavourite);
        _item.favourite = _tmp_1 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SeriesModel> getMoviesByCategory(final long connectionId, final String category) {
    // category is matched with LIKE, so a caller may pass % or _ wildcards. Without them the value
    // must equal category_id, with ASCII letters compared case-insensitively. A null category
    // binds NULL, and LIKE NULL is never true, so the result is empty.
    final String _sql = "SELECT * From SeriesModel WHERE category_id LIKE ? AND connection_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (category == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, category);
    }
    // The second placeholder takes the connection id, so the category filter and the connection
    // filter must both hold for a row to be returned.
    _argIndex = 2;
    _statement.bindLong(_argIndex, connectionId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfConnectionId = _cursor.getColumnIndexOrThrow("connection_id");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
      final int _cursorIndexOfCategoryName = _cursor.getColumnIndexOrThrow("category_name");
      final int _cursorIndexOfNum = _cursor.getColumnIndexOrThrow("num");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfSeriesId = _cursor.getColumnIndexOrThrow("series_id");
      final int _cursorIndexOfStreamIcon = _cursor.getColumnIndexOrThrow("stream_icon");
      final int _cursorIndexOfPlot = _cursor.getColumnIndexOrThrow("plot");
      final int _cursorIndexOfCast = _cursor.getColumnIndexOrThrow("cast");
      final int _cursorIndexOfDirector = _cursor.getColumnIndexOrThrow("director");
      final int _cursorIndexOfGenre = _cursor.getColumnIndexOrThrow("genre");
      final int _cursorIndexOfReleaseDate = _cursor.getColumnIndexOrThrow("releaseDate");
      final int _cursorIndexOfLastModified = _cursor.getColumnIndexOrThrow("last_modified");
      final int _cursorIndexOfRating = _cursor.getColumnIndexOrThrow("rating");
      final int _cursorIndexOfRating5Based = _cursor.getColumnIndexOrThrow("rating_5based");
      final int _cursorIndexOfBackdropImage = _cursor.getColumnIndexOrThrow("backdrop_image");
      final int _cursorIndexOfYoutubeTrailer = _cursor.getColumnIndexOrThrow("youtube_trailer");
      final int _cursorIndexOfEpisodeRunTime = _cursor.getColumnIndexOrThrow("episode_run_time");
      final int _cursorIndexOfParentalControl = _cursor.getColumnIndexOrThrow("parental_control");
      final int _cursorIndexOfFavourite = _cursor.getColumnIndexOrThrow("favourite");
      // Same per-row copy as getMovies. No match gives an empty list.
      final List<SeriesModel> _result = new ArrayList<SeriesModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SeriesModel _item;
        _item = new SeriesModel();
        _item.uid = _cursor.getLong(_cursorIndexOfUid);
        _item.connectionId = _cursor.getLong(_cursorIndexOfConnectionId);
        _item.categoryId = _cursor.getString(_cursorIndexOfCategoryId);
        _item.categoryName = _cursor.getString(_cursorIndexOfCategoryName);
        _item.num = _cursor.getLong(_cursorIndexOfNum);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.seriesId = _cursor.getString(_cursorIndexOfSeriesId);
        _item.streamIcon = _cursor.getString(_cursorIndexOfStreamIcon);
        _item.plot = _cursor.getString(_cursorIndexOfPlot);
        _item.cast = _cursor.getString(_cursorIndexOfCast);
        _item.director = _cursor.getString(_cursorIndexOfDirector);
        _item.genre = _cursor.getString(_cursorIndexOfGenre);
        _item.releaseDate = _cursor.getString(_cursorIndexOfReleaseDate);
        _item.lastModified = _cursor.getString(_cursorIndexOfLastModified);
        _item.rating = _cursor.getInt(_cursorIndexOfRating);
        _item.rating5Based = _cursor.getInt(_cursorIndexOfRating5Based);
        _item.backdropImage = _cursor.getString(_cursorIndexOfBackdropImage);
        _item.youtubeTrailer = _cursor.getString(_cursorIndexOfYoutubeTrailer);
        _item.episodeRunTime = _cursor.getString(_cursorIndexOfEpisodeRunTime);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfParentalControl);
        _item.parentalControl = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfFavourite);
        _item.favourite = _tmp_1 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SeriesModel> getMoviesByName(final long connectionId, final String name) {
    // name is matched with LIKE, so any wildcards must come from the caller. For example, "%war%"
    // matches "Star Wars", because SQLite's LIKE ignores ASCII case by default. A plain name
    // without wildcards must match the whole stored name.
    final String _sql = "SELECT * From SeriesModel WHERE name LIKE ? AND connection_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null name binds NULL. LIKE NULL is never true, so the method returns an empty list instead
    // of every series of the connection.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, connectionId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfConnectionId = _cursor.getColumnIndexOrThrow("connection_id");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
      final int _cursorIndexOfCategoryName = _cursor.getColumnIndexOrThrow("category_name");
      final int _cursorIndexOfNum = _cursor.getColumnIndexOrThrow("num");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfSeriesId = _cursor.getColumnIndexOrThrow("series_id");
      final int _cursorIndexOfStreamIcon = _cursor.getColumnIndexOrThrow("stream_icon");
      final int _cursorIndexOfPlot = _cursor.getColumnIndexOrThrow("plot");
      final int _cursorIndexOfCast = _cursor.getColumnIndexOrThrow("cast");
      final int _cursorIndexOfDirector = _cursor.getColumnIndexOrThrow("director");
      final int _cursorIndexOfGenre = _cursor.getColumnIndexOrThrow("genre");
      final int _cursorIndexOfReleaseDate = _cursor.getColumnIndexOrThrow("releaseDate");
      final int _cursorIndexOfLastModified = _cursor.getColumnIndexOrThrow("last_modified");
      final int _cursorIndexOfRating = _cursor.getColumnIndexOrThrow("rating");
      final int _cursorIndexOfRating5Based = _cursor.getColumnIndexOrThrow("rating_5based");
      final int _cursorIndexOfBackdropImage = _cursor.getColumnIndexOrThrow("backdrop_image");
      final int _cursorIndexOfYoutubeTrailer = _cursor.getColumnIndexOrThrow("youtube_trailer");
      final int _cursorIndexOfEpisodeRunTime = _cursor.getColumnIndexOrThrow("episode_run_time");
      final int _cursorIndexOfParentalControl = _cursor.getColumnIndexOrThrow("parental_control");
      final int _cursorIndexOfFavourite = _cursor.getColumnIndexOrThrow("favourite");
      // Rows are copied exactly as in the other read methods, and the cursor and query are
      // released in the finally block below.
      final List<SeriesModel> _result = new ArrayList<SeriesModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SeriesModel _item;
        _item = new SeriesModel();
        _item.uid = _cursor.getLong(_cursorIndexOfUid);
        _item.connectionId = _cursor.getLong(_cursorIndexOfConnectionId);
        _item.categoryId = _cursor.getString(_cursorIndexOfCategoryId);
        _item.categoryName = _cursor.getString(_cursorIndexOfCategoryName);
        _item.num = _cursor.getLong(_cursorIndexOfNum);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.seriesId = _cursor.getString(_cursorIndexOfSeriesId);
        _item.streamIcon = _cursor.getString(_cursorIndexOfStreamIcon);
        _item.plot = _cursor.getString(_cursorIndexOfPlot);
        _item.cast = _cursor.getString(_cursorIndexOfCast);
        _item.director = _cursor.getString(_cursorIndexOfDirector);
        _item.genre = _cursor.getString(_cursorIndexOfGenre);
        _item.releaseDate = _cursor.getString(_cursorIndexOfReleaseDate);
        _item.lastModified = _cursor.getString(_cursorIndexOfLastModified);
        _item.rating = _cursor.getInt(_cursorIndexOfRating);
        _item.rating5Based = _cursor.getInt(_cursorIndexOfRating5Based);
        _item.backdropImage = _cursor.getString(_cursorIndexOfBackdropImage);
        _item.youtubeTrailer = _cursor.getString(_cursorIndexOfYoutubeTrailer);
        _item.episodeRunTime = _cursor.getString(_cursorIndexOfEpisodeRunTime);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfParentalControl);
        _item.parentalControl = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfFavourite);
        _item.favourite = _tmp_1 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
