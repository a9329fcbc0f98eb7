/*
 * Stores and loads ScheduledProgramme objects in the VodModel table through Room, mapping each
 * object's fields by position onto the table's seventeen columns. The constructor builds compiled
 * statement templates against the shared RoomDatabase. Writes go through the insertion adapter or
 * a reusable delete statement. Reads bind a connection id, and for two of them a LIKE pattern,
 * into a pooled query, then walk the cursor to build one object per row. Every acquired statement
 * or query is returned to its pool in a finally block, and the two methods that open a transaction
 * on __db close it there as well.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.livetv.model.ScheduledProgramme;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO implementation of SeriesDao whose rows are VodModel records carried in
 * ScheduledProgramme objects; bind index N on write and the Nth column name on read refer to the
 * same column, so the field-to-column pairing stays symmetric.
 */
public final class VodDao2 extends SeriesDao {
  /**
   * Database that every statement, query and transaction in this class runs against; its
   * transaction calls must be paired begin/end on the same thread.
   */
  public final RoomDatabase __db;

  /**
   * Insert adapter whose SQL and bind order define the field-to-column mapping that the read
   * methods mirror.
   */
  public final EntityInsertionAdapter<ScheduledProgramme> __insertionAdapterOfSeriesEntity;

  /**
   * Reusable compiled DELETE filtered on connection_id; acquired and released around each use in
   * deleteSeriesByCategory.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteByConnection;

  /**
   * Reusable compiled UPDATE that sets favourite for one connection_id and stream_id pair; it
   * takes three bind arguments in that order.
   */
  public final SharedSQLiteStatement __preparedStmtOfFavouriteUpdate;

  /**
   * Builds each statement object once; Room compiles the SQL from createQuery lazily when a
   * statement is first acquired.
   */
  public VodDao2(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSeriesEntity = new EntityInsertionAdapter<ScheduledProgramme>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Seventeen placeholders in column order. nullif(?, 0) stores a programmeId of 0 as NULL
        // in uid, so an unsaved object with id 0 does not reuse key 0; for example, 42 is stored
        // as 42. OR ABORT makes a constraint conflict abort the statement and throw.
        return "INSERT OR ABORT INTO `VodModel`(`uid`,`connection_id`,`category_id`,`category_name`,`num`,`name`,`stream_type`,`stream_id`,`stream_icon`,`rating`,`rating_5based`,`added`,`custom_sid`,`container_extension`,`direct_source`,`parental_control`,`favourite`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds one object's fields to indexes 1 to 17; each index must match the column at the same
      // position in createQuery, or values land in the wrong columns.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final ScheduledProgramme value) {
        // Index 1 feeds nullif(?, 0) above, so the zero check happens in SQL rather than here.
        stmt.bindLong(1, value.programmeId);
        stmt.bindLong(2, value.channelId);
        // Nullable strings are bound with bindNull rather than bindString, which does not accept
        // null, so a missing value becomes SQL NULL and reads back as null through getString.
        if (value.title == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.title);
        }
        if (value.description == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.description);
        }
        // startTime is a long written into the num column, and getSeries reads it back from num
        // with getLong.
        stmt.bindLong(5, value.startTime);
        if (value.channelLogo == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.channelLogo);
        }
        if (value.genre == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.genre);
        }
        if (value.plot == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.plot);
        }
        if (value.posterImage == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.posterImage);
        }
        // Values come from the getters here, while the read methods assign the duration and
        // position fields directly with getInt.
        stmt.bindLong(10, value.getDuration());
        stmt.bindLong(11, value.getPosition());
        if (value.imageUrl == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.imageUrl);
        }
        if (value.trailerUrl == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.trailerUrl);
        }
        if (value.castList == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.castList);
        }
        if (value.tags == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.tags);
        }
        // SQLite has no boolean type, so the flag is stored as 1 or 0; the read methods turn any
        // nonzero value back into true.
        final int _tmp = value.isReminderSet() ? 1 : 0;
        stmt.bindLong(16, _tmp);
        // notified is stored in the favourite column as 1 for true, which is the value the
        // favourite = '1' filter in getFavouriteSeries looks for.
        final int _tmp_1 = value.notified ? 1 : 0;
        stmt.bindLong(17, _tmp_1);
      }
    };
    // Update adapter for VodModel rows keyed on uid; it binds the same seventeen values as the
    // insert plus the key for the WHERE clause.
    new EntityDeletionOrUpdateAdapter<ScheduledProgramme>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Rewrites all seventeen columns, including uid itself, for the row whose uid equals the
        // eighteenth argument; OR ABORT throws on a constraint conflict.
        return "UPDATE OR ABORT `VodModel` SET `uid` = ?,`connection_id` = ?,`category_id` = ?,`category_name` = ?,`num` = ?,`name` = ?,`stream_type` = ?,`stream_id` = ?,`stream_icon` = ?,`rating` = ?,`rating_5based` = ?,`added` = ?,`custom_sid` = ?,`container_extension` = ?,`direct_source` = ?,`parental_control` = ?,`favourite` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final ScheduledProgramme value) {
        // Unlike the insert, index 1 here is bound raw, with no nullif, so uid is set to
        // programmeId as given.
        stmt.bindLong(1, value.programmeId);
        stmt.bindLong(2, value.channelId);
        if (value.title == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.title);
        }
        if (value.description == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.description);
        }
        stmt.bindLong(5, value.startTime);
        if (value.channelLogo == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.channelLogo);
        }
        if (value.genre == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.genre);
        }
        if (value.plot == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.plot);
        }
        if (value.posterImage == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.posterImage);
        }
        stmt.bindLong(10, value.getDuration());
        stmt.bindLong(11, value.getPosition());
        if (value.imageUrl == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.imageUrl);
        }
        if (value.trailerUrl == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.trailerUrl);
        }
        if (value.castList == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.castList);
        }
        if (value.tags == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.tags);
        }
        final int _tmp = value.isReminderSet() ? 1 : 0;
        stmt.bindLong(16, _tmp);
        final int _tmp_1 = value.notified ? 1 : 0;
        stmt.bindLong(17, _tmp_1);
        // The eighteenth argument selects the row by its current key, which is the same
        // programmeId written into uid at index 1, so the key does not change.
        stmt.bindLong(18, value.programmeId);
      }
    };
    // Statement that deletes every row of VodModel regardless of connection.
    new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM VodModel";
        return _query;
      }
    };
    // The delete takes one argument, the connection id, bound in deleteSeriesByCategory.
    this.__preparedStmtOfDeleteByConnection = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // LIKE compares the bound number as text; with no % or _ in the pattern it matches only
        // equal text, so connection 7 removes rows with connection_id 7 but not 17.
        final String _query = "DELETE From VodModel WHERE connection_id LIKE ?";
        return _query;
      }
    };
    // The favourite flag is scoped by connection and stream so the same stream_id under different
    // connections is updated separately.
    this.__preparedStmtOfFavouriteUpdate = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Argument order is favourite, then connection_id, then stream_id.
        final String _query = "UPDATE VodModel SET favourite = ? WHERE connection_id = ? AND stream_id = ?";
        return _query;
      }
    };
  }

  /**
   * Each item is bound and executed in turn through the shared insert statement; an item that
   * conflicts throws OR ABORT's exception, and insertAll does not open a transaction of its own.
   */
  @Override
  public void insertAll(final List<ScheduledProgramme> items) {
    __insertionAdapterOfSeriesEntity.insert(items);
  }

  /**
   * Removes every row whose connection_id matches connectionId, using the delete statement held in
   * __preparedStmtOfDeleteByConnection.
   */
  @Override
  public void deleteSeriesByCategory(final long connectionId) {
    // Acquire returns the shared compiled statement, or a new one if it is already in use, so it
    // must be released afterwards.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByConnection.acquire();
    // Running the delete in a transaction makes it commit as one unit and roll back if
    // executeUpdateDelete throws.
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, connectionId);
      _stmt.executeUpdateDelete();
      // Only marks success; the commit itself happens in endTransaction, and without this call
      // endTransaction rolls the delete back.
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction runs before release so the statement is not returned to the pool while its
      // transaction is still open.
      __db.endTransaction();
      __preparedStmtOfDeleteByConnection.release(_stmt);
    }
  }

  /**
   * Runs the parent's replace logic inside one transaction on __db, so all of its database steps
   * commit together or none do.
   */
  @Override
  public void replaceSeriesItems(@NonNull final List<ScheduledProgramme> models,
      final long connectionId) {
    __db.beginTransaction();
    try {
      // If the parent call throws, setTransactionSuccessful is skipped and endTransaction below
      // rolls back every change made so far.
      super.replaceSeriesItems(models, connectionId);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns every row for one connection as a new list in cursor order; no matches gives an empty
   * list, not null.
   */
  @Override
  public List<ScheduledProgramme> getSeries(final long connectionId) {
    final String _sql = "SELECT * From VodModel WHERE connection_id = ?";
    // Takes a pooled query with one argument slot; release in the finally block returns it to the
    // pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, connectionId);
    // Runs the query on the calling thread and returns a cursor that must be closed, which the
    // finally block does even if mapping throws.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop; getColumnIndexOrThrow throws
      // IllegalArgumentException if a name is missing from the result.
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfConnectionId = _cursor.getColumnIndexOrThrow("connection_id");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
      final int _cursorIndexOfCategoryName = _cursor.getColumnIndexOrThrow("category_name");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("num");
      final int _cursorIndexOfChannelLogo = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfGenre = _cursor.getColumnIndexOrThrow("stream_type");
      final int _cursorIndexOfPlot = _cursor.getColumnIndexOrThrow("stream_id");
      final int _cursorIndexOfPosterImage = _cursor.getColumnIndexOrThrow("stream_icon");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("rating");
      final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("rating_5based");
      final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("added");
      final int _cursorIndexOfTrailerUrl = _cursor.getColumnIndexOrThrow("custom_sid");
      final int _cursorIndexOfCastList = _cursor.getColumnIndexOrThrow("container_extension");
      final int _cursorIndexOfTags = _cursor.getColumnIndexOrThrow("direct_source");
      final int _cursorIndexOfIsReminderSet = _cursor.getColumnIndexOrThrow("parental_control");
      final int _cursorIndexOfNotified = _cursor.getColumnIndexOrThrow("favourite");
      // Presizing the list to the row count avoids regrowth while rows are added.
      final List<ScheduledProgramme> _result = new ArrayList<ScheduledProgramme>(_cursor.getCount());
      // moveToNext starts before the first row and returns false once past the last, so the loop
      // body runs once per result row.
      while (_cursor.moveToNext()) {
        final ScheduledProgramme _item;
        _item = new ScheduledProgramme();
        // Each field is read from the same column that its bind index writes, so for example title
        // round-trips through category_id and startTime through num.
        _item.programmeId = _cursor.getLong(_cursorIndexOfUid);
        _item.channelId = _cursor.getLong(_cursorIndexOfConnectionId);
        // getString returns null for a NULL column, restoring the nulls that bind wrote with
        // bindNull.
        _item.title = _cursor.getString(_cursorIndexOfCategoryId);
        _item.description = _cursor.getString(_cursorIndexOfCategoryName);
        _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.channelLogo = _cursor.getString(_cursorIndexOfChannelLogo);
        _item.genre = _cursor.getString(_cursorIndexOfGenre);
        _item.plot = _cursor.getString(_cursorIndexOfPlot);
        _item.posterImage = _cursor.getString(_cursorIndexOfPosterImage);
        // getInt returns 0 for a NULL column, so a row without a value reads back with duration 0.
        _item.duration = _cursor.getInt(_cursorIndexOfDuration);
        _item.position = _cursor.getInt(_cursorIndexOfPosition);
        _item.imageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        _item.trailerUrl = _cursor.getString(_cursorIndexOfTrailerUrl);
        _item.castList = _cursor.getString(_cursorIndexOfCastList);
        _item.tags = _cursor.getString(_cursorIndexOfTags);
        // Any nonzero stored value becomes true and 0 or NULL becomes false, reversing the 1/0
        // encoding used on write.
        final int _tmp = _cursor.getInt(_cursorIndexOfIsReminderSet);
        _item.reminderSet = _tmp != 0;
        final int _tmp_1 = _cursor.getInt(_cursorIndexOfNotified);
        _item.notified = _tmp_1 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released, on both the normal return path and the
      // exception path.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same row mapping as getSeries, restricted to one connection's rows whose favourite column
   * holds 1.
   */
  @Override
  public List<ScheduledProgramme> getFavouriteSeries(final long connectionId) {
    // The text '1' is compared with the stored value; under SQLite's affinity rules it matches the
    // integer 1 when the column has numeric affinity, as written by insert when notified is true.
    final String _sql = "SELECT * FROM VodModel WHERE connection_id =? AND favourite = '1'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, connectionId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfConnectionId = _cursor.getColumnIndexOrThrow("connection_id");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
      final int _cursorIndexOfCategoryName = _cursor.getColumnIndexOrThrow("category_name");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("num");
      final int _cursorIndexOfChannelLogo = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfGenre = _cursor.getColumnIndexOrThrow("stream_type");
      final int _cursorIndexOfPlot = _cursor.getColumnIndexOrThrow("stream_id");
      final int _cursorIndexOfPosterImage = _cursor.getColumnIndexOrThrow("stream_icon");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("rating");
      final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("rating_5based");
      final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("added");
      final int _cursorIndexOfTrailerUrl = _cursor.getColumnIndexOrThrow("custom_sid");
      final int _cursorIndexOfCastList = _cursor.getColumnIndexOrThrow("container_extension");
      final int _cursorIndexOfTags = _cursor.getColumnIndexOrThrow("direct_source");
      final int _cursorIndexOfIsReminderSet = _cursor.getColumnIndexOrThrow("parental_control");
      final int _cursorIndexOfNotified = _cursor.getColumnIndexOrThrow("favourite");
      final List<ScheduledProgramme> _result = new ArrayList<ScheduledProgramme>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ScheduledProgramme _item;
        _item = new ScheduledProgramme();
        _item.programmeId = _cursor.getLong(_cursorIndexOfUid);
        _item.channelId = _cursor.getLong(_cursorIndexOfConnectionId);
        _item.title = _cursor.getString(_cursorIndexOfCategoryId);
        _item.description = _cursor.getString(_cursorIndexOfCategoryName);
        _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.channelLogo = _cursor.getString(_cursorIndexOfChannelLogo);
        _item.genre = _cursor.getString(_cursorIndexOfGenre);
        _item.plot = _cursor.getString(_cursorIndexOfPlot);
        _item.posterImage = _cursor.getString(_cursorIndexOfPosterImage);
        _item.duration = _cursor.getInt(_cursorIndexOfDuration);
        _item.position = _cursor.getInt(_cursorIndexOfPosition);
        _item.imageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        _item.trailerUrl = _cursor.getString(_cursorIndexOfTrailerUrl);
        _item.castList = _cursor.getString(_cursorIndexOfCastList);
        _item.tags = _cursor.getString(_cursorIndexOfTags);
        final int _tmp = _cursor.getInt(_cursorIndexOfIsReminderSet);
        _item.reminderSet = _tmp != 0;
        final int _tmp_1 = _cursor.getInt(_cursorIndexOfNotified);
        _item.notified = _tmp_1 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns one object per distinct category_id within the connection, mapped like getSeries.
   */
  @Override
  public List<ScheduledProgramme> getRecentSeries(final long connectionId) {
    // GROUP BY with SELECT * keeps a single row per category_id, and SQLite takes the non-grouped
    // columns from an arbitrary row of that group; for example, three rows in category 5 and two
    // in category 9 give two results.
    final String _sql = "SELECT * FROM VodModel WHERE connection_id = ? GROUP BY category_id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, connectionId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfConnectionId = _cursor.getColumnIndexOrThrow("connection_id");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
      final int _cursorIndexOfCategoryName = _cursor.getColumnIndexOrThrow("category_name");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("num");
      final int _cursorIndexOfChannelLogo = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfGenre = _cursor.getColumnIndexOrThrow("stream_type");
      final int _cursorIndexOfPlot = _cursor.getColumnIndexOrThrow("stream_id");
      final int _cursorIndexOfPosterImage = _cursor.getColumnIndexOrThrow("stream_icon");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("rating");
      final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("rating_5based");
      final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("added");
      final int _cursorIndexOfTrailerUrl = _cursor.getColumnIndexOrThrow("custom_sid");
      final int _cursorIndexOfCastList = _cursor.getColumnIndexOrThrow("container_extension");
      final int _cursorIndexOfTags = _cursor.getColumnIndexOrThrow("direct_source");
      final int _cursorIndexOfIsReminderSet = _cursor.getColumnIndexOrThrow("parental_control");
      final int _cursorIndexOfNotified = _cursor.getColumnIndexOrThrow("favourite");
      final List<ScheduledProgramme> _result = new ArrayList<ScheduledProgramme>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ScheduledProgramme _item;
        _item = new ScheduledProgramme();
        _item.programmeId = _cursor.getLong(_cursorIndexOfUid);
        _item.channelId = _cursor.getLong(_cursorIndexOfConnectionId);
        _item.title = _cursor.getString(_cursorIndexOfCategoryId);
        _item.description = _cursor.getString(_cursorIndexOfCategoryName);
        _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.channelLogo = _cursor.getString(_cursorIndexOfChannelLogo);
        _item.genre = _cursor.getString(_cursorIndexOfGenre);
        _item.plot = _cursor.getString(_cursorIndexOfPlot);
        _item.posterImage = _cursor.getString(_cursorIndexOfPosterImage);
        _item.duration = _cursor.getInt(_cursorIndexOfDuration);
        _item.position = _cursor.getInt(_cursorIndexOfPosition);
        _item.imageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        _item.trailerUrl = _cursor.getString(_cursorIndexOfTrailerUrl);
        _item.castList = _cursor.getString(_cursorIndexOfCastList);
        _item.tags = _cursor.getString(_cursorIndexOfTags);
        final int _tmp = _cursor.getInt(_cursorIndexOfIsReminderSet);
        _item.reminderSet = _tmp != 0;
        final int _tmp_1 = _cursor.getInt(_cursorIndexOfNotified);
        _item.notified = _tmp_1 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns one connection's rows whose category_id matches the LIKE pattern cId, which may
   * contain % and _ wildcards; for example, cId "1%" matches categories 1, 10 and 12.
   */
  @Override
  public List<ScheduledProgramme> getSeriesByCategory(final long connectionId, final String cId) {
    // Placeholder order is pattern first, then connection id, which the bind indexes below follow.
    final String _sql = "SELECT * From VodModel WHERE category_id LIKE ? AND connection_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null pattern binds SQL NULL, and LIKE NULL evaluates to NULL rather than true, so no rows
    // are returned.
    if (cId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cId);
    }
    // The second slot receives the connection id, matching the second placeholder in the SQL.
    _argIndex = 2;
    _statement.bindLong(_argIndex, connectionId);
    // The column lookups and row loop below repeat getSeries, so any change to the column mapping
    // must be made in all five read methods.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfConnectionId = _cursor.getColumnIndexOrThrow("connection_id");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
      final int _cursorIndexOfCategoryName = _cursor.getColumnIndexOrThrow("category_name");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("num");
      final int _cursorIndexOfChannelLogo = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfGenre = _cursor.getColumnIndexOrThrow("stream_type");
      final int _cursorIndexOfPlot = _cursor.getColumnIndexOrThrow("stream_id");
      final int _cursorIndexOfPosterImage = _cursor.getColumnIndexOrThrow("stream_icon");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("rating");
      final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("rating_5based");
      final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("added");
      final int _cursorIndexOfTrailerUrl = _cursor.getColumnIndexOrThrow("custom_sid");
      final int _cursorIndexOfCastList = _cursor.getColumnIndexOrThrow("container_extension");
      final int _cursorIndexOfTags = _cursor.getColumnIndexOrThrow("direct_source");
      final int _cursorIndexOfIsReminderSet = _cursor.getColumnIndexOrThrow("parental_control");
      final int _cursorIndexOfNotified = _cursor.getColumnIndexOrThrow("favourite");
      final List<ScheduledProgramme> _result = new ArrayList<ScheduledProgramme>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ScheduledProgramme _item;
        _item = new ScheduledProgramme();
        _item.programmeId = _cursor.getLong(_cursorIndexOfUid);
        _item.channelId = _cursor.getLong(_cursorIndexOfConnectionId);
        _item.title = _cursor.getString(_cursorIndexOfCategoryId);
        _item.description = _cursor.getString(_cursorIndexOfCategoryName);
        _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.channelLogo = _cursor.getString(_cursorIndexOfChannelLogo);
        _item.genre = _cursor.getString(_cursorIndexOfGenre);
        _item.plot = _cursor.getString(_cursorIndexOfPlot);
        _item.posterImage = _cursor.getString(_cursorIndexOfPosterImage);
        _item.duration = _cursor.getInt(_cursorIndexOfDuration);
        _item.position = _cursor.getInt(_cursorIndexOfPosition);
        _item.imageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        _item.trailerUrl = _cursor.getString(_cursorIndexOfTrailerUrl);
        _item.castList = _cursor.getString(_cursorIndexOfCastList);
        _item.tags = _cursor.getString(_cursorIndexOfTags);
        final int _tmp = _cursor.getInt(_cursorIndexOfIsReminderSet);
        _item.reminderSet = _tmp != 0;
        final int _tmp_1 = _cursor.getInt(_cursorIndexOfNotified);
        _item.notified = _tmp_1 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns one connection's rows whose name column matches the LIKE pattern sName, mapped like
   * getSeries.
   */
  @Override
  public List<ScheduledProgramme> getSeriesByName(final long connectionId, final String sName) {
    // LIKE in SQLite ignores case for ASCII letters by default, so "news%" matches "News 24";
    // callers supply any wildcards themselves.
    final String _sql = "SELECT * From VodModel WHERE name LIKE ? AND connection_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // As in getSeriesByCategory, a null name binds NULL and the query returns an empty list.
    if (sName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sName);
    }
    _argIndex = 2;
    // The connection id fills the second placeholder, so results are limited to that connection
    // even when the name pattern matches rows elsewhere.
    _statement.bindLong(_argIndex, connectionId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfConnectionId = _cursor.getColumnIndexOrThrow("connection_id");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
      final int _cursorIndexOfCategoryName = _cursor.getColumnIndexOrThrow("category_name");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("num");
      final int _cursorIndexOfChannelLogo = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfGenre = _cursor.getColumnIndexOrThrow("stream_type");
      final int _cursorIndexOfPlot = _cursor.getColumnIndexOrThrow("stream_id");
      final int _cursorIndexOfPosterImage = _cursor.getColumnIndexOrThrow("stream_icon");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("rating");
      final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("rating_5based");
      final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("added");
      final int _cursorIndexOfTrailerUrl = _cursor.getColumnIndexOrThrow("custom_sid");
      final int _cursorIndexOfCastList = _cursor.getColumnIndexOrThrow("container_extension");
      final int _cursorIndexOfTags = _cursor.getColumnIndexOrThrow("direct_source");
      final int _cursorIndexOfIsReminderSet = _cursor.getColumnIndexOrThrow("parental_control");
      final int _cursorIndexOfNotified = _cursor.getColumnIndexOrThrow("favourite");
      // The list is sized from the count of matching rows; it is returned empty when nothing
      // matches.
      final List<ScheduledProgramme> _result = new ArrayList<ScheduledProgramme>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ScheduledProgramme _item;
        _item = new ScheduledProgramme();
        _item.programmeId = _cursor.getLong(_cursorIndexOfUid);
        _item.channelId = _cursor.getLong(_cursorIndexOfConnectionId);
        _item.title = _cursor.getString(_cursorIndexOfCategoryId);
        _item.description = _cursor.getString(_cursorIndexOfCategoryName);
        _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.channelLogo = _cursor.getString(_cursorIndexOfChannelLogo);
        _item.genre = _cursor.getString(_cursorIndexOfGenre);
        _item.plot = _cursor.getString(_cursorIndexOfPlot);
        _item.posterImage = _cursor.getString(_cursorIndexOfPosterImage);
        _item.duration = _cursor.getInt(_cursorIndexOfDuration);
        _item.position = _cursor.getInt(_cursorIndexOfPosition);
        _item.imageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        _item.trailerUrl = _cursor.getString(_cursorIndexOfTrailerUrl);
        _item.castList = _cursor.getString(_cursorIndexOfCastList);
        _item.tags = _cursor.getString(_cursorIndexOfTags);
        final int _tmp = _cursor.getInt(_cursorIndexOfIsReminderSet);
        _item.reminderSet = _tmp != 0;
        final int _tmp_1 = _cursor.getInt(_cursorIndexOfNotified);
        _item.notified = _tmp_1 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query happen whether the loop finishes or
      // throws.
      _cursor.close();
      _statement.release();
    }
  }
}
