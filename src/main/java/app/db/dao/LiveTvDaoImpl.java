/*
 * Reads and writes channel rows of the LiveTVModel table and attaches guide rows from EPGModel to
 * them. Write paths use adapters and shared statements created once in the constructor, and each
 * caller acquires, binds, runs and releases them. Every wrapper-returning read follows the same
 * steps: run the channel query, build one Channel and one LiveChannelWithEpg per row, and collect
 * each distinct epg_channel_id into a map of empty lists. It then calls attachEpgEntries once, so
 * the EPG rows land in those lists in place. The cursor and the pooled query are released in
 * finally blocks after the EPG step, so a failure there still frees them.
 */
package app.db.dao;

import android.database.Cursor;

import app.livetv.model.Channel;
import app.livetv.model.EpgModel;
import app.livetv.model.LiveChannelWithEpg;

import androidx.collection.ArrayMap;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Data access for the LiveTVModel table, using statements built once in the constructor. Channel
 * reads that return LiveChannelWithEpg also pull matching EPGModel rows by epg_channel_id in a
 * second batched query.
 */
public final class LiveTvDaoImpl extends LiveStreamDao {
    /**
     * Every statement and query in this class goes through this one database instance.
     */
    public final RoomDatabase database;
    /**
     * Raw-typed insert adapter. Its bind casts the entity to Channel, so passing any other type
     * throws ClassCastException while binding.
     */
    public final EntityInsertionAdapter insertAdapter;
    /**
     * Sets favourite for one stream in one connection. SharedSQLiteStatement hands out one reused
     * statement, so a caller must acquire it, bind all three values, run it and release it.
     */
    public final SharedSQLiteStatement updateFavouriteStatement;
    /**
     * Per-stream parental-control update. Its binds follow the same three-value order as the
     * favourite update.
     */
    public final SharedSQLiteStatement updateParentalControlByStreamStatement;
    /**
     * Category-wide parental-control update. The category is matched by category_id with =, not by
     * category_name.
     */
    public final SharedSQLiteStatement updateParentalControlByCategoryStatement;
    /**
     * Deletes every channel row whose connection_id matches the LIKE pattern. The caller acquires
     * it, binds one value, runs it and releases it.
     */
    public final SharedSQLiteStatement deleteByConnectionStatement;
    /**
     * Holds the same SQL as deleteByConnectionStatement, but as a separate shared statement
     * object, so each can be acquired independently of the other.
     */
    public final SharedSQLiteStatement deleteAllStatement;

    /**
     * Only creates the adapter and statement objects. Room calls each createQuery when a statement
     * is first needed, not during construction.
     */
    public LiveTvDaoImpl(RoomDatabase database) {
        this.database = database;
        // The insert adapter binds the 18 columns in the order the SQL lists them. Adding,
        // removing or reordering a column means changing the column list, the ? count and the bind
        // indices together.
        this.insertAdapter = new EntityInsertionAdapter(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a uid of 0 into NULL, so a Channel whose uid was never set
                // does not store a literal 0 key. Any other uid is stored as given. OR ABORT makes
                // a constraint conflict abort the statement instead of replacing the existing row.
                return "INSERT OR ABORT INTO `LiveTVModel`(`uid`,`connection_id`,`category_id`,`category_name`,`num`,`name`,`stream_type`,`stream_id`,`stream_icon`,`epg_channel_id`,`added`,`custom_sid`,`tv_archive`,`direct_source`,`tv_archive_duration`,`parental_control`,`favourite`,`default_category_index`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                Channel value = (Channel) entity;
                // Index 1 feeds the nullif above, so 0 here means "no uid yet".
                statement.bindLong(1, value.uid);
                // connection_id is bound as an integer. The LIKE-based deletes later compare its
                // text form against the bound pattern.
                statement.bindLong(2, value.connectionId);
                String tmpCategoryId = value.categoryId;
                if (tmpCategoryId == null) {
                    // Each nullable String column follows the same pattern: the one-argument call
                    // when the field is null, the two-argument call with the value otherwise. The
                    // String-valued call is never reached with null.
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, tmpCategoryId);
                }
                String tmpCategoryName = value.categoryName;
                if (tmpCategoryName == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, tmpCategoryName);
                }
                // num is bound as a long and matched with = by getStreamByIds. If two channels in
                // one connection share a num, that lookup returns only the first row.
                statement.bindLong(5, value.num);
                String tmpName = value.name;
                if (tmpName == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, tmpName);
                }
                String tmpStreamType = value.streamType;
                if (tmpStreamType == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, tmpStreamType);
                }
                // stream_id is written as text. The favourite and parental-control updates and
                // FormatPicker's channel lookup all match against this value.
                String tmpStreamId = value.streamId;
                if (tmpStreamId == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, tmpStreamId);
                }
                String tmpStreamIcon = value.streamIcon;
                if (tmpStreamIcon == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, tmpStreamIcon);
                }
                // This value is the key the read methods group EPG lists by. A null here leaves
                // the channel without an EPG lookup when it is read back.
                String tmpEpgChannelId = value.epgChannelId;
                if (tmpEpgChannelId == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, tmpEpgChannelId);
                }
                String tmpAdded = value.added;
                if (tmpAdded == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, tmpAdded);
                }
                String tmpCustomSid = value.customSid;
                if (tmpCustomSid == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, tmpCustomSid);
                }
                // tv_archive is stored as free-form text. The read filters in this class match
                // only rows whose value is exactly '1'.
                String tmpTvArchive = value.tvArchive;
                if (tmpTvArchive == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, tmpTvArchive);
                }
                String tmpDirectSource = value.directSource;
                if (tmpDirectSource == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, tmpDirectSource);
                }
                String tmpTvArchiveDuration = value.tvArchiveDuration;
                if (tmpTvArchiveDuration == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, tmpTvArchiveDuration);
                }
                // Booleans are stored as 1 or 0. Readers treat any non-zero value as true, so only
                // 0 reads back as false.
                final int _tmp = value.parentalControl ? 1 : 0;
                statement.bindLong(16, _tmp);
                final int _tmp_1 = value.favourite ? 1 : 0;
                statement.bindLong(17, _tmp_1);
                // Written through the getter, while every reader in this class assigns the
                // defaultCategoryIndex field directly.
                statement.bindLong(18, value.getDefaultCategoryIndex());
            }
        };
        // update adapter, built but not kept in a field
        new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                // Binds 1 to 18 mirror the insert adapter exactly. A column change must be applied
                // to both bind methods and both SQL strings.
                Channel value = (Channel) entity;
                // Unlike the insert, parameter 1 has no nullif here. An update with uid 0 writes
                // uid 0 and looks for a row whose uid is 0.
                statement.bindLong(1, value.uid);
                statement.bindLong(2, value.connectionId);
                String tmpCategoryId = value.categoryId;
                if (tmpCategoryId == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, tmpCategoryId);
                }
                String tmpCategoryName = value.categoryName;
                if (tmpCategoryName == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, tmpCategoryName);
                }
                statement.bindLong(5, value.num);
                String tmpName = value.name;
                if (tmpName == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, tmpName);
                }
                String tmpStreamType = value.streamType;
                if (tmpStreamType == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, tmpStreamType);
                }
                String tmpStreamId = value.streamId;
                if (tmpStreamId == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, tmpStreamId);
                }
                String tmpStreamIcon = value.streamIcon;
                if (tmpStreamIcon == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, tmpStreamIcon);
                }
                String tmpEpgChannelId = value.epgChannelId;
                if (tmpEpgChannelId == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, tmpEpgChannelId);
                }
                String tmpAdded = value.added;
                if (tmpAdded == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, tmpAdded);
                }
                String tmpCustomSid = value.customSid;
                if (tmpCustomSid == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, tmpCustomSid);
                }
                String tmpTvArchive = value.tvArchive;
                if (tmpTvArchive == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, tmpTvArchive);
                }
                String tmpDirectSource = value.directSource;
                if (tmpDirectSource == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, tmpDirectSource);
                }
                String tmpTvArchiveDuration = value.tvArchiveDuration;
                if (tmpTvArchiveDuration == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, tmpTvArchiveDuration);
                }
                final int _tmp = value.parentalControl ? 1 : 0;
                statement.bindLong(16, _tmp);
                final int _tmp_1 = value.favourite ? 1 : 0;
                statement.bindLong(17, _tmp_1);
                statement.bindLong(18, value.getDefaultCategoryIndex());
                // Parameter 19 is the WHERE uid and gets the same value as parameter 1, so the row
                // is found by its current uid and that uid is written back unchanged.
                statement.bindLong(19, value.uid);
            }

            @Override
            public String createQuery() {
                // There are 19 placeholders: 18 SET values in insert order, then the WHERE uid.
                return "UPDATE OR ABORT `LiveTVModel` SET `uid` = ?,`connection_id` = ?,`category_id` = ?,`category_name` = ?,`num` = ?,`name` = ?,`stream_type` = ?,`stream_id` = ?,`stream_icon` = ?,`epg_channel_id` = ?,`added` = ?,`custom_sid` = ?,`tv_archive` = ?,`direct_source` = ?,`tv_archive_duration` = ?,`parental_control` = ?,`favourite` = ?,`default_category_index` = ? WHERE `uid` = ?";
            }
        };
        // The bind order is the new category_name first, then the category_id pattern.
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // category_id is matched with LIKE, so % or _ in the bound value act as wildcards.
                return "UPDATE LiveTVModel SET category_name = ? WHERE category_id LIKE ?";
            }
        };
        this.updateFavouriteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The bind order is the new favourite value, then connection_id, then stream_id.
                // stream_id is stored as text, as the insert binds it.
                return "UPDATE LiveTVModel SET favourite = ? WHERE connection_id = ? AND stream_id = ?";
            }
        };
        this.updateParentalControlByStreamStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Same bind order as the favourite update: the flag value, then connection_id,
                // then stream_id.
                return "UPDATE LiveTVModel SET parental_control = ? WHERE connection_id = ? AND stream_id = ?";
            }
        };
        this.updateParentalControlByCategoryStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Updates every channel of one category in a connection. The bind order is the
                // flag value, then connection_id, then category_id.
                return "UPDATE LiveTVModel SET parental_control = ? WHERE connection_id = ? AND category_id = ?";
            }
        };
        // Example: binding '5' removes rows with connection_id 5 but not 15, while binding '1%'
        // would remove 1, 10 and 15.
        this.deleteByConnectionStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // connection_id is compared with LIKE, so the bound value is treated as a pattern
                // and % or _ in it widen the match.
                return "DELETE FROM LiveTVModel WHERE connection_id LIKE ?";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The SQL text matches deleteByConnectionStatement, so both remove the rows whose
                // connection_id matches the bound pattern.
                return "DELETE From LiveTVModel WHERE connection_id LIKE ?";
            }
        };
    }

    /**
     * Builds a Channel from whatever columns the cursor has. Columns are looked up by name, so any
     * projection works, including one with extra columns. A column that is absent returns -1 and
     * its field keeps the value a new Channel starts with, instead of throwing.
     */
    public final Channel readChannel(Cursor _cursor) {
        // The 18 name lookups run on every call, and nothing is cached between calls. A caller
        // reading many rows through this method pays for them once per row.
        final int _cursorIndexOfUid = _cursor.getColumnIndex("uid");
        final int _cursorIndexOfConnectionId = _cursor.getColumnIndex("connection_id");
        final int _cursorIndexOfCategoryId = _cursor.getColumnIndex("category_id");
        final int _cursorIndexOfCategoryName = _cursor.getColumnIndex("category_name");
        final int _cursorIndexOfNum = _cursor.getColumnIndex("num");
        final int _cursorIndexOfName = _cursor.getColumnIndex("name");
        final int _cursorIndexOfStreamType = _cursor.getColumnIndex("stream_type");
        final int _cursorIndexOfStreamId = _cursor.getColumnIndex("stream_id");
        final int _cursorIndexOfStreamIcon = _cursor.getColumnIndex("stream_icon");
        final int _cursorIndexOfEpgChannelId = _cursor.getColumnIndex("epg_channel_id");
        final int _cursorIndexOfAdded = _cursor.getColumnIndex("added");
        final int _cursorIndexOfCustomSid = _cursor.getColumnIndex("custom_sid");
        final int _cursorIndexOfTvArchive = _cursor.getColumnIndex("tv_archive");
        final int _cursorIndexOfDirectSource = _cursor.getColumnIndex("direct_source");
        final int _cursorIndexOfTvArchiveDuration = _cursor.getColumnIndex("tv_archive_duration");
        final int _cursorIndexOfParentalControl = _cursor.getColumnIndex("parental_control");
        final int _cursorIndexOfFavourite = _cursor.getColumnIndex("favourite");
        final int _cursorIndexOfDefaultCategoryIndex = _cursor.getColumnIndex("default_category_index");
        final Channel _item = new Channel();
        // getColumnIndex returns -1 for an unknown column name, so each check skips only that one
        // field and reads the rest.
        if (_cursorIndexOfUid != -1) {
            _item.uid = _cursor.getLong(_cursorIndexOfUid);
        }
        if (_cursorIndexOfConnectionId != -1) {
            _item.connectionId = _cursor.getLong(_cursorIndexOfConnectionId);
        }
        if (_cursorIndexOfCategoryId != -1) {
            // getString yields null for a NULL column, so a stored null comes back as null rather
            // than as empty text.
            _item.categoryId = _cursor.getString(_cursorIndexOfCategoryId);
        }
        if (_cursorIndexOfCategoryName != -1) {
            _item.categoryName = _cursor.getString(_cursorIndexOfCategoryName);
        }
        if (_cursorIndexOfNum != -1) {
            _item.num = _cursor.getLong(_cursorIndexOfNum);
        }
        if (_cursorIndexOfName != -1) {
            _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursorIndexOfStreamType != -1) {
            _item.streamType = _cursor.getString(_cursorIndexOfStreamType);
        }
        if (_cursorIndexOfStreamId != -1) {
            _item.streamId = _cursor.getString(_cursorIndexOfStreamId);
        }
        if (_cursorIndexOfStreamIcon != -1) {
            _item.streamIcon = _cursor.getString(_cursorIndexOfStreamIcon);
        }
        if (_cursorIndexOfEpgChannelId != -1) {
            _item.epgChannelId = _cursor.getString(_cursorIndexOfEpgChannelId);
        }
        if (_cursorIndexOfAdded != -1) {
            _item.added = _cursor.getString(_cursorIndexOfAdded);
        }
        if (_cursorIndexOfCustomSid != -1) {
            _item.customSid = _cursor.getString(_cursorIndexOfCustomSid);
        }
        if (_cursorIndexOfTvArchive != -1) {
            _item.tvArchive = _cursor.getString(_cursorIndexOfTvArchive);
        }
        if (_cursorIndexOfDirectSource != -1) {
            _item.directSource = _cursor.getString(_cursorIndexOfDirectSource);
        }
        if (_cursorIndexOfTvArchiveDuration != -1) {
            _item.tvArchiveDuration = _cursor.getString(_cursorIndexOfTvArchiveDuration);
        }
        if (_cursorIndexOfParentalControl != -1) {
            // Any non-zero integer reads as true, matching the 1 or 0 the adapters write.
            _item.parentalControl = _cursor.getInt(_cursorIndexOfParentalControl) != 0;
        }
        if (_cursorIndexOfFavourite != -1) {
            _item.favourite = _cursor.getInt(_cursorIndexOfFavourite) != 0;
        }
        if (_cursorIndexOfDefaultCategoryIndex != -1) {
            _item.defaultCategoryIndex = _cursor.getLong(_cursorIndexOfDefaultCategoryIndex);
        }
        // Returned even when none of the listed columns was present, as a Channel holding only its
        // starting values.
        return _item;
    }

    /**
     * Fills, in place, the EPG list stored under each key with every EPGModel row whose
     * epg_channel_id equals that key. Keys are epg_channel_id values and the lists start out
     * empty. Nothing is returned; callers see the rows only through the list objects they already
     * hold. An empty map returns before any query is made.
     */
    public final void attachEpgEntries(final ArrayMap<String, ArrayList<EpgModel>> map) {
        // keySet is a view of map. The placeholder count and the bind loop below both read it, so
        // they see the same keys in the same number.
        final Set<String> keySet = map.keySet();
        if (keySet.isEmpty()) {
            return;
        }
        // One bound parameter is used per key in the IN list. SQLite builds with the classic
        // default refuse more than 999 host parameters in one statement, so larger maps are split
        // before any SQL is built.
        if (map.size() > 999) {
            // map must have only up to 999 entries; split and run recursively
            ArrayMap<String, ArrayList<EpgModel>> tmpInner = new ArrayMap<>(999);
            // tmpIndex walks the caller's map by position, and fetchCount counts the entries in
            // the current batch. Example with 1000 entries: positions 0 to 998 fill the first
            // batch and trigger a call at fetchCount 999. Position 999 is then sent alone as the
            // remainder batch.
            int tmpIndex = 0;
            int fetchCount = 0;
            final int mapSize = map.size();
            while (tmpIndex < mapSize) {
                tmpInner.put(map.keyAt(tmpIndex), map.valueAt(tmpIndex));
                tmpIndex++;
                fetchCount++;
                // Worked example: 2500 entries give recursive calls of 999, 999 and then 502 (at
                // the remainder step), which is 2500 in total. fetchCount resets to 0 after each
                // full batch, so no batch ever exceeds 999.
                if (fetchCount == 999) {
                    // process batch
                    attachEpgEntries(tmpInner);
                    // A new map is started for the next batch. Capacity 999 matches the largest
                    // batch it will hold.
                    tmpInner = new ArrayMap<>(999);
                    fetchCount = 0;
                }
            }
            // The remainder batch runs only when the last batch was partial. With exactly 1998
            // entries fetchCount is 0 here, so no empty call is made. An empty call would also
            // return at once through the isEmpty check.
            if (fetchCount > 0) {
                // process rest
                attachEpgEntries(tmpInner);
            }
            // Nothing is queried for the oversized map itself. Its lists still get filled, because
            // each batch map holds the very same ArrayList objects as the caller's map, and rows
            // are added to those shared lists.
            return;
        }
        // From here the map holds 1 to 999 keys, so one statement with one placeholder per key
        // stays within the parameter limit.
        final StringBuilder stringBuilder = new StringBuilder();
        // There is no ORDER BY. The order of entries in each list is whatever SQLite returns, not
        // start_time order.
        stringBuilder.append("SELECT `uid`,`connection_id`,`programme_title`,`programme_desc`,`epg_channel_id`,`start_time`,`end_time` FROM `EPGModel` WHERE `epg_channel_id` IN (");
        final int _inputSize = keySet.size();
        // appendPlaceholders writes _inputSize question marks separated by commas between the
        // parentheses appended around it.
        StringUtil.appendPlaceholders(stringBuilder, _inputSize);
        stringBuilder.append(")");
        final String _sql = stringBuilder.toString();
        // The same _inputSize goes to the placeholder step above and to the bind count here. The
        // number of ? marks and the number of bound values must stay equal, so change both
        // together. Example: 3 keys give "IN (?,?,?)" and _argCount 3.
        final int _argCount = 0 + _inputSize;
        // The pooled RoomSQLiteQuery is sized for exactly _argCount bind values, matching the
        // placeholders just written.
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Keys are bound in key-set iteration order starting at index 1. Order does not matter for
        // IN, but the indices must run 1..n with no gaps.
        for (String _item : keySet) {
            // A null key still takes a slot so the count stays right. In SQL, IN never matches
            // NULL, so that slot finds no rows.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // When called from the read methods, this runs while their channel cursor is still open,
        // on the same database.
        final Cursor _cursor = database.query(_stmt);
        try {
            // The key column is looked up softly. If the result has no epg_channel_id column, the
            // method returns with every list left empty, and the finally block still closes the
            // cursor.
            final int _itemKeyIndex = _cursor.getColumnIndex("epg_channel_id");
            if (_itemKeyIndex == -1) {
                return;
            }
            // The remaining columns are required. getColumnIndexOrThrow throws
            // IllegalArgumentException if one is missing, and the finally block closes the cursor
            // on that path too.
            final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
            final int _cursorIndexOfConnectionId = _cursor.getColumnIndexOrThrow("connection_id");
            final int _cursorIndexOfProgrammeTitle = _cursor.getColumnIndexOrThrow("programme_title");
            final int _cursorIndexOfProgrammeDesc = _cursor.getColumnIndexOrThrow("programme_desc");
            final int _cursorIndexOfEpgChannelId = _cursor.getColumnIndexOrThrow("epg_channel_id");
            final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("start_time");
            final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("end_time");
            // Every result row is visited once and added to at most one list, the one stored under
            // its epg_channel_id.
            while (_cursor.moveToNext()) {
                // Rows with a NULL epg_channel_id cannot be matched to any key, so they are
                // skipped before the lookup.
                if (_cursor.isNull(_itemKeyIndex)) {
                    continue;
                }
                final String _tmpKey = _cursor.getString(_itemKeyIndex);
                // The lookup is an exact string match on the map. A row whose id has no entry here
                // is dropped rather than given a new list.
                final ArrayList<EpgModel> _tmpRelation = map.get(_tmpKey);
                if (_tmpRelation != null) {
                    // Each EPG row becomes one new EpgModel. Channels that share an epg_channel_id
                    // also share these objects through their common list.
                    final EpgModel _item_1 = new EpgModel();
                    _item_1.uid = _cursor.getLong(_cursorIndexOfUid);
                    _item_1.connectionId = _cursor.getLong(_cursorIndexOfConnectionId);
                    _item_1.programmeTitle = _cursor.getString(_cursorIndexOfProgrammeTitle);
                    _item_1.programmeDesc = _cursor.getString(_cursorIndexOfProgrammeDesc);
                    _item_1.epgChannelId = _cursor.getString(_cursorIndexOfEpgChannelId);
                    _item_1.startTime = _cursor.getLong(_cursorIndexOfStartTime);
                    _item_1.endTime = _cursor.getLong(_cursorIndexOfEndTime);
                    _tmpRelation.add(_item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Looks up one channel by connection id and channel number and returns it with its EPG list.
     * Returns null when no row matches.
     */
    @Override
    public LiveChannelWithEpg getStreamByIds(long id, long num) {
        // Only a successful moveToFirst replaces this null, so an empty result is reported as null
        // rather than as an empty wrapper.
        LiveChannelWithEpg _result = null;
        // The parameters are connection_id first and num second, matching the binds below.
        final String _sql = "SELECT * FROM LiveTVModel WHERE connection_id =? AND num = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        _statement.bindLong(1, id);
        _statement.bindLong(2, num);
        // The channel read here and the later EPG read in attachEpgEntries are two separate
        // queries on the same database.
        final Cursor _cursor = database.query(_statement);
        try {
            // Map from epg_channel_id to one shared list. It is filled while rows are read and
            // passed to attachEpgEntries after the loop, so the EPG query runs once for all ids
            // instead of once per row.
            final ArrayMap<String, ArrayList<EpgModel>> _collectionStreamsEpg = new ArrayMap<String, ArrayList<EpgModel>>();
            // SELECT * must yield every LiveTVModel column named below. A missing one makes
            // getColumnIndexOrThrow throw IllegalArgumentException before any row is read, and the
            // finally block still closes the cursor and releases the statement.
            final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
            final int _cursorIndexOfConnectionId = _cursor.getColumnIndexOrThrow("connection_id");
            final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
            final int _cursorIndexOfCategoryName = _cursor.getColumnIndexOrThrow("category_name");
            final int _cursorIndexOfNum = _cursor.getColumnIndexOrThrow("num");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfStreamType = _cursor.getColumnIndexOrThrow("stream_type");
            final int _cursorIndexOfStreamId = _cursor.getColumnIndexOrThrow("stream_id");
            final int _cursorIndexOfStreamIcon = _cursor.getColumnIndexOrThrow("stream_icon");
            final int _cursorIndexOfEpgChannelId = _cursor.getColumnIndexOrThrow("epg_channel_id");
            final int _cursorIndexOfAdded = _cursor.getColumnIndexOrThrow("added");
            final int _cursorIndexOfCustomSid = _cursor.getColumnIndexOrThrow("custom_sid");
            final int _cursorIndexOfTvArchive = _cursor.getColumnIndexOrThrow("tv_archive");
            final int _cursorIndexOfDirectSource = _cursor.getColumnIndexOrThrow("direct_source");
            final int _cursorIndexOfTvArchiveDuration = _cursor.getColumnIndexOrThrow("tv_archive_duration");
            final int _cursorIndexOfParentalControl = _cursor.getColumnIndexOrThrow("parental_control");
            final int _cursorIndexOfFavourite = _cursor.getColumnIndexOrThrow("favourite");
            final int _cursorIndexOfDefaultCategoryIndex = _cursor.getColumnIndexOrThrow("default_category_index");
            // Only the first matching row is used. If several rows share this connection_id and
            // num, the rest are ignored. With no match _result stays null.
            if (_cursor.moveToFirst()) {
                final Channel _tmpStream;
                // The channel is left null only when all 18 columns of the row are NULL. A single
                // non-null column is enough to build it. Either way a LiveChannelWithEpg is
                // created below, so a caller can receive a wrapper whose channel is null.
                if (_cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfConnectionId) && _cursor.isNull(_cursorIndexOfCategoryId) && _cursor.isNull(_cursorIndexOfCategoryName) && _cursor.isNull(_cursorIndexOfNum) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfStreamType) && _cursor.isNull(_cursorIndexOfStreamId) && _cursor.isNull(_cursorIndexOfStreamIcon) && _cursor.isNull(_cursorIndexOfEpgChannelId) && _cursor.isNull(_cursorIndexOfAdded) && _cursor.isNull(_cursorIndexOfCustomSid) && _cursor.isNull(_cursorIndexOfTvArchive) && _cursor.isNull(_cursorIndexOfDirectSource) && _cursor.isNull(_cursorIndexOfTvArchiveDuration) && _cursor.isNull(_cursorIndexOfParentalControl) && _cursor.isNull(_cursorIndexOfFavourite) && _cursor.isNull(_cursorIndexOfDefaultCategoryIndex)) {
                    _tmpStream = null;
                } else {
                    // Unlike readChannel, every column is read unconditionally, because the
                    // lookups above have already made sure each one exists.
                    _tmpStream = new Channel();
                    _tmpStream.uid = _cursor.getLong(_cursorIndexOfUid);
                    _tmpStream.connectionId = _cursor.getLong(_cursorIndexOfConnectionId);
                    _tmpStream.categoryId = _cursor.getString(_cursorIndexOfCategoryId);
                    _tmpStream.categoryName = _cursor.getString(_cursorIndexOfCategoryName);
                    _tmpStream.num = _cursor.getLong(_cursorIndexOfNum);
                    _tmpStream.name = _cursor.getString(_cursorIndexOfName);
                    _tmpStream.streamType = _cursor.getString(_cursorIndexOfStreamType);
                    _tmpStream.streamId = _cursor.getString(_cursorIndexOfStreamId);
                    _tmpStream.streamIcon = _cursor.getString(_cursorIndexOfStreamIcon);
                    _tmpStream.epgChannelId = _cursor.getString(_cursorIndexOfEpgChannelId);
                    _tmpStream.added = _cursor.getString(_cursorIndexOfAdded);
                    _tmpStream.customSid = _cursor.getString(_cursorIndexOfCustomSid);
                    _tmpStream.tvArchive = _cursor.getString(_cursorIndexOfTvArchive);
                    _tmpStream.directSource = _cursor.getString(_cursorIndexOfDirectSource);
                    _tmpStream.tvArchiveDuration = _cursor.getString(_cursorIndexOfTvArchiveDuration);
                    // Flags are read as int, and any non-zero value becomes true.
                    final int _tmp_1 = _cursor.getInt(_cursorIndexOfParentalControl);
                    _tmpStream.parentalControl = _tmp_1 != 0;
                    final int _tmp_2 = _cursor.getInt(_cursorIndexOfFavourite);
                    _tmpStream.favourite = _tmp_2 != 0;
                    _tmpStream.defaultCategoryIndex = _cursor.getLong(_cursorIndexOfDefaultCategoryIndex);
                }
                _result = new LiveChannelWithEpg();
                // Only a non-null epg_channel_id gets a list. Otherwise epgList stays at the
                // wrapper's default and no key is added, so no EPG lookup is made for this row.
                if (!_cursor.isNull(_cursorIndexOfEpgChannelId)) {
                    final String _tmpKey = _cursor.getString(_cursorIndexOfEpgChannelId);
                    // The lookup comes before creating a list, so channels that share an
                    // epg_channel_id get the same list object. EPG rows for that id are then added
                    // once and seen by each of those channels.
                    ArrayList<EpgModel> _tmpStreamsEpgCollection = _collectionStreamsEpg.get(_tmpKey);
                    if (_tmpStreamsEpgCollection == null) {
                        _tmpStreamsEpgCollection = new ArrayList<EpgModel>();
                        _collectionStreamsEpg.put(_tmpKey, _tmpStreamsEpgCollection);
                    }
                    _result.epgList = _tmpStreamsEpgCollection;
                }
                _result.liveTvModel = _tmpStream;
            }
            // This must run after the row loop, because the map only holds keys once every row has
            // been read. The lists are filled in place, so _result, which already references them,
            // sees the entries afterwards.
            attachEpgEntries(_collectionStreamsEpg);
        } finally {
            // The cursor is closed before the statement's finishing call. Both run even when
            // reading or the EPG step throws.
            _cursor.close();
            _statement.release();
        }
        // Null when no row matched. Otherwise it is the wrapper whose epgList now holds the
        // attached rows, or still has the wrapper's default when the row had no epg_channel_id.
        return _result;
    }

    /**
     * Same steps as getStreamByIds, but the channel is found by connection id and name instead of
     * by number.
     */
    @Override
    public LiveChannelWithEpg getStreamByIdAndName(long id, String name) {
        LiveChannelWithEpg _result = null;
        // = compares whole names, unlike the LIKE used by searchStreams, so no wildcard characters
        // apply here.
        final String _sql = "SELECT * FROM LiveTVModel WHERE connection_id =? AND name = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        _statement.bindLong(1, id);
        // A null name binds NULL. name = NULL is never true in SQL, so the method then returns
        // null.
        if (name == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, name);
        }
        final Cursor _cursor = database.query(_statement);
        try {
            final ArrayMap<String, ArrayList<EpgModel>> _collectionStreamsEpg = new ArrayMap<String, ArrayList<EpgModel>>();
            final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
            final int _cursorIndexOfConnectionId = _cursor.getColumnIndexOrThrow("connection_id");
            final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
            final int _cursorIndexOfCategoryName = _cursor.getColumnIndexOrThrow("category_name");
            final int _cursorIndexOfNum = _cursor.getColumnIndexOrThrow("num");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfStreamType = _cursor.getColumnIndexOrThrow("stream_type");
            final int _cursorIndexOfStreamId = _cursor.getColumnIndexOrThrow("stream_id");
            final int _cursorIndexOfStreamIcon = _cursor.getColumnIndexOrThrow("stream_icon");
            final int _cursorIndexOfEpgChannelId = _cursor.getColumnIndexOrThrow("epg_channel_id");
            final int _cursorIndexOfAdded = _cursor.getColumnIndexOrThrow("added");
            final int _cursorIndexOfCustomSid = _cursor.getColumnIndexOrThrow("custom_sid");
            final int _cursorIndexOfTvArchive = _cursor.getColumnIndexOrThrow("tv_archive");
            final int _cursorIndexOfDirectSource = _cursor.getColumnIndexOrThrow("direct_source");
            final int _cursorIndexOfTvArchiveDuration = _cursor.getColumnIndexOrThrow("tv_archive_duration");
            final int _cursorIndexOfParentalControl = _cursor.getColumnIndexOrThrow("parental_control");
            final int _cursorIndexOfFavourite = _cursor.getColumnIndexOrThrow("favourite");
            final int _cursorIndexOfDefaultCategoryIndex = _cursor.getColumnIndexOrThrow("default_category_index");
            // First match only; a duplicate name in the same connection is ignored.
            if (_cursor.moveToFirst()) {
                final Channel _tmpStream;
                if (_cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfConnectionId) && _cursor.isNull(_cursorIndexOfCategoryId) && _cursor.isNull(_cursorIndexOfCategoryName) && _cursor.isNull(_cursorIndexOfNum) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfStreamType) && _cursor.isNull(_cursorIndexOfStreamId) && _cursor.isNull(_cursorIndexOfStreamIcon) && _cursor.isNull(_cursorIndexOfEpgChannelId) && _cursor.isNull(_cursorIndexOfAdded) && _cursor.isNull(_cursorIndexOfCustomSid) && _cursor.isNull(_cursorIndexOfTvArchive) && _cursor.isNull(_cursorIndexOfDirectSource) && _cursor.isNull(_cursorIndexOfTvArchiveDuration) && _cursor.isNull(_cursorIndexOfParentalControl) && _cursor.isNull(_cursorIndexOfFavourite) && _cursor.isNull(_cursorIndexOfDefaultCategoryIndex)) {
                    _tmpStream = null;
                } else {
                    _tmpStream = new Channel();
                    _tmpStream.uid = _cursor.getLong(_cursorIndexOfUid);
                    _tmpStream.connectionId = _cursor.getLong(_cursorIndexOfConnectionId);
                    _tmpStream.categoryId = _cursor.getString(_cursorIndexOfCategoryId);
                    _tmpStream.categoryName = _cursor.getString(_cursorIndexOfCategoryName);
                    _tmpStream.num = _cursor.getLong(_cursorIndexOfNum);
                    _tmpStream.name = _cursor.getString(_cursorIndexOfName);
                    _tmpStream.streamType = _cursor.getString(_cursorIndexOfStreamType);
                    _tmpStream.streamId = _cursor.getString(_cursorIndexOfStreamId);
                    _tmpStream.streamIcon = _cursor.getString(_cursorIndexOfStreamIcon);
                    _tmpStream.epgChannelId = _cursor.getString(_cursorIndexOfEpgChannelId);
                    _tmpStream.added = _cursor.getString(_cursorIndexOfAdded);
                    _tmpStream.customSid = _cursor.getString(_cursorIndexOfCustomSid);
                    _tmpStream.tvArchive = _cursor.getString(_cursorIndexOfTvArchive);
                    _tmpStream.directSource = _cursor.getString(_cursorIndexOfDirectSource);
                    _tmpStream.tvArchiveDuration = _cursor.getString(_cursorIndexOfTvArchiveDuration);
                    final int _tmp_1 = _cursor.getInt(_cursorIndexOfParentalControl);
                    _tmpStream.parentalControl = _tmp_1 != 0;
                    final int _tmp_2 = _cursor.getInt(_cursorIndexOfFavourite);
                    _tmpStream.favourite = _tmp_2 != 0;
                    _tmpStream.defaultCategoryIndex = _cursor.getLong(_cursorIndexOfDefaultCategoryIndex);
                }
                // At most one row is handled, so _collectionStreamsEpg ends up with zero keys or
                // one key.
                _result = new LiveChannelWithEpg();
                if (!_cursor.isNull(_cursorIndexOfEpgChannelId)) {
                    final String _tmpKey = _cursor.getString(_cursorIndexOfEpgChannelId);
                    ArrayList<EpgModel> _tmpStreamsEpgCollection = _collectionStreamsEpg.get(_tmpKey);
                    if (_tmpStreamsEpgCollection == null) {
                        _tmpStreamsEpgCollection = new ArrayList<EpgModel>();
                        _collectionStreamsEpg.put(_tmpKey, _tmpStreamsEpgCollection);
                    }
                    _result.epgList = _tmpStreamsEpgCollection;
                }
                _result.liveTvModel = _tmpStream;
            }
            // This runs even when nothing matched. The empty map makes attachEpgEntries return
            // before querying.
            attachEpgEntries(_collectionStreamsEpg);
        } finally {
            _cursor.close();
            _statement.release();
        }
        return _result;
    }

    /**
     * Returns every channel of one connection as wrappers, in the order SQLite yields them, since
     * the query has no ORDER BY.
     */
    @Override
    public List<LiveChannelWithEpg> getAllStreams(long id) {
        final List<LiveChannelWithEpg> _result;
        final String _sql = "SELECT * FROM LiveTVModel WHERE connection_id =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, id);
        final Cursor _cursor = database.query(_statement);
        try {
            // Shared across all rows. Channels with the same epg_channel_id reuse one list, so
            // each EPG row is fetched once however many channels show it.
            final ArrayMap<String, ArrayList<EpgModel>> _collectionStreamsEpg = new ArrayMap<String, ArrayList<EpgModel>>();
            final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
            final int _cursorIndexOfConnectionId = _cursor.getColumnIndexOrThrow("connection_id");
            final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
            final int _cursorIndexOfCategoryName = _cursor.getColumnIndexOrThrow("category_name");
            final int _cursorIndexOfNum = _cursor.getColumnIndexOrThrow("num");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfStreamType = _cursor.getColumnIndexOrThrow("stream_type");
            final int _cursorIndexOfStreamId = _cursor.getColumnIndexOrThrow("stream_id");
            final int _cursorIndexOfStreamIcon = _cursor.getColumnIndexOrThrow("stream_icon");
            final int _cursorIndexOfEpgChannelId = _cursor.getColumnIndexOrThrow("epg_channel_id");
            final int _cursorIndexOfAdded = _cursor.getColumnIndexOrThrow("added");
            final int _cursorIndexOfCustomSid = _cursor.getColumnIndexOrThrow("custom_sid");
            final int _cursorIndexOfTvArchive = _cursor.getColumnIndexOrThrow("tv_archive");
            final int _cursorIndexOfDirectSource = _cursor.getColumnIndexOrThrow("direct_source");
            final int _cursorIndexOfTvArchiveDuration = _cursor.getColumnIndexOrThrow("tv_archive_duration");
            final int _cursorIndexOfParentalControl = _cursor.getColumnIndexOrThrow("parental_control");
            final int _cursorIndexOfFavourite = _cursor.getColumnIndexOrThrow("favourite");
            final int _cursorIndexOfDefaultCategoryIndex = _cursor.getColumnIndexOrThrow("default_category_index");
            // getCount sizes the list up front. Rows the cursor yields still decide the contents,
            // one wrapper per row.
            _result = new ArrayList<LiveChannelWithEpg>(_cursor.getCount());
            // Each pass builds a wrapper for the current row only. Its EPG list stays empty until
            // attachEpgEntries runs after the loop.
            while (_cursor.moveToNext()) {
                final LiveChannelWithEpg _item;
                final Channel _tmpStream;
                if (_cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfConnectionId) && _cursor.isNull(_cursorIndexOfCategoryId) && _cursor.isNull(_cursorIndexOfCategoryName) && _cursor.isNull(_cursorIndexOfNum) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfStreamType) && _cursor.isNull(_cursorIndexOfStreamId) && _cursor.isNull(_cursorIndexOfStreamIcon) && _cursor.isNull(_cursorIndexOfEpgChannelId) && _cursor.isNull(_cursorIndexOfAdded) && _cursor.isNull(_cursorIndexOfCustomSid) && _cursor.isNull(_cursorIndexOfTvArchive) && _cursor.isNull(_cursorIndexOfDirectSource) && _cursor.isNull(_cursorIndexOfTvArchiveDuration) && _cursor.isNull(_cursorIndexOfParentalControl) && _cursor.isNull(_cursorIndexOfFavourite) && _cursor.isNull(_cursorIndexOfDefaultCategoryIndex)) {
                    _tmpStream = null;
                } else {
                    _tmpStream = new Channel();
                    _tmpStream.uid = _cursor.getLong(_cursorIndexOfUid);
                    _tmpStream.connectionId = _cursor.getLong(_cursorIndexOfConnectionId);
                    _tmpStream.categoryId = _cursor.getString(_cursorIndexOfCategoryId);
                    _tmpStream.categoryName = _cursor.getString(_cursorIndexOfCategoryName);
                    _tmpStream.num = _cursor.getLong(_cursorIndexOfNum);
                    _tmpStream.name = _cursor.getString(_cursorIndexOfName);
                    _tmpStream.streamType = _cursor.getString(_cursorIndexOfStreamType);
                    _tmpStream.streamId = _cursor.getString(_cursorIndexOfStreamId);
                    _tmpStream.streamIcon = _cursor.getString(_cursorIndexOfStreamIcon);
                    _tmpStream.epgChannelId = _cursor.getString(_cursorIndexOfEpgChannelId);
                    _tmpStream.added = _cursor.getString(_cursorIndexOfAdded);
                    _tmpStream.customSid = _cursor.getString(_cursorIndexOfCustomSid);
                    _tmpStream.tvArchive = _cursor.getString(_cursorIndexOfTvArchive);
                    _tmpStream.directSource = _cursor.getString(_cursorIndexOfDirectSource);
                    _tmpStream.tvArchiveDuration = _cursor.getString(_cursorIndexOfTvArchiveDuration);
                    final int _tmp_1 = _cursor.getInt(_cursorIndexOfParentalControl);
                    _tmpStream.parentalControl = _tmp_1 != 0;
                    final int _tmp_2 = _cursor.getInt(_cursorIndexOfFavourite);
                    _tmpStream.favourite = _tmp_2 != 0;
                    _tmpStream.defaultCategoryIndex = _cursor.getLong(_cursorIndexOfDefaultCategoryIndex);
                }
                _item = new LiveChannelWithEpg();
                // Example: three channels with epg ids A, A and B leave two map keys. The EPG
                // query then binds two values, and the first two wrappers share one list.
                if (!_cursor.isNull(_cursorIndexOfEpgChannelId)) {
                    final String _tmpKey = _cursor.getString(_cursorIndexOfEpgChannelId);
                    ArrayList<EpgModel> _tmpStreamsEpgCollection = _collectionStreamsEpg.get(_tmpKey);
                    if (_tmpStreamsEpgCollection == null) {
                        _tmpStreamsEpgCollection = new ArrayList<EpgModel>();
                        _collectionStreamsEpg.put(_tmpKey, _tmpStreamsEpgCollection);
                    }
                    _item.epgList = _tmpStreamsEpgCollection;
                }
                _item.liveTvModel = _tmpStream;
                _result.add(_item);
            }
            // One EPG query covers the whole result, or one query per 999 distinct ids, because
            // attachEpgEntries splits larger maps.
            attachEpgEntries(_collectionStreamsEpg);
        } finally {
            _cursor.close();
            _statement.release();
        }
        // A connection with no channel rows gives an empty list, never null.
        return _result;
    }

    /**
     * Returns the channels of one connection whose category_name equals category and whose
     * tv_archive is '1', each with its EPG list.
     */
    @Override
    public List<LiveChannelWithEpg> getStreamsByCategory(long connectionId, String category) {
        final List<LiveChannelWithEpg> _result;
        // tv_archive is stored as a String, so only rows written with exactly "1" pass this
        // filter.
        final String _sql = "SELECT * FROM LiveTVModel WHERE connection_id =? AND category_name = ? AND tv_archive = '1'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        _statement.bindLong(1, connectionId);
        // A null category binds NULL, and category_name = NULL never matches, so the list comes
        // back empty.
        if (category == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, category);
        }
        final Cursor _cursor = database.query(_statement);
        try {
            final ArrayMap<String, ArrayList<EpgModel>> _collectionStreamsEpg = new ArrayMap<String, ArrayList<EpgModel>>();
            final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
            final int _cursorIndexOfConnectionId = _cursor.getColumnIndexOrThrow("connection_id");
            final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
            final int _cursorIndexOfCategoryName = _cursor.getColumnIndexOrThrow("category_name");
            final int _cursorIndexOfNum = _cursor.getColumnIndexOrThrow("num");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfStreamType = _cursor.getColumnIndexOrThrow("stream_type");
            final int _cursorIndexOfStreamId = _cursor.getColumnIndexOrThrow("stream_id");
            final int _cursorIndexOfStreamIcon = _cursor.getColumnIndexOrThrow("stream_icon");
            final int _cursorIndexOfEpgChannelId = _cursor.getColumnIndexOrThrow("epg_channel_id");
            final int _cursorIndexOfAdded = _cursor.getColumnIndexOrThrow("added");
            final int _cursorIndexOfCustomSid = _cursor.getColumnIndexOrThrow("custom_sid");
            final int _cursorIndexOfTvArchive = _cursor.getColumnIndexOrThrow("tv_archive");
            final int _cursorIndexOfDirectSource = _cursor.getColumnIndexOrThrow("direct_source");
            final int _cursorIndexOfTvArchiveDuration = _cursor.getColumnIndexOrThrow("tv_archive_duration");
            final int _cursorIndexOfParentalControl = _cursor.getColumnIndexOrThrow("parental_control");
            final int _cursorIndexOfFavourite = _cursor.getColumnIndexOrThrow("favourite");
            final int _cursorIndexOfDefaultCategoryIndex = _cursor.getColumnIndexOrThrow("default_category_index");
            // Sized from getCount. The list is returned empty, not null, when no row passes both
            // filters.
            _result = new ArrayList<LiveChannelWithEpg>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final LiveChannelWithEpg _item;
                final Channel _tmpStream;
                if (_cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfConnectionId) && _cursor.isNull(_cursorIndexOfCategoryId) && _cursor.isNull(_cursorIndexOfCategoryName) && _cursor.isNull(_cursorIndexOfNum) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfStreamType) && _cursor.isNull(_cursorIndexOfStreamId) && _cursor.isNull(_cursorIndexOfStreamIcon) && _cursor.isNull(_cursorIndexOfEpgChannelId) && _cursor.isNull(_cursorIndexOfAdded) && _cursor.isNull(_cursorIndexOfCustomSid) && _cursor.isNull(_cursorIndexOfTvArchive) && _cursor.isNull(_cursorIndexOfDirectSource) && _cursor.isNull(_cursorIndexOfTvArchiveDuration) && _cursor.isNull(_cursorIndexOfParentalControl) && _cursor.isNull(_cursorIndexOfFavourite) && _cursor.isNull(_cursorIndexOfDefaultCategoryIndex)) {
                    _tmpStream = null;
                } else {
                    _tmpStream = new Channel();
                    _tmpStream.uid = _cursor.getLong(_cursorIndexOfUid);
                    _tmpStream.connectionId = _cursor.getLong(_cursorIndexOfConnectionId);
                    _tmpStream.categoryId = _cursor.getString(_cursorIndexOfCategoryId);
                    _tmpStream.categoryName = _cursor.getString(_cursorIndexOfCategoryName);
                    _tmpStream.num = _cursor.getLong(_cursorIndexOfNum);
                    _tmpStream.name = _cursor.getString(_cursorIndexOfName);
                    _tmpStream.streamType = _cursor.getString(_cursorIndexOfStreamType);
                    _tmpStream.streamId = _cursor.getString(_cursorIndexOfStreamId);
                    _tmpStream.streamIcon = _cursor.getString(_cursorIndexOfStreamIcon);
                    _tmpStream.epgChannelId = _cursor.getString(_cursorIndexOfEpgChannelId);
                    _tmpStream.added = _cursor.getString(_cursorIndexOfAdded);
                    _tmpStream.customSid = _cursor.getString(_cursorIndexOfCustomSid);
                    _tmpStream.tvArchive = _cursor.getString(_cursorIndexOfTvArchive);
                    _tmpStream.directSource = _cursor.getString(_cursorIndexOfDirectSource);
                    _tmpStream.tvArchiveDuration = _cursor.getString(_cursorIndexOfTvArchiveDuration);
                    final int _tmp_1 = _cursor.getInt(_cursorIndexOfParentalControl);
                    _tmpStream.parentalControl = _tmp_1 != 0;
                    final int _tmp_2 = _cursor.getInt(_cursorIndexOfFavourite);
                    _tmpStream.favourite = _tmp_2 != 0;
                    _tmpStream.defaultCategoryIndex = _cursor.getLong(_cursorIndexOfDefaultCategoryIndex);
                }
                _item = new LiveChannelWithEpg();
                if (!_cursor.isNull(_cursorIndexOfEpgChannelId)) {
                    final String _tmpKey = _cursor.getString(_cursorIndexOfEpgChannelId);
                    ArrayList<EpgModel> _tmpStreamsEpgCollection = _collectionStreamsEpg.get(_tmpKey);
                    if (_tmpStreamsEpgCollection == null) {
                        _tmpStreamsEpgCollection = new ArrayList<EpgModel>();
                        _collectionStreamsEpg.put(_tmpKey, _tmpStreamsEpgCollection);
                    }
                    _item.epgList = _tmpStreamsEpgCollection;
                }
                _item.liveTvModel = _tmpStream;
                _result.add(_item);
            }
            // EPG rows are fetched only for the epg ids of channels that passed both the category
            // filter and the archive filter.
            attachEpgEntries(_collectionStreamsEpg);
        } finally {
            _cursor.close();
            _statement.release();
        }
        return _result;
    }

    /**
     * Returns every channel of one connection whose tv_archive is '1', across all categories, each
     * with its EPG list.
     */
    @Override
    public List<LiveChannelWithEpg> getStreamsByConnection(long id) {
        final List<LiveChannelWithEpg> _result;
        // This uses the same tv_archive filter as getAllGroups, so each category that method lists
        // has at least one channel in this result.
        final String _sql = "SELECT * FROM LiveTVModel WHERE connection_id =? AND tv_archive = '1'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, id);
        final Cursor _cursor = database.query(_statement);
        try {
            final ArrayMap<String, ArrayList<EpgModel>> _collectionStreamsEpg = new ArrayMap<String, ArrayList<EpgModel>>();
            final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
            final int _cursorIndexOfConnectionId = _cursor.getColumnIndexOrThrow("connection_id");
            final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
            final int _cursorIndexOfCategoryName = _cursor.getColumnIndexOrThrow("category_name");
            final int _cursorIndexOfNum = _cursor.getColumnIndexOrThrow("num");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfStreamType = _cursor.getColumnIndexOrThrow("stream_type");
            final int _cursorIndexOfStreamId = _cursor.getColumnIndexOrThrow("stream_id");
            final int _cursorIndexOfStreamIcon = _cursor.getColumnIndexOrThrow("stream_icon");
            final int _cursorIndexOfEpgChannelId = _cursor.getColumnIndexOrThrow("epg_channel_id");
            final int _cursorIndexOfAdded = _cursor.getColumnIndexOrThrow("added");
            final int _cursorIndexOfCustomSid = _cursor.getColumnIndexOrThrow("custom_sid");
            final int _cursorIndexOfTvArchive = _cursor.getColumnIndexOrThrow("tv_archive");
            final int _cursorIndexOfDirectSource = _cursor.getColumnIndexOrThrow("direct_source");
            final int _cursorIndexOfTvArchiveDuration = _cursor.getColumnIndexOrThrow("tv_archive_duration");
            final int _cursorIndexOfParentalControl = _cursor.getColumnIndexOrThrow("parental_control");
            final int _cursorIndexOfFavourite = _cursor.getColumnIndexOrThrow("favourite");
            final int _cursorIndexOfDefaultCategoryIndex = _cursor.getColumnIndexOrThrow("default_category_index");
            _result = new ArrayList<LiveChannelWithEpg>(_cursor.getCount());
            // Rows failing the filter never reach this loop, so no EPG id is collected for them.
            while (_cursor.moveToNext()) {
                final LiveChannelWithEpg _item;
                final Channel _tmpStream;
                if (_cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfConnectionId) && _cursor.isNull(_cursorIndexOfCategoryId) && _cursor.isNull(_cursorIndexOfCategoryName) && _cursor.isNull(_cursorIndexOfNum) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfStreamType) && _cursor.isNull(_cursorIndexOfStreamId) && _cursor.isNull(_cursorIndexOfStreamIcon) && _cursor.isNull(_cursorIndexOfEpgChannelId) && _cursor.isNull(_cursorIndexOfAdded) && _cursor.isNull(_cursorIndexOfCustomSid) && _cursor.isNull(_cursorIndexOfTvArchive) && _cursor.isNull(_cursorIndexOfDirectSource) && _cursor.isNull(_cursorIndexOfTvArchiveDuration) && _cursor.isNull(_cursorIndexOfParentalControl) && _cursor.isNull(_cursorIndexOfFavourite) && _cursor.isNull(_cursorIndexOfDefaultCategoryIndex)) {
                    _tmpStream = null;
                } else {
                    _tmpStream = new Channel();
                    _tmpStream.uid = _cursor.getLong(_cursorIndexOfUid);
                    _tmpStream.connectionId = _cursor.getLong(_cursorIndexOfConnectionId);
                    _tmpStream.categoryId = _cursor.getString(_cursorIndexOfCategoryId);
                    _tmpStream.categoryName = _cursor.getString(_cursorIndexOfCategoryName);
                    _tmpStream.num = _cursor.getLong(_cursorIndexOfNum);
                    _tmpStream.name = _cursor.getString(_cursorIndexOfName);
                    _tmpStream.streamType = _cursor.getString(_cursorIndexOfStreamType);
                    _tmpStream.streamId = _cursor.getString(_cursorIndexOfStreamId);
                    _tmpStream.streamIcon = _cursor.getString(_cursorIndexOfStreamIcon);
                    _tmpStream.epgChannelId = _cursor.getString(_cursorIndexOfEpgChannelId);
                    _tmpStream.added = _cursor.getString(_cursorIndexOfAdded);
                    _tmpStream.customSid = _cursor.getString(_cursorIndexOfCustomSid);
                    _tmpStream.tvArchive = _cursor.getString(_cursorIndexOfTvArchive);
                    _tmpStream.directSource = _cursor.getString(_cursorIndexOfDirectSource);
                    _tmpStream.tvArchiveDuration = _cursor.getString(_cursorIndexOfTvArchiveDuration);
                    final int _tmp_1 = _cursor.getInt(_cursorIndexOfParentalControl);
                    _tmpStream.parentalControl = _tmp_1 != 0;
                    final int _tmp_2 = _cursor.getInt(_cursorIndexOfFavourite);
                    _tmpStream.favourite = _tmp_2 != 0;
                    _tmpStream.defaultCategoryIndex = _cursor.getLong(_cursorIndexOfDefaultCategoryIndex);
                }
                _item = new LiveChannelWithEpg();
                if (!_cursor.isNull(_cursorIndexOfEpgChannelId)) {
                    final String _tmpKey = _cursor.getString(_cursorIndexOfEpgChannelId);
                    ArrayList<EpgModel> _tmpStreamsEpgCollection = _collectionStreamsEpg.get(_tmpKey);
                    if (_tmpStreamsEpgCollection == null) {
                        _tmpStreamsEpgCollection = new ArrayList<EpgModel>();
                        _collectionStreamsEpg.put(_tmpKey, _tmpStreamsEpgCollection);
                    }
                    _item.epgList = _tmpStreamsEpgCollection;
                }
                _item.liveTvModel = _tmpStream;
                _result.add(_item);
            }
            // Fills the shared lists in place. The wrappers already in _result see the entries
            // without any further assignment.
            attachEpgEntries(_collectionStreamsEpg);
        } finally {
            _cursor.close();
            _statement.release();
        }
        return _result;
    }

    /**
     * Returns the channels of one connection whose name matches a LIKE pattern, each with its EPG
     * list.
     */
    @Override
    public List<LiveChannelWithEpg> searchStreams(long connectionId, String name) {
        final List<LiveChannelWithEpg> _result;
        // The parameter order is reversed here compared with the other queries: the name pattern
        // is 1 and the connection id is 2.
        final String _sql = "SELECT * From LiveTVModel WHERE name LIKE ? AND connection_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        // The pattern is used as given, so wildcards must come from the caller. Without any, LIKE
        // matches the whole name, ignoring the case of ASCII letters. A null pattern binds NULL,
        // which matches nothing.
        if (name == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, name);
        }
        _statement.bindLong(2, connectionId);
        final Cursor _cursor = database.query(_statement);
        try {
            final ArrayMap<String, ArrayList<EpgModel>> _collectionStreamsEpg = new ArrayMap<String, ArrayList<EpgModel>>();
            final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
            final int _cursorIndexOfConnectionId = _cursor.getColumnIndexOrThrow("connection_id");
            final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
            final int _cursorIndexOfCategoryName = _cursor.getColumnIndexOrThrow("category_name");
            final int _cursorIndexOfNum = _cursor.getColumnIndexOrThrow("num");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfStreamType = _cursor.getColumnIndexOrThrow("stream_type");
            final int _cursorIndexOfStreamId = _cursor.getColumnIndexOrThrow("stream_id");
            final int _cursorIndexOfStreamIcon = _cursor.getColumnIndexOrThrow("stream_icon");
            final int _cursorIndexOfEpgChannelId = _cursor.getColumnIndexOrThrow("epg_channel_id");
            final int _cursorIndexOfAdded = _cursor.getColumnIndexOrThrow("added");
            final int _cursorIndexOfCustomSid = _cursor.getColumnIndexOrThrow("custom_sid");
            final int _cursorIndexOfTvArchive = _cursor.getColumnIndexOrThrow("tv_archive");
            final int _cursorIndexOfDirectSource = _cursor.getColumnIndexOrThrow("direct_source");
            final int _cursorIndexOfTvArchiveDuration = _cursor.getColumnIndexOrThrow("tv_archive_duration");
            final int _cursorIndexOfParentalControl = _cursor.getColumnIndexOrThrow("parental_control");
            final int _cursorIndexOfFavourite = _cursor.getColumnIndexOrThrow("favourite");
            final int _cursorIndexOfDefaultCategoryIndex = _cursor.getColumnIndexOrThrow("default_category_index");
            // The result is in whatever order SQLite returns. No sorting by name or number is
            // applied.
            _result = new ArrayList<LiveChannelWithEpg>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final LiveChannelWithEpg _item;
                final Channel _tmpStream;
                if (_cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfConnectionId) && _cursor.isNull(_cursorIndexOfCategoryId) && _cursor.isNull(_cursorIndexOfCategoryName) && _cursor.isNull(_cursorIndexOfNum) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfStreamType) && _cursor.isNull(_cursorIndexOfStreamId) && _cursor.isNull(_cursorIndexOfStreamIcon) && _cursor.isNull(_cursorIndexOfEpgChannelId) && _cursor.isNull(_cursorIndexOfAdded) && _cursor.isNull(_cursorIndexOfCustomSid) && _cursor.isNull(_cursorIndexOfTvArchive) && _cursor.isNull(_cursorIndexOfDirectSource) && _cursor.isNull(_cursorIndexOfTvArchiveDuration) && _cursor.isNull(_cursorIndexOfParentalControl) && _cursor.isNull(_cursorIndexOfFavourite) && _cursor.isNull(_cursorIndexOfDefaultCategoryIndex)) {
                    _tmpStream = null;
                } else {
                    _tmpStream = new Channel();
                    _tmpStream.uid = _cursor.getLong(_cursorIndexOfUid);
                    _tmpStream.connectionId = _cursor.getLong(_cursorIndexOfConnectionId);
                    _tmpStream.categoryId = _cursor.getString(_cursorIndexOfCategoryId);
                    _tmpStream.categoryName = _cursor.getString(_cursorIndexOfCategoryName);
                    _tmpStream.num = _cursor.getLong(_cursorIndexOfNum);
                    _tmpStream.name = _cursor.getString(_cursorIndexOfName);
                    _tmpStream.streamType = _cursor.getString(_cursorIndexOfStreamType);
                    _tmpStream.streamId = _cursor.getString(_cursorIndexOfStreamId);
                    _tmpStream.streamIcon = _cursor.getString(_cursorIndexOfStreamIcon);
                    _tmpStream.epgChannelId = _cursor.getString(_cursorIndexOfEpgChannelId);
                    _tmpStream.added = _cursor.getString(_cursorIndexOfAdded);
                    _tmpStream.customSid = _cursor.getString(_cursorIndexOfCustomSid);
                    _tmpStream.tvArchive = _cursor.getString(_cursorIndexOfTvArchive);
                    _tmpStream.directSource = _cursor.getString(_cursorIndexOfDirectSource);
                    _tmpStream.tvArchiveDuration = _cursor.getString(_cursorIndexOfTvArchiveDuration);
                    final int _tmp_1 = _cursor.getInt(_cursorIndexOfParentalControl);
                    _tmpStream.parentalControl = _tmp_1 != 0;
                    final int _tmp_2 = _cursor.getInt(_cursorIndexOfFavourite);
                    _tmpStream.favourite = _tmp_2 != 0;
                    _tmpStream.defaultCategoryIndex = _cursor.getLong(_cursorIndexOfDefaultCategoryIndex);
                }
                _item = new LiveChannelWithEpg();
                if (!_cursor.isNull(_cursorIndexOfEpgChannelId)) {
                    final String _tmpKey = _cursor.getString(_cursorIndexOfEpgChannelId);
                    ArrayList<EpgModel> _tmpStreamsEpgCollection = _collectionStreamsEpg.get(_tmpKey);
                    if (_tmpStreamsEpgCollection == null) {
                        _tmpStreamsEpgCollection = new ArrayList<EpgModel>();
                        _collectionStreamsEpg.put(_tmpKey, _tmpStreamsEpgCollection);
                    }
                    _item.epgList = _tmpStreamsEpgCollection;
                }
                _item.liveTvModel = _tmpStream;
                _result.add(_item);
            }
            // Channels found by the name pattern get their EPG rows here in one batched lookup.
            attachEpgEntries(_collectionStreamsEpg);
        } finally {
            _cursor.close();
            _statement.release();
        }
        return _result;
    }

    /**
     * The name argument is compared with category_name, so this returns every channel in the
     * category with that name, whatever its tv_archive value.
     */
    @Override
    public List<LiveChannelWithEpg> getStreamsByName(long connectionId, final String name) {
        final List<LiveChannelWithEpg> _result;
        // Same query as getStreamsByCategory without the tv_archive = '1' condition, so for the
        // same arguments its result contains that method's rows.
        final String _sql = "SELECT * FROM LiveTVModel WHERE connection_id =? AND category_name = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        _statement.bindLong(1, connectionId);
        // A null name binds NULL and matches no category, which gives an empty list.
        if (name == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, name);
        }
        final Cursor _cursor = database.query(_statement);
        try {
            final ArrayMap<String, ArrayList<EpgModel>> _collectionStreamsEpg = new ArrayMap<String, ArrayList<EpgModel>>();
            final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
            final int _cursorIndexOfConnectionId = _cursor.getColumnIndexOrThrow("connection_id");
            final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
            final int _cursorIndexOfCategoryName = _cursor.getColumnIndexOrThrow("category_name");
            final int _cursorIndexOfNum = _cursor.getColumnIndexOrThrow("num");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfStreamType = _cursor.getColumnIndexOrThrow("stream_type");
            final int _cursorIndexOfStreamId = _cursor.getColumnIndexOrThrow("stream_id");
            final int _cursorIndexOfStreamIcon = _cursor.getColumnIndexOrThrow("stream_icon");
            final int _cursorIndexOfEpgChannelId = _cursor.getColumnIndexOrThrow("epg_channel_id");
            final int _cursorIndexOfAdded = _cursor.getColumnIndexOrThrow("added");
            final int _cursorIndexOfCustomSid = _cursor.getColumnIndexOrThrow("custom_sid");
            final int _cursorIndexOfTvArchive = _cursor.getColumnIndexOrThrow("tv_archive");
            final int _cursorIndexOfDirectSource = _cursor.getColumnIndexOrThrow("direct_source");
            final int _cursorIndexOfTvArchiveDuration = _cursor.getColumnIndexOrThrow("tv_archive_duration");
            final int _cursorIndexOfParentalControl = _cursor.getColumnIndexOrThrow("parental_control");
            final int _cursorIndexOfFavourite = _cursor.getColumnIndexOrThrow("favourite");
            final int _cursorIndexOfDefaultCategoryIndex = _cursor.getColumnIndexOrThrow("default_category_index");
            _result = new ArrayList<LiveChannelWithEpg>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final LiveChannelWithEpg _item;
                final Channel _tmpStream;
                if (_cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfConnectionId) && _cursor.isNull(_cursorIndexOfCategoryId) && _cursor.isNull(_cursorIndexOfCategoryName) && _cursor.isNull(_cursorIndexOfNum) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfStreamType) && _cursor.isNull(_cursorIndexOfStreamId) && _cursor.isNull(_cursorIndexOfStreamIcon) && _cursor.isNull(_cursorIndexOfEpgChannelId) && _cursor.isNull(_cursorIndexOfAdded) && _cursor.isNull(_cursorIndexOfCustomSid) && _cursor.isNull(_cursorIndexOfTvArchive) && _cursor.isNull(_cursorIndexOfDirectSource) && _cursor.isNull(_cursorIndexOfTvArchiveDuration) && _cursor.isNull(_cursorIndexOfParentalControl) && _cursor.isNull(_cursorIndexOfFavourite) && _cursor.isNull(_cursorIndexOfDefaultCategoryIndex)) {
                    _tmpStream = null;
                } else {
                    _tmpStream = new Channel();
                    _tmpStream.uid = _cursor.getLong(_cursorIndexOfUid);
                    _tmpStream.connectionId = _cursor.getLong(_cursorIndexOfConnectionId);
                    _tmpStream.categoryId = _cursor.getString(_cursorIndexOfCategoryId);
                    _tmpStream.categoryName = _cursor.getString(_cursorIndexOfCategoryName);
                    _tmpStream.num = _cursor.getLong(_cursorIndexOfNum);
                    _tmpStream.name = _cursor.getString(_cursorIndexOfName);
                    _tmpStream.streamType = _cursor.getString(_cursorIndexOfStreamType);
                    _tmpStream.streamId = _cursor.getString(_cursorIndexOfStreamId);
                    _tmpStream.streamIcon = _cursor.getString(_cursorIndexOfStreamIcon);
                    _tmpStream.epgChannelId = _cursor.getString(_cursorIndexOfEpgChannelId);
                    _tmpStream.added = _cursor.getString(_cursorIndexOfAdded);
                    _tmpStream.customSid = _cursor.getString(_cursorIndexOfCustomSid);
                    _tmpStream.tvArchive = _cursor.getString(_cursorIndexOfTvArchive);
                    _tmpStream.directSource = _cursor.getString(_cursorIndexOfDirectSource);
                    _tmpStream.tvArchiveDuration = _cursor.getString(_cursorIndexOfTvArchiveDuration);
                    final int _tmp_1 = _cursor.getInt(_cursorIndexOfParentalControl);
                    _tmpStream.parentalControl = _tmp_1 != 0;
                    final int _tmp_2 = _cursor.getInt(_cursorIndexOfFavourite);
                    _tmpStream.favourite = _tmp_2 != 0;
                    _tmpStream.defaultCategoryIndex = _cursor.getLong(_cursorIndexOfDefaultCategoryIndex);
                }
                _item = new LiveChannelWithEpg();
                if (!_cursor.isNull(_cursorIndexOfEpgChannelId)) {
                    final String _tmpKey = _cursor.getString(_cursorIndexOfEpgChannelId);
                    ArrayList<EpgModel> _tmpStreamsEpgCollection = _collectionStreamsEpg.get(_tmpKey);
                    if (_tmpStreamsEpgCollection == null) {
                        _tmpStreamsEpgCollection = new ArrayList<EpgModel>();
                        _collectionStreamsEpg.put(_tmpKey, _tmpStreamsEpgCollection);
                    }
                    _item.epgList = _tmpStreamsEpgCollection;
                }
                _item.liveTvModel = _tmpStream;
                _result.add(_item);
            }
            // Same batched EPG step as the other list readers. It covers every category member
            // that has an epg_channel_id.
            attachEpgEntries(_collectionStreamsEpg);
        } finally {
            _cursor.close();
            _statement.release();
        }
        return _result;
    }

    /**
     * Returns the channels of one connection whose tv_archive is '1' and whose favourite equals
     * '1', each with its EPG list.
     */
    @Override
    public List<LiveChannelWithEpg> getPlayedStreams(long connectionId) {
        final List<LiveChannelWithEpg> _result;
        // Both conditions must hold. A row with the favourite flag but without tv_archive '1' is
        // left out here, while getRecentStreams includes it.
        final String _sql = "SELECT * FROM LiveTVModel WHERE connection_id =? AND tv_archive = '1' AND favourite='1'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, connectionId);
        final Cursor _cursor = database.query(_statement);
        try {
            final ArrayMap<String, ArrayList<EpgModel>> _collectionStreamsEpg = new ArrayMap<String, ArrayList<EpgModel>>();
            final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
            final int _cursorIndexOfConnectionId = _cursor.getColumnIndexOrThrow("connection_id");
            final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
            final int _cursorIndexOfCategoryName = _cursor.getColumnIndexOrThrow("category_name");
            final int _cursorIndexOfNum = _cursor.getColumnIndexOrThrow("num");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfStreamType = _cursor.getColumnIndexOrThrow("stream_type");
            final int _cursorIndexOfStreamId = _cursor.getColumnIndexOrThrow("stream_id");
            final int _cursorIndexOfStreamIcon = _cursor.getColumnIndexOrThrow("stream_icon");
            final int _cursorIndexOfEpgChannelId = _cursor.getColumnIndexOrThrow("epg_channel_id");
            final int _cursorIndexOfAdded = _cursor.getColumnIndexOrThrow("added");
            final int _cursorIndexOfCustomSid = _cursor.getColumnIndexOrThrow("custom_sid");
            final int _cursorIndexOfTvArchive = _cursor.getColumnIndexOrThrow("tv_archive");
            final int _cursorIndexOfDirectSource = _cursor.getColumnIndexOrThrow("direct_source");
            final int _cursorIndexOfTvArchiveDuration = _cursor.getColumnIndexOrThrow("tv_archive_duration");
            final int _cursorIndexOfParentalControl = _cursor.getColumnIndexOrThrow("parental_control");
            final int _cursorIndexOfFavourite = _cursor.getColumnIndexOrThrow("favourite");
            final int _cursorIndexOfDefaultCategoryIndex = _cursor.getColumnIndexOrThrow("default_category_index");
            _result = new ArrayList<LiveChannelWithEpg>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final LiveChannelWithEpg _item;
                final Channel _tmpStream;
                if (_cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfConnectionId) && _cursor.isNull(_cursorIndexOfCategoryId) && _cursor.isNull(_cursorIndexOfCategoryName) && _cursor.isNull(_cursorIndexOfNum) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfStreamType) && _cursor.isNull(_cursorIndexOfStreamId) && _cursor.isNull(_cursorIndexOfStreamIcon) && _cursor.isNull(_cursorIndexOfEpgChannelId) && _cursor.isNull(_cursorIndexOfAdded) && _cursor.isNull(_cursorIndexOfCustomSid) && _cursor.isNull(_cursorIndexOfTvArchive) && _cursor.isNull(_cursorIndexOfDirectSource) && _cursor.isNull(_cursorIndexOfTvArchiveDuration) && _cursor.isNull(_cursorIndexOfParentalControl) && _cursor.isNull(_cursorIndexOfFavourite) && _cursor.isNull(_cursorIndexOfDefaultCategoryIndex)) {
                    _tmpStream = null;
                } else {
                    _tmpStream = new Channel();
                    _tmpStream.uid = _cursor.getLong(_cursorIndexOfUid);
                    _tmpStream.connectionId = _cursor.getLong(_cursorIndexOfConnectionId);
                    _tmpStream.categoryId = _cursor.getString(_cursorIndexOfCategoryId);
                    _tmpStream.categoryName = _cursor.getString(_cursorIndexOfCategoryName);
                    _tmpStream.num = _cursor.getLong(_cursorIndexOfNum);
                    _tmpStream.name = _cursor.getString(_cursorIndexOfName);
                    _tmpStream.streamType = _cursor.getString(_cursorIndexOfStreamType);
                    _tmpStream.streamId = _cursor.getString(_cursorIndexOfStreamId);
                    _tmpStream.streamIcon = _cursor.getString(_cursorIndexOfStreamIcon);
                    _tmpStream.epgChannelId = _cursor.getString(_cursorIndexOfEpgChannelId);
                    _tmpStream.added = _cursor.getString(_cursorIndexOfAdded);
                    _tmpStream.customSid = _cursor.getString(_cursorIndexOfCustomSid);
                    _tmpStream.tvArchive = _cursor.getString(_cursorIndexOfTvArchive);
                    _tmpStream.directSource = _cursor.getString(_cursorIndexOfDirectSource);
                    _tmpStream.tvArchiveDuration = _cursor.getString(_cursorIndexOfTvArchiveDuration);
                    final int _tmp_1 = _cursor.getInt(_cursorIndexOfParentalControl);
                    _tmpStream.parentalControl = _tmp_1 != 0;
                    final int _tmp_2 = _cursor.getInt(_cursorIndexOfFavourite);
                    _tmpStream.favourite = _tmp_2 != 0;
                    _tmpStream.defaultCategoryIndex = _cursor.getLong(_cursorIndexOfDefaultCategoryIndex);
                }
                _item = new LiveChannelWithEpg();
                if (!_cursor.isNull(_cursorIndexOfEpgChannelId)) {
                    final String _tmpKey = _cursor.getString(_cursorIndexOfEpgChannelId);
                    ArrayList<EpgModel> _tmpStreamsEpgCollection = _collectionStreamsEpg.get(_tmpKey);
                    if (_tmpStreamsEpgCollection == null) {
                        _tmpStreamsEpgCollection = new ArrayList<EpgModel>();
                        _collectionStreamsEpg.put(_tmpKey, _tmpStreamsEpgCollection);
                    }
                    _item.epgList = _tmpStreamsEpgCollection;
                }
                _item.liveTvModel = _tmpStream;
                _result.add(_item);
            }
            // Only the epg ids of rows passing both filters are looked up.
            attachEpgEntries(_collectionStreamsEpg);
        } finally {
            _cursor.close();
            _statement.release();
        }
        return _result;
    }

    /**
     * Passes an empty filter, so the grouped query covers every channel of the connection.
     */
    @Override
    public List<Channel> getCategories(long connectionId) {
        return getCategories(connectionId, "");
    }

    /**
     * The categories that hold catch-up channels.
     */
    @Override
    public List<Channel> getAllGroups(long connectionId) {
        // The filter text is appended right after connection_id = ?, giving WHERE connection_id =
        // ? AND tv_archive = '1' GROUP BY category_id.
        return getCategories(connectionId, " AND tv_archive = '1'");
    }

    /**
     * Shared body of getCategories and getAllGroups. filter is concatenated into the SQL rather
     * than bound, and both callers pass fixed strings from this class.
     */
    private List<Channel> getCategories(long connectionId, String filter) {
        final List<Channel> _result;
        // With GROUP BY, SQLite fills the bare columns of SELECT * from one row of each group. So
        // uid, name, stream_id and the rest belong to one arbitrary channel of that category; only
        // the category fields are meaningful per group.
        final String _sql = "SELECT *,COUNT(*) as channel_count_per_group FROM LiveTVModel WHERE " +
                "connection_id = ?" + filter + " GROUP BY category_id ORDER BY default_category_index";
        // ORDER BY uses each group's default_category_index from the row SQLite picked for that
        // group. Categories therefore sort by index only as far as their channels agree on that
        // value.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, connectionId);
        final Cursor _cursor = database.query(_statement);
        try {
            // The extra COUNT column does not disturb these lookups, since each column is found by
            // its own name.
            final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
            final int _cursorIndexOfConnectionId = _cursor.getColumnIndexOrThrow("connection_id");
            final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
            final int _cursorIndexOfCategoryName = _cursor.getColumnIndexOrThrow("category_name");
            final int _cursorIndexOfNum = _cursor.getColumnIndexOrThrow("num");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfStreamType = _cursor.getColumnIndexOrThrow("stream_type");
            final int _cursorIndexOfStreamId = _cursor.getColumnIndexOrThrow("stream_id");
            final int _cursorIndexOfStreamIcon = _cursor.getColumnIndexOrThrow("stream_icon");
            final int _cursorIndexOfEpgChannelId = _cursor.getColumnIndexOrThrow("epg_channel_id");
            final int _cursorIndexOfAdded = _cursor.getColumnIndexOrThrow("added");
            final int _cursorIndexOfCustomSid = _cursor.getColumnIndexOrThrow("custom_sid");
            final int _cursorIndexOfTvArchive = _cursor.getColumnIndexOrThrow("tv_archive");
            final int _cursorIndexOfDirectSource = _cursor.getColumnIndexOrThrow("direct_source");
            final int _cursorIndexOfTvArchiveDuration = _cursor.getColumnIndexOrThrow("tv_archive_duration");
            final int _cursorIndexOfParentalControl = _cursor.getColumnIndexOrThrow("parental_control");
            final int _cursorIndexOfFavourite = _cursor.getColumnIndexOrThrow("favourite");
            final int _cursorIndexOfDefaultCategoryIndex = _cursor.getColumnIndexOrThrow("default_category_index");
            // The capacity comes from getCount, and one Channel is added per group row.
            _result = new ArrayList<Channel>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Channel _item;
                // There is no all-NULL check here. A Channel is built for every group row, and no
                // EPG is attached.
                _item = new Channel();
                _item.uid = _cursor.getLong(_cursorIndexOfUid);
                _item.connectionId = _cursor.getLong(_cursorIndexOfConnectionId);
                _item.categoryId = _cursor.getString(_cursorIndexOfCategoryId);
                _item.categoryName = _cursor.getString(_cursorIndexOfCategoryName);
                _item.num = _cursor.getLong(_cursorIndexOfNum);
                _item.name = _cursor.getString(_cursorIndexOfName);
                _item.streamType = _cursor.getString(_cursorIndexOfStreamType);
                _item.streamId = _cursor.getString(_cursorIndexOfStreamId);
                _item.streamIcon = _cursor.getString(_cursorIndexOfStreamIcon);
                _item.epgChannelId = _cursor.getString(_cursorIndexOfEpgChannelId);
                _item.added = _cursor.getString(_cursorIndexOfAdded);
                _item.customSid = _cursor.getString(_cursorIndexOfCustomSid);
                _item.tvArchive = _cursor.getString(_cursorIndexOfTvArchive);
                _item.directSource = _cursor.getString(_cursorIndexOfDirectSource);
                _item.tvArchiveDuration = _cursor.getString(_cursorIndexOfTvArchiveDuration);
                final int _tmp = _cursor.getInt(_cursorIndexOfParentalControl);
                _item.parentalControl = _tmp != 0;
                final int _tmp_1 = _cursor.getInt(_cursorIndexOfFavourite);
                _item.favourite = _tmp_1 != 0;
                _item.defaultCategoryIndex = _cursor.getLong(_cursorIndexOfDefaultCategoryIndex);
                _result.add(_item);
            }
        } finally {
            _cursor.close();
            _statement.release();
        }
        // One Channel per category_id group, in a list that is empty, not null, when the
        // connection has no channels.
        return _result;
    }

    /**
     * Returns the channels of one connection whose favourite equals '1', each with its EPG list,
     * whatever their tv_archive value.
     */
    @Override
    public List<LiveChannelWithEpg> getRecentStreams(long connectionId) {
        final List<LiveChannelWithEpg> _result;
        // This is the getPlayedStreams query without the tv_archive condition, so for the same
        // connection it returns a superset of that method's rows.
        final String _sql = "SELECT * FROM LiveTVModel WHERE connection_id =? AND favourite = '1'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, connectionId);
        final Cursor _cursor = database.query(_statement);
        try {
            final ArrayMap<String, ArrayList<EpgModel>> _collectionStreamsEpg = new ArrayMap<String, ArrayList<EpgModel>>();
            final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
            final int _cursorIndexOfConnectionId = _cursor.getColumnIndexOrThrow("connection_id");
            final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
            final int _cursorIndexOfCategoryName = _cursor.getColumnIndexOrThrow("category_name");
            final int _cursorIndexOfNum = _cursor.getColumnIndexOrThrow("num");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfStreamType = _cursor.getColumnIndexOrThrow("stream_type");
            final int _cursorIndexOfStreamId = _cursor.getColumnIndexOrThrow("stream_id");
            final int _cursorIndexOfStreamIcon = _cursor.getColumnIndexOrThrow("stream_icon");
            final int _cursorIndexOfEpgChannelId = _cursor.getColumnIndexOrThrow("epg_channel_id");
            final int _cursorIndexOfAdded = _cursor.getColumnIndexOrThrow("added");
            final int _cursorIndexOfCustomSid = _cursor.getColumnIndexOrThrow("custom_sid");
            final int _cursorIndexOfTvArchive = _cursor.getColumnIndexOrThrow("tv_archive");
            final int _cursorIndexOfDirectSource = _cursor.getColumnIndexOrThrow("direct_source");
            final int _cursorIndexOfTvArchiveDuration = _cursor.getColumnIndexOrThrow("tv_archive_duration");
            final int _cursorIndexOfParentalControl = _cursor.getColumnIndexOrThrow("parental_control");
            final int _cursorIndexOfFavourite = _cursor.getColumnIndexOrThrow("favourite");
            final int _cursorIndexOfDefaultCategoryIndex = _cursor.getColumnIndexOrThrow("default_category_index");
            _result = new ArrayList<LiveChannelWithEpg>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final LiveChannelWithEpg _item;
                final Channel _tmpStream;
                if (_cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfConnectionId) && _cursor.isNull(_cursorIndexOfCategoryId) && _cursor.isNull(_cursorIndexOfCategoryName) && _cursor.isNull(_cursorIndexOfNum) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfStreamType) && _cursor.isNull(_cursorIndexOfStreamId) && _cursor.isNull(_cursorIndexOfStreamIcon) && _cursor.isNull(_cursorIndexOfEpgChannelId) && _cursor.isNull(_cursorIndexOfAdded) && _cursor.isNull(_cursorIndexOfCustomSid) && _cursor.isNull(_cursorIndexOfTvArchive) && _cursor.isNull(_cursorIndexOfDirectSource) && _cursor.isNull(_cursorIndexOfTvArchiveDuration) && _cursor.isNull(_cursorIndexOfParentalControl) && _cursor.isNull(_cursorIndexOfFavourite) && _cursor.isNull(_cursorIndexOfDefaultCategoryIndex)) {
                    _tmpStream = null;
                } else {
                    _tmpStream = new Channel();
                    _tmpStream.uid = _cursor.getLong(_cursorIndexOfUid);
                    _tmpStream.connectionId = _cursor.getLong(_cursorIndexOfConnectionId);
                    _tmpStream.categoryId = _cursor.getString(_cursorIndexOfCategoryId);
                    _tmpStream.categoryName = _cursor.getString(_cursorIndexOfCategoryName);
                    _tmpStream.num = _cursor.getLong(_cursorIndexOfNum);
                    _tmpStream.name = _cursor.getString(_cursorIndexOfName);
                    _tmpStream.streamType = _cursor.getString(_cursorIndexOfStreamType);
                    _tmpStream.streamId = _cursor.getString(_cursorIndexOfStreamId);
                    _tmpStream.streamIcon = _cursor.getString(_cursorIndexOfStreamIcon);
                    _tmpStream.epgChannelId = _cursor.getString(_cursorIndexOfEpgChannelId);
                    _tmpStream.added = _cursor.getString(_cursorIndexOfAdded);
                    _tmpStream.customSid = _cursor.getString(_cursorIndexOfCustomSid);
                    _tmpStream.tvArchive = _cursor.getString(_cursorIndexOfTvArchive);
                    _tmpStream.directSource = _cursor.getString(_cursorIndexOfDirectSource);
                    _tmpStream.tvArchiveDuration = _cursor.getString(_cursorIndexOfTvArchiveDuration);
                    final int _tmp_1 = _cursor.getInt(_cursorIndexOfParentalControl);
                    _tmpStream.parentalControl = _tmp_1 != 0;
                    final int _tmp_2 = _cursor.getInt(_cursorIndexOfFavourite);
                    _tmpStream.favourite = _tmp_2 != 0;
                    _tmpStream.defaultCategoryIndex = _cursor.getLong(_cursorIndexOfDefaultCategoryIndex);
                }
                _item = new LiveChannelWithEpg();
                if (!_cursor.isNull(_cursorIndexOfEpgChannelId)) {
                    final String _tmpKey = _cursor.getString(_cursorIndexOfEpgChannelId);
                    ArrayList<EpgModel> _tmpStreamsEpgCollection = _collectionStreamsEpg.get(_tmpKey);
                    if (_tmpStreamsEpgCollection == null) {
                        _tmpStreamsEpgCollection = new ArrayList<EpgModel>();
                        _collectionStreamsEpg.put(_tmpKey, _tmpStreamsEpgCollection);
                    }
                    _item.epgList = _tmpStreamsEpgCollection;
                }
                _item.liveTvModel = _tmpStream;
                _result.add(_item);
            }
            // Same single batched EPG step as the other list readers. The lists are filled in
            // place before the method returns.
            attachEpgEntries(_collectionStreamsEpg);
        } finally {
            _cursor.close();
            _statement.release();
        }
        return _result;
    }
}
