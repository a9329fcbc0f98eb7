/*
 * Implements the concrete Room database behind AppDatabase. It builds the SQLite open helper,
 * defines nine entity tables plus Room's bookkeeping table, checks the schema after migrations,
 * clears data on request, and hands out one lazily built DAO object per accessor. Room calls
 * createOpenHelper once, and the anonymous delegate's callbacks then run as the database file is
 * created, opened, upgraded or recreated. Six tables hang off ConnectionInfoModel through
 * connection_id with ON DELETE CASCADE. onOpen switches foreign keys on, so deleting a connection
 * row also removes that connection's child rows. The DAO accessors use this object as their shared
 * lock and cache their results in the volatile fields.
 */
package com.brivetor.app.xtv.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.db.dao.CacheSource;
import app.db.dao.ChannelDao;
import app.db.dao.ConnectionInfoDao;
import app.db.dao.ConnectionInfoDaoImpl;
import app.db.dao.EpgDaoImpl;
import app.db.dao.ExternalPlayerDao;
import app.db.dao.FormatPicker;
import app.db.dao.LiveStreamDao;
import app.db.dao.LiveTVDao;
import app.db.dao.LiveTvDaoImpl;
import app.db.dao.MovieDao;
import app.db.dao.PlayerDaoImpl;
import app.db.dao.SeriesDao;
import app.db.dao.ServerDao;
import app.db.dao.StreamSource;
import app.db.dao.VodDao;
import app.db.dao.VodDao2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Cache for userInfoDao(), which fills it with a MovieDao. Every DAO field is volatile because
   * the accessors read it outside the lock. Without volatile, another thread could see the
   * reference before the object's construction became visible to it.
   */
  public volatile StreamSource xstreamUserInfoDao;

  /**
   * Cache for connectionDao(), filled with a ConnectionInfoDaoImpl on first call.
   */
  public volatile ConnectionInfoDao connectionInfoDao;

  /**
   * Cache for channelDao(), not for epgDao(). channelDao() stores a LiveTvDaoImpl here.
   */
  public volatile LiveStreamDao epgDao;

  /**
   * Cache for epgDao(), which stores an EpgDaoImpl here.
   */
  public volatile CacheSource liveTvDao;

  /**
   * Cache for movieDao(), which stores a VodDao2 here.
   */
  public volatile SeriesDao vodDao;

  /**
   * Cache for seriesDao(), which stores an instance of app.livetv.data.db.dao.SeriesDao here.
   */
  public volatile VodDao seriesDao;

  /**
   * Cache for historyDao(), which stores a FormatPicker here.
   */
  public volatile LiveTVDao liveHistoryDao;

  /**
   * Cache for serverDao(), which stores a ServerDao here.
   */
  public volatile ChannelDao vpnServerDao;

  /**
   * Cache for playerDao(), which stores a PlayerDaoImpl here.
   */
  public volatile ExternalPlayerDao externalPlayerDao;

  /**
   * Room calls this once while building the database. It wraps the schema callbacks below in a
   * RoomOpenHelper and then asks the configured factory for the platform helper that will own the
   * file. No table is touched until something first opens the database.
   */
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 passed to Delegate is the schema version. The two strings passed after the delegate
    // are identity hashes, and the first matches the value written into room_master_table in
    // createAllTables. On open, RoomOpenHelper compares the stored hash with these to catch a
    // schema change that came without a version bump.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      // Runs only when the file has no tables yet. A fresh install therefore gets every table in a
      // single pass instead of through migrations.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // XstreamUserInfoModel is created before ConnectionInfoModel even though it references it.
        // SQLite allows this because a foreign key is only resolved when rows change, not when the
        // table is declared.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `XstreamUserInfoModel` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `connection_id` INTEGER NOT NULL, `user_name` TEXT, `account_status` TEXT, `expiry_date` TEXT, `is_trial` TEXT, `active_connection` TEXT, `created_at` TEXT, `max_connection` TEXT, FOREIGN KEY(`connection_id`) REFERENCES `ConnectionInfoModel`(`uid`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Parent table for six of the others. Its uid is what connection_id points at, and it has
        // no foreign key itself. The three last_*_updated_time columns are NOT NULL integers, so
        // an insert must give them a number.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ConnectionInfoModel` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `friendly_name` TEXT, `type` TEXT, `online` INTEGER NOT NULL, `domain_url` TEXT, `epg_url` TEXT, `vod_url` TEXT, `username` TEXT, `password` TEXT, `epg_mode` TEXT, `epg_offset` TEXT, `group_channel_numbering` TEXT, `last_live_updated_time` INTEGER NOT NULL, `last_vod_updated_time` INTEGER NOT NULL, `last_series_updated_time` INTEGER NOT NULL)");
        // Programme rows cascade away with their connection. start_time and end_time are NOT NULL
        // integers, so an entry cannot be stored without both bounds.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EPGModel` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `connection_id` INTEGER NOT NULL, `programme_title` TEXT, `programme_desc` TEXT, `epg_channel_id` TEXT, `start_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, FOREIGN KEY(`connection_id`) REFERENCES `ConnectionInfoModel`(`uid`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // LiveTVModel carries the same connection_id cascade. num, parental_control, favourite and
        // default_category_index are NOT NULL integers, so a missing value must become a number,
        // not NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LiveTVModel` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `connection_id` INTEGER NOT NULL, `category_id` TEXT, `category_name` TEXT, `num` INTEGER NOT NULL, `name` TEXT, `stream_type` TEXT, `stream_id` TEXT, `stream_icon` TEXT, `epg_channel_id` TEXT, `added` TEXT, `custom_sid` TEXT, `tv_archive` TEXT, `direct_source` TEXT, `tv_archive_duration` TEXT, `parental_control` INTEGER NOT NULL, `favourite` INTEGER NOT NULL, `default_category_index` INTEGER NOT NULL, FOREIGN KEY(`connection_id`) REFERENCES `ConnectionInfoModel`(`uid`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // VodModel follows the same pattern. rating and rating_5based are stored as NOT NULL
        // integers here, not as text.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `VodModel` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `connection_id` INTEGER NOT NULL, `category_id` TEXT, `category_name` TEXT, `num` INTEGER NOT NULL, `name` TEXT, `stream_type` TEXT, `stream_id` TEXT, `stream_icon` TEXT, `rating` INTEGER NOT NULL, `rating_5based` INTEGER NOT NULL, `added` TEXT, `custom_sid` TEXT, `container_extension` TEXT, `direct_source` TEXT, `parental_control` INTEGER NOT NULL, `favourite` INTEGER NOT NULL, FOREIGN KEY(`connection_id`) REFERENCES `ConnectionInfoModel`(`uid`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // SeriesModel is the widest child table at 21 columns and also cascades on connection
        // deletion.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SeriesModel` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `connection_id` INTEGER NOT NULL, `category_id` TEXT, `category_name` TEXT, `num` INTEGER NOT NULL, `name` TEXT, `series_id` TEXT, `stream_icon` TEXT, `plot` TEXT, `cast` TEXT, `director` TEXT, `genre` TEXT, `releaseDate` TEXT, `last_modified` TEXT, `rating` INTEGER NOT NULL, `rating_5based` INTEGER NOT NULL, `backdrop_image` TEXT, `youtube_trailer` TEXT, `episode_run_time` TEXT, `parental_control` INTEGER NOT NULL, `favourite` INTEGER NOT NULL, FOREIGN KEY(`connection_id`) REFERENCES `ConnectionInfoModel`(`uid`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // LiveHistory keeps only a stream_id per connection. Its rows vanish when the owning
        // connection row is deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LiveHistory` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `connection_id` INTEGER NOT NULL, `stream_id` TEXT, FOREIGN KEY(`connection_id`) REFERENCES `ConnectionInfoModel`(`uid`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // VpnServer is keyed by num rather than uid and has no connection_id. Deleting a
        // connection never touches it. lat and lon are NOT NULL REAL values.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `VpnServer` (`num` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `hostName` TEXT, `ip` TEXT, `score` TEXT, `ping` TEXT, `speed` TEXT, `countryLong` TEXT, `countryShort` TEXT, `numVpnSessions` TEXT, `uptime` TEXT, `totalUsers` TEXT, `totalTraffic` TEXT, `logType` TEXT, `operator` TEXT, `message` TEXT, `configData` TEXT, `quality` INTEGER NOT NULL, `city` TEXT, `type` INTEGER NOT NULL, `regionName` TEXT, `lat` REAL NOT NULL, `lon` REAL NOT NULL)");
        // ExternalPlayerModel is a standalone table with no foreign key, so it is unaffected by
        // connection deletes.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ExternalPlayerModel` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `player_name` TEXT, `player_package_name` TEXT)");
        // Room's own bookkeeping table. It holds a single row, id 42, whose identity_hash records
        // which schema built this file.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps exactly one row at id 42 even if this runs again after tables
        // were dropped and recreated.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"6b7d06de805ba4edcc2ab307fe869dff\")");
      }

      // Hook that runs after createAllTables on a new file. It is empty, so a new database starts
      // with no seed rows.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
      }

      // Runs on every open, after any create or migration step, so the three steps below apply to
      // every connection Room hands out.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open handle in RoomDatabase's field before the tracker starts, because the
        // tracker and later queries work through that reference.
        mDatabase = _db;
        // SQLite keeps foreign-key enforcement off by default and the setting is per connection.
        // Without this line, the ON DELETE CASCADE clauses above would do nothing and child rows
        // would outlive their connection.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up change tracking for the tables named in createInvalidationTracker. Writes to
        // those tables can then notify observers.
        internalInitInvalidationTracker(_db);
      }

      // Called when Room discards the schema rather than migrating it, for example under a
      // destructive-migration fallback. createAllTables is then run to rebuild. room_master_table
      // is not dropped here, and createAllTables overwrites its row.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `XstreamUserInfoModel`");
        _db.execSQL("DROP TABLE IF EXISTS `ConnectionInfoModel`");
        _db.execSQL("DROP TABLE IF EXISTS `EPGModel`");
        _db.execSQL("DROP TABLE IF EXISTS `LiveTVModel`");
        _db.execSQL("DROP TABLE IF EXISTS `VodModel`");
        _db.execSQL("DROP TABLE IF EXISTS `SeriesModel`");
        _db.execSQL("DROP TABLE IF EXISTS `LiveHistory`");
        _db.execSQL("DROP TABLE IF EXISTS `VpnServer`");
        _db.execSQL("DROP TABLE IF EXISTS `ExternalPlayerModel`");
      }

      // Runs after a migration and before the database is handed out. For each table it builds the
      // expected TableInfo, reads the real one from the file and compares them. The first mismatch
      // throws, and later tables are not checked. The exception text holds both descriptions,
      // which shows which column, key or index differs.
      @Override
      public void validateMigration(SupportSQLiteDatabase _db) {
        // The map's initial capacity equals the column count declared for this table, 9 here.
        final HashMap<String, TableInfo.Column> _columnsXstreamUserInfoModel = new HashMap<String, TableInfo.Column>(9);
        // Column arguments are name, type affinity, NOT NULL flag and primary-key position. The 1
        // marks uid as the first and only key column, and 0 on the other columns means they are
        // not part of the key.
        _columnsXstreamUserInfoModel.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsXstreamUserInfoModel.put("connection_id", new TableInfo.Column("connection_id", "INTEGER", true, 0));
        _columnsXstreamUserInfoModel.put("user_name", new TableInfo.Column("user_name", "TEXT", false, 0));
        _columnsXstreamUserInfoModel.put("account_status", new TableInfo.Column("account_status", "TEXT", false, 0));
        _columnsXstreamUserInfoModel.put("expiry_date", new TableInfo.Column("expiry_date", "TEXT", false, 0));
        _columnsXstreamUserInfoModel.put("is_trial", new TableInfo.Column("is_trial", "TEXT", false, 0));
        _columnsXstreamUserInfoModel.put("active_connection", new TableInfo.Column("active_connection", "TEXT", false, 0));
        _columnsXstreamUserInfoModel.put("created_at", new TableInfo.Column("created_at", "TEXT", false, 0));
        _columnsXstreamUserInfoModel.put("max_connection", new TableInfo.Column("max_connection", "TEXT", false, 0));
        // Exactly one foreign key is expected. A migration that drops or adds one would fail the
        // equals check below.
        final HashSet<TableInfo.ForeignKey> _foreignKeysXstreamUserInfoModel = new HashSet<TableInfo.ForeignKey>(1);
        // Arguments are referenced table, ON DELETE action, ON UPDATE action, local columns and
        // referenced columns. They must match the CASCADE/NO ACTION clause used in
        // createAllTables.
        _foreignKeysXstreamUserInfoModel.add(new TableInfo.ForeignKey("ConnectionInfoModel", "CASCADE", "NO ACTION", Arrays.asList("connection_id"), Arrays.asList("uid")));
        // No indices are expected. An index left behind by a migration would make the comparison
        // fail.
        final HashSet<TableInfo.Index> _indicesXstreamUserInfoModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoXstreamUserInfoModel = new TableInfo("XstreamUserInfoModel", _columnsXstreamUserInfoModel, _foreignKeysXstreamUserInfoModel, _indicesXstreamUserInfoModel);
        // Reads the table's live columns, foreign keys and indices from the open database file,
        // which is what the expected description is compared against.
        final TableInfo _existingXstreamUserInfoModel = TableInfo.read(_db, "XstreamUserInfoModel");
        // equals compares the table name, column set, foreign keys and indices together. Any
        // single difference, such as a column's NOT NULL flag, triggers the exception.
        if (! _infoXstreamUserInfoModel.equals(_existingXstreamUserInfoModel)) {
          throw new IllegalStateException("Migration didn't properly handle XstreamUserInfoModel(com.brivetor.app.xtv.models.XstreamUserInfoModel).\n"
                  + " Expected:\n" + _infoXstreamUserInfoModel + "\n"
                  + " Found:\n" + _existingXstreamUserInfoModel);
        }
        // ConnectionInfoModel expects 15 columns and, being the parent, an empty foreign-key set.
        final HashMap<String, TableInfo.Column> _columnsConnectionInfoModel = new HashMap<String, TableInfo.Column>(15);
        _columnsConnectionInfoModel.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsConnectionInfoModel.put("friendly_name", new TableInfo.Column("friendly_name", "TEXT", false, 0));
        _columnsConnectionInfoModel.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsConnectionInfoModel.put("online", new TableInfo.Column("online", "INTEGER", true, 0));
        _columnsConnectionInfoModel.put("domain_url", new TableInfo.Column("domain_url", "TEXT", false, 0));
        _columnsConnectionInfoModel.put("epg_url", new TableInfo.Column("epg_url", "TEXT", false, 0));
        _columnsConnectionInfoModel.put("vod_url", new TableInfo.Column("vod_url", "TEXT", false, 0));
        _columnsConnectionInfoModel.put("username", new TableInfo.Column("username", "TEXT", false, 0));
        _columnsConnectionInfoModel.put("password", new TableInfo.Column("password", "TEXT", false, 0));
        _columnsConnectionInfoModel.put("epg_mode", new TableInfo.Column("epg_mode", "TEXT", false, 0));
        _columnsConnectionInfoModel.put("epg_offset", new TableInfo.Column("epg_offset", "TEXT", false, 0));
        _columnsConnectionInfoModel.put("group_channel_numbering", new TableInfo.Column("group_channel_numbering", "TEXT", false, 0));
        _columnsConnectionInfoModel.put("last_live_updated_time", new TableInfo.Column("last_live_updated_time", "INTEGER", true, 0));
        _columnsConnectionInfoModel.put("last_vod_updated_time", new TableInfo.Column("last_vod_updated_time", "INTEGER", true, 0));
        _columnsConnectionInfoModel.put("last_series_updated_time", new TableInfo.Column("last_series_updated_time", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConnectionInfoModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConnectionInfoModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConnectionInfoModel = new TableInfo("ConnectionInfoModel", _columnsConnectionInfoModel, _foreignKeysConnectionInfoModel, _indicesConnectionInfoModel);
        final TableInfo _existingConnectionInfoModel = TableInfo.read(_db, "ConnectionInfoModel");
        if (! _infoConnectionInfoModel.equals(_existingConnectionInfoModel)) {
          throw new IllegalStateException("Migration didn't properly handle ConnectionInfoModel(com.brivetor.app.xtv.models.ConnectionInfoModel).\n"
                  + " Expected:\n" + _infoConnectionInfoModel + "\n"
                  + " Found:\n" + _existingConnectionInfoModel);
        }
        // EPGModel expects 7 columns, with start_time and end_time required, plus the cascade key
        // to ConnectionInfoModel.
        final HashMap<String, TableInfo.Column> _columnsEPGModel = new HashMap<String, TableInfo.Column>(7);
        _columnsEPGModel.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsEPGModel.put("connection_id", new TableInfo.Column("connection_id", "INTEGER", true, 0));
        _columnsEPGModel.put("programme_title", new TableInfo.Column("programme_title", "TEXT", false, 0));
        _columnsEPGModel.put("programme_desc", new TableInfo.Column("programme_desc", "TEXT", false, 0));
        _columnsEPGModel.put("epg_channel_id", new TableInfo.Column("epg_channel_id", "TEXT", false, 0));
        _columnsEPGModel.put("start_time", new TableInfo.Column("start_time", "INTEGER", true, 0));
        _columnsEPGModel.put("end_time", new TableInfo.Column("end_time", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEPGModel = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysEPGModel.add(new TableInfo.ForeignKey("ConnectionInfoModel", "CASCADE", "NO ACTION", Arrays.asList("connection_id"), Arrays.asList("uid")));
        final HashSet<TableInfo.Index> _indicesEPGModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEPGModel = new TableInfo("EPGModel", _columnsEPGModel, _foreignKeysEPGModel, _indicesEPGModel);
        final TableInfo _existingEPGModel = TableInfo.read(_db, "EPGModel");
        if (! _infoEPGModel.equals(_existingEPGModel)) {
          throw new IllegalStateException("Migration didn't properly handle EPGModel(com.brivetor.app.xtv.models.EPGModel).\n"
                  + " Expected:\n" + _infoEPGModel + "\n"
                  + " Found:\n" + _existingEPGModel);
        }
        // LiveTVModel expects 18 columns. default_category_index is the only column here that
        // VodModel and SeriesModel lack.
        final HashMap<String, TableInfo.Column> _columnsLiveTVModel = new HashMap<String, TableInfo.Column>(18);
        _columnsLiveTVModel.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsLiveTVModel.put("connection_id", new TableInfo.Column("connection_id", "INTEGER", true, 0));
        _columnsLiveTVModel.put("category_id", new TableInfo.Column("category_id", "TEXT", false, 0));
        _columnsLiveTVModel.put("category_name", new TableInfo.Column("category_name", "TEXT", false, 0));
        _columnsLiveTVModel.put("num", new TableInfo.Column("num", "INTEGER", true, 0));
        _columnsLiveTVModel.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsLiveTVModel.put("stream_type", new TableInfo.Column("stream_type", "TEXT", false, 0));
        _columnsLiveTVModel.put("stream_id", new TableInfo.Column("stream_id", "TEXT", false, 0));
        _columnsLiveTVModel.put("stream_icon", new TableInfo.Column("stream_icon", "TEXT", false, 0));
        _columnsLiveTVModel.put("epg_channel_id", new TableInfo.Column("epg_channel_id", "TEXT", false, 0));
        _columnsLiveTVModel.put("added", new TableInfo.Column("added", "TEXT", false, 0));
        _columnsLiveTVModel.put("custom_sid", new TableInfo.Column("custom_sid", "TEXT", false, 0));
        _columnsLiveTVModel.put("tv_archive", new TableInfo.Column("tv_archive", "TEXT", false, 0));
        _columnsLiveTVModel.put("direct_source", new TableInfo.Column("direct_source", "TEXT", false, 0));
        _columnsLiveTVModel.put("tv_archive_duration", new TableInfo.Column("tv_archive_duration", "TEXT", false, 0));
        _columnsLiveTVModel.put("parental_control", new TableInfo.Column("parental_control", "INTEGER", true, 0));
        _columnsLiveTVModel.put("favourite", new TableInfo.Column("favourite", "INTEGER", true, 0));
        _columnsLiveTVModel.put("default_category_index", new TableInfo.Column("default_category_index", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLiveTVModel = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysLiveTVModel.add(new TableInfo.ForeignKey("ConnectionInfoModel", "CASCADE", "NO ACTION", Arrays.asList("connection_id"), Arrays.asList("uid")));
        final HashSet<TableInfo.Index> _indicesLiveTVModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLiveTVModel = new TableInfo("LiveTVModel", _columnsLiveTVModel, _foreignKeysLiveTVModel, _indicesLiveTVModel);
        final TableInfo _existingLiveTVModel = TableInfo.read(_db, "LiveTVModel");
        if (! _infoLiveTVModel.equals(_existingLiveTVModel)) {
          throw new IllegalStateException("Migration didn't properly handle LiveTVModel(com.brivetor.app.xtv.models.LiveTVModel).\n"
                  + " Expected:\n" + _infoLiveTVModel + "\n"
                  + " Found:\n" + _existingLiveTVModel);
        }
        // VodModel expects 17 columns, including container_extension and the two integer rating
        // columns.
        final HashMap<String, TableInfo.Column> _columnsVodModel = new HashMap<String, TableInfo.Column>(17);
        _columnsVodModel.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsVodModel.put("connection_id", new TableInfo.Column("connection_id", "INTEGER", true, 0));
        _columnsVodModel.put("category_id", new TableInfo.Column("category_id", "TEXT", false, 0));
        _columnsVodModel.put("category_name", new TableInfo.Column("category_name", "TEXT", false, 0));
        _columnsVodModel.put("num", new TableInfo.Column("num", "INTEGER", true, 0));
        _columnsVodModel.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsVodModel.put("stream_type", new TableInfo.Column("stream_type", "TEXT", false, 0));
        _columnsVodModel.put("stream_id", new TableInfo.Column("stream_id", "TEXT", false, 0));
        _columnsVodModel.put("stream_icon", new TableInfo.Column("stream_icon", "TEXT", false, 0));
        _columnsVodModel.put("rating", new TableInfo.Column("rating", "INTEGER", true, 0));
        _columnsVodModel.put("rating_5based", new TableInfo.Column("rating_5based", "INTEGER", true, 0));
        _columnsVodModel.put("added", new TableInfo.Column("added", "TEXT", false, 0));
        _columnsVodModel.put("custom_sid", new TableInfo.Column("custom_sid", "TEXT", false, 0));
        _columnsVodModel.put("container_extension", new TableInfo.Column("container_extension", "TEXT", false, 0));
        _columnsVodModel.put("direct_source", new TableInfo.Column("direct_source", "TEXT", false, 0));
        _columnsVodModel.put("parental_control", new TableInfo.Column("parental_control", "INTEGER", true, 0));
        _columnsVodModel.put("favourite", new TableInfo.Column("favourite", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVodModel = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysVodModel.add(new TableInfo.ForeignKey("ConnectionInfoModel", "CASCADE", "NO ACTION", Arrays.asList("connection_id"), Arrays.asList("uid")));
        final HashSet<TableInfo.Index> _indicesVodModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVodModel = new TableInfo("VodModel", _columnsVodModel, _foreignKeysVodModel, _indicesVodModel);
        final TableInfo _existingVodModel = TableInfo.read(_db, "VodModel");
        if (! _infoVodModel.equals(_existingVodModel)) {
          throw new IllegalStateException("Migration didn't properly handle VodModel(com.brivetor.app.xtv.models.VodModel).\n"
                  + " Expected:\n" + _infoVodModel + "\n"
                  + " Found:\n" + _existingVodModel);
        }
        // SeriesModel expects 21 columns and the same single cascade key as the other child
        // tables.
        final HashMap<String, TableInfo.Column> _columnsSeriesModel = new HashMap<String, TableInfo.Column>(21);
        _columnsSeriesModel.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsSeriesModel.put("connection_id", new TableInfo.Column("connection_id", "INTEGER", true, 0));
        _columnsSeriesModel.put("category_id", new TableInfo.Column("category_id", "TEXT", false, 0));
        _columnsSeriesModel.put("category_name", new TableInfo.Column("category_name", "TEXT", false, 0));
        _columnsSeriesModel.put("num", new TableInfo.Column("num", "INTEGER", true, 0));
        _columnsSeriesModel.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsSeriesModel.put("series_id", new TableInfo.Column("series_id", "TEXT", false, 0));
        _columnsSeriesModel.put("stream_icon", new TableInfo.Column("stream_icon", "TEXT", false, 0));
        _columnsSeriesModel.put("plot", new TableInfo.Column("plot", "TEXT", false, 0));
        _columnsSeriesModel.put("cast", new TableInfo.Column("cast", "TEXT", false, 0));
        _columnsSeriesModel.put("director", new TableInfo.Column("director", "TEXT", false, 0));
        _columnsSeriesModel.put("genre", new TableInfo.Column("genre", "TEXT", false, 0));
        _columnsSeriesModel.put("releaseDate", new TableInfo.Column("releaseDate", "TEXT", false, 0));
        _columnsSeriesModel.put("last_modified", new TableInfo.Column("last_modified", "TEXT", false, 0));
        _columnsSeriesModel.put("rating", new TableInfo.Column("rating", "INTEGER", true, 0));
        _columnsSeriesModel.put("rating_5based", new TableInfo.Column("rating_5based", "INTEGER", true, 0));
        _columnsSeriesModel.put("backdrop_image", new TableInfo.Column("backdrop_image", "TEXT", false, 0));
        _columnsSeriesModel.put("youtube_trailer", new TableInfo.Column("youtube_trailer", "TEXT", false, 0));
        _columnsSeriesModel.put("episode_run_time", new TableInfo.Column("episode_run_time", "TEXT", false, 0));
        _columnsSeriesModel.put("parental_control", new TableInfo.Column("parental_control", "INTEGER", true, 0));
        _columnsSeriesModel.put("favourite", new TableInfo.Column("favourite", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSeriesModel = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysSeriesModel.add(new TableInfo.ForeignKey("ConnectionInfoModel", "CASCADE", "NO ACTION", Arrays.asList("connection_id"), Arrays.asList("uid")));
        final HashSet<TableInfo.Index> _indicesSeriesModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSeriesModel = new TableInfo("SeriesModel", _columnsSeriesModel, _foreignKeysSeriesModel, _indicesSeriesModel);
        final TableInfo _existingSeriesModel = TableInfo.read(_db, "SeriesModel");
        if (! _infoSeriesModel.equals(_existingSeriesModel)) {
          throw new IllegalStateException("Migration didn't properly handle SeriesModel(com.brivetor.app.xtv.models.SeriesModel).\n"
                  + " Expected:\n" + _infoSeriesModel + "\n"
                  + " Found:\n" + _existingSeriesModel);
        }
        // LiveHistory expects just uid, connection_id and stream_id, plus the cascade key.
        final HashMap<String, TableInfo.Column> _columnsLiveHistory = new HashMap<String, TableInfo.Column>(3);
        _columnsLiveHistory.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsLiveHistory.put("connection_id", new TableInfo.Column("connection_id", "INTEGER", true, 0));
        _columnsLiveHistory.put("stream_id", new TableInfo.Column("stream_id", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLiveHistory = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysLiveHistory.add(new TableInfo.ForeignKey("ConnectionInfoModel", "CASCADE", "NO ACTION", Arrays.asList("connection_id"), Arrays.asList("uid")));
        final HashSet<TableInfo.Index> _indicesLiveHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLiveHistory = new TableInfo("LiveHistory", _columnsLiveHistory, _foreignKeysLiveHistory, _indicesLiveHistory);
        final TableInfo _existingLiveHistory = TableInfo.read(_db, "LiveHistory");
        if (! _infoLiveHistory.equals(_existingLiveHistory)) {
          throw new IllegalStateException("Migration didn't properly handle LiveHistory(com.brivetor.app.xtv.models.LiveHistory).\n"
                  + " Expected:\n" + _infoLiveHistory + "\n"
                  + " Found:\n" + _existingLiveHistory);
        }
        // VpnServer expects 22 columns with num as primary-key position 1, and neither foreign
        // keys nor indices.
        final HashMap<String, TableInfo.Column> _columnsVpnServer = new HashMap<String, TableInfo.Column>(22);
        _columnsVpnServer.put("num", new TableInfo.Column("num", "INTEGER", true, 1));
        _columnsVpnServer.put("hostName", new TableInfo.Column("hostName", "TEXT", false, 0));
        _columnsVpnServer.put("ip", new TableInfo.Column("ip", "TEXT", false, 0));
        _columnsVpnServer.put("score", new TableInfo.Column("score", "TEXT", false, 0));
        _columnsVpnServer.put("ping", new TableInfo.Column("ping", "TEXT", false, 0));
        _columnsVpnServer.put("speed", new TableInfo.Column("speed", "TEXT", false, 0));
        _columnsVpnServer.put("countryLong", new TableInfo.Column("countryLong", "TEXT", false, 0));
        _columnsVpnServer.put("countryShort", new TableInfo.Column("countryShort", "TEXT", false, 0));
        _columnsVpnServer.put("numVpnSessions", new TableInfo.Column("numVpnSessions", "TEXT", false, 0));
        _columnsVpnServer.put("uptime", new TableInfo.Column("uptime", "TEXT", false, 0));
        _columnsVpnServer.put("totalUsers", new TableInfo.Column("totalUsers", "TEXT", false, 0));
        _columnsVpnServer.put("totalTraffic", new TableInfo.Column("totalTraffic", "TEXT", false, 0));
        _columnsVpnServer.put("logType", new TableInfo.Column("logType", "TEXT", false, 0));
        _columnsVpnServer.put("operator", new TableInfo.Column("operator", "TEXT", false, 0));
        _columnsVpnServer.put("message", new TableInfo.Column("message", "TEXT", false, 0));
        _columnsVpnServer.put("configData", new TableInfo.Column("configData", "TEXT", false, 0));
        _columnsVpnServer.put("quality", new TableInfo.Column("quality", "INTEGER", true, 0));
        _columnsVpnServer.put("city", new TableInfo.Column("city", "TEXT", false, 0));
        _columnsVpnServer.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsVpnServer.put("regionName", new TableInfo.Column("regionName", "TEXT", false, 0));
        // lat and lon must read back as REAL with NOT NULL. A migration that stored them as TEXT
        // would fail here.
        _columnsVpnServer.put("lat", new TableInfo.Column("lat", "REAL", true, 0));
        _columnsVpnServer.put("lon", new TableInfo.Column("lon", "REAL", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVpnServer = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVpnServer = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVpnServer = new TableInfo("VpnServer", _columnsVpnServer, _foreignKeysVpnServer, _indicesVpnServer);
        final TableInfo _existingVpnServer = TableInfo.read(_db, "VpnServer");
        if (! _infoVpnServer.equals(_existingVpnServer)) {
          throw new IllegalStateException("Migration didn't properly handle VpnServer(com.brivetor.app.xtv.models.VpnServer).\n"
                  + " Expected:\n" + _infoVpnServer + "\n"
                  + " Found:\n" + _existingVpnServer);
        }
        // ExternalPlayerModel expects three columns and no keys beyond uid. It is the last table
        // checked, so reaching the end means every table matched.
        final HashMap<String, TableInfo.Column> _columnsExternalPlayerModel = new HashMap<String, TableInfo.Column>(3);
        _columnsExternalPlayerModel.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsExternalPlayerModel.put("player_name", new TableInfo.Column("player_name", "TEXT", false, 0));
        _columnsExternalPlayerModel.put("player_package_name", new TableInfo.Column("player_package_name", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysExternalPlayerModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesExternalPlayerModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoExternalPlayerModel = new TableInfo("ExternalPlayerModel", _columnsExternalPlayerModel, _foreignKeysExternalPlayerModel, _indicesExternalPlayerModel);
        final TableInfo _existingExternalPlayerModel = TableInfo.read(_db, "ExternalPlayerModel");
        if (! _infoExternalPlayerModel.equals(_existingExternalPlayerModel)) {
          throw new IllegalStateException("Migration didn't properly handle ExternalPlayerModel(com.brivetor.app.xtv.models.ExternalPlayerModel).\n"
                  + " Expected:\n" + _infoExternalPlayerModel + "\n"
                  + " Found:\n" + _existingExternalPlayerModel);
        }
      }
    }, "6b7d06de805ba4edcc2ab307fe869dff", "858c681bde96917187e1c03828bfd5a0");
    // The helper configuration builder needs a context. The check comes after the callback object
    // is built but before anything touches the file.
    if (configuration.context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // Passes the configured database name and the RoomOpenHelper as the callback. With a null
    // name, the support library opens an in-memory database instead of a file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    // The factory from the configuration decides which SQLite implementation backs the helper.
    // This method only wires the callback into it.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Deletes every row while keeping the tables and schema. It uses a writable connection and must
   * be called off the main thread.
   */
  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, before any connection is opened or any rows are
    // deleted.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All deletes share one transaction, so a failure part-way leaves every table as it was.
      super.beginTransaction();
      // Postpones foreign-key checks until commit. A delete that briefly leaves rows pointing at a
      // missing connection does not fail mid-loop, and the check only applies to the final, empty
      // state.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      // Child tables come first and ConnectionInfoModel last. Its cascade therefore finds nothing
      // left to delete. The loop runs nine DELETE statements, one per entity table.
      for (String table : new String[]{"XstreamUserInfoModel", "EPGModel", "LiveTVModel", "VodModel", "SeriesModel", "LiveHistory", "VpnServer", "ExternalPlayerModel", "ConnectionInfoModel"}) {
        _db.execSQL("DELETE FROM `" + table + "`");
      }
      // Marks the transaction to commit. If any execSQL above throws, this line is skipped and
      // endTransaction rolls everything back.
      super.setTransactionSuccessful();
    } finally {
      // Runs even on failure, so the transaction is always closed and the connection is not left
      // holding it.
      super.endTransaction();
    }
  }

  /**
   * Lists the tables whose changes the tracker watches. A table missing from this list would not
   * notify observers when it is written.
   */
  @Override
  public InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "XstreamUserInfoModel","ConnectionInfoModel","EPGModel","LiveTVModel","VodModel","SeriesModel","LiveHistory","VpnServer","ExternalPlayerModel");
  }

  /**
   * Double-checked lazy creation. The unlocked read returns quickly once the DAO exists. The
   * second check inside synchronized(this) stops two racing threads from each building their own
   * instance. The same pattern repeats in every accessor below.
   */
  @Override
  public ConnectionInfoDao connectionDao() {
    if (connectionInfoDao != null) {
      return connectionInfoDao;
    } else {
      synchronized(this) {
        if(connectionInfoDao == null) {
          connectionInfoDao = new ConnectionInfoDaoImpl(this);
        }
        return connectionInfoDao;
      }
    }
  }

  /**
   * Returns the EpgDaoImpl cached in the liveTvDao field, building it under the shared lock on
   * first use.
   */
  @Override
  public CacheSource epgDao() {
    if (liveTvDao != null) {
      return liveTvDao;
    } else {
      synchronized(this) {
        if(liveTvDao == null) {
          liveTvDao = new EpgDaoImpl(this);
        }
        return liveTvDao;
      }
    }
  }

  /**
   * Returns the FormatPicker cached in liveHistoryDao, typed as LiveTVDao.
   */
  @Override
  public LiveTVDao historyDao() {
    if (liveHistoryDao != null) {
      return liveHistoryDao;
    } else {
      synchronized(this) {
        if(liveHistoryDao == null) {
          liveHistoryDao = new FormatPicker(this);
        }
        return liveHistoryDao;
      }
    }
  }

  /**
   * Returns the LiveTvDaoImpl cached in the field named epgDao, typed as LiveStreamDao.
   */
  @Override
  public LiveStreamDao channelDao() {
    if (epgDao != null) {
      return epgDao;
    } else {
      synchronized(this) {
        if(epgDao == null) {
          epgDao = new LiveTvDaoImpl(this);
        }
        return epgDao;
      }
    }
  }

  /**
   * Returns the cached seriesDao instance, typed as VodDao.
   */
  @Override
  public VodDao seriesDao() {
    if (seriesDao != null) {
      return seriesDao;
    } else {
      synchronized(this) {
        if(seriesDao == null) {
          // The fully qualified name is needed because the simple name SeriesDao already refers to
          // the imported app.db.dao.SeriesDao, which is a different type.
          seriesDao = new app.livetv.data.db.dao.SeriesDao(this);
        }
        return seriesDao;
      }
    }
  }

  /**
   * Returns the VodDao2 cached in vodDao, typed as SeriesDao.
   */
  @Override
  public SeriesDao movieDao() {
    if (vodDao != null) {
      return vodDao;
    } else {
      synchronized(this) {
        if(vodDao == null) {
          vodDao = new VodDao2(this);
        }
        return vodDao;
      }
    }
  }

  /**
   * Returns the ServerDao cached in vpnServerDao, typed as ChannelDao.
   */
  @Override
  public ChannelDao serverDao() {
    if (vpnServerDao != null) {
      return vpnServerDao;
    } else {
      synchronized(this) {
        if(vpnServerDao == null) {
          vpnServerDao = new ServerDao(this);
        }
        return vpnServerDao;
      }
    }
  }

  /**
   * Returns the MovieDao cached in xstreamUserInfoDao, typed as StreamSource.
   */
  @Override
  public StreamSource userInfoDao() {
    if (xstreamUserInfoDao != null) {
      return xstreamUserInfoDao;
    } else {
      synchronized(this) {
        if(xstreamUserInfoDao == null) {
          xstreamUserInfoDao = new MovieDao(this);
        }
        return xstreamUserInfoDao;
      }
    }
  }

  /**
   * Returns the PlayerDaoImpl cached in externalPlayerDao. Like the other accessors, it locks on
   * this, so the first calls to different accessors wait for one another.
   */
  @Override
  public ExternalPlayerDao playerDao() {
    if (externalPlayerDao != null) {
      return externalPlayerDao;
    } else {
      synchronized(this) {
        if(externalPlayerDao == null) {
          externalPlayerDao = new PlayerDaoImpl(this);
        }
        return externalPlayerDao;
      }
    }
  }
}
