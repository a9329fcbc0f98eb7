/*
 * Wraps one Room database, built once on the application context and shared through getInstance,
 * and routes the screens' reads and writes to its DAOs. Reads go straight to DAO queries. Updates
 * and deletes go through execute, which binds values into a DAO's shared prepared statement and
 * runs it in a transaction. The private accessors cast each DAO to its implementation so those
 * statements can be reached. Category reads choose a query by whether the requested key matches a
 * built-in category, so callers pass back the same strings that getCategories puts in front.
 */
package app.db.dao;

import android.content.Context;

import androidx.room.Room;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.livetv.model.AccountInfo;
import app.livetv.model.Channel;
import app.livetv.model.ConnectionInfo;
import app.livetv.model.EpgModel;
import app.livetv.model.LiveChannelWithEpg;
import app.livetv.model.ScheduledProgramme;
import app.livetv.model.SeriesModel;

import com.brivetor.app.xtv.database.AppDatabase;

import java.util.List;

/**
 * The app's one way to its Room database: the DAOs through {@link #database}, and the reads and
 * writes that the screens share. The built-in categories come in front of the stored ones; their
 * name is also their id.
 */
public class LiveTvRepository {

    /**
     * Index 0 selects every item of the connection and index 1 a second list that each read method
     * chooses; matching uses exact, case-sensitive equals.
     */
    public static final String[] defaultCategories = {"All", "Favourites"};

    private static LiveTvRepository instance;

    /**
     * Public so callers can reach any DAO directly, beside the shared methods here.
     */
    public final AppDatabase database;

    /**
     * Using the application context keeps the long-lived singleton from holding on to an activity.
     */
    private LiveTvRepository(Context context) {
        // Some screens read and write on the main thread (logout, refresh), so Room allows it.
        database = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "xtv.db")
                .allowMainThreadQueries()
                .build();
    }

    /**
     * Synchronized so that two first calls at once still build only one database; after that the
     * context argument is ignored.
     */
    public static synchronized LiveTvRepository getInstance(Context context) {
        if (instance == null) {
            instance = new LiveTvRepository(context);
        }
        return instance;
    }

    /**
     * The cast exposes the implementation's shared statements for execute; it throws
     * ClassCastException if the database hands back another DAO type.
     */
    private ConnectionInfoDaoImpl connections() {
        return (ConnectionInfoDaoImpl) database.connectionDao();
    }

    private LiveTvDaoImpl channels() {
        return (LiveTvDaoImpl) database.channelDao();
    }

    private VodDao2 movies() {
        return (VodDao2) database.movieDao();
    }

    private app.livetv.data.db.dao.SeriesDao series() {
        return (app.livetv.data.db.dao.SeriesDao) database.seriesDao();
    }

    /**
     * Runs an UPDATE or DELETE whose placeholders take the given values in order.
     */
    private void execute(SharedSQLiteStatement shared, Object... values) {
        // The acquired statement is shared with its DAO, so it must be released on every path,
        // which the finally below does.
        SupportSQLiteStatement statement = shared.acquire();
        database.beginTransaction();
        try {
            // Placeholders count from 1, so value i binds to position i + 1; the number and order
            // of values must match the statement's SQL.
            for (int i = 0; i < values.length; i++) {
                if (values[i] instanceof String) {
                    statement.bindString(i + 1, (String) values[i]);
                } else if (values[i] instanceof Boolean) {
                    // Booleans are stored as 1 for true and 0 for false.
                    statement.bindLong(i + 1, (Boolean) values[i] ? 1 : 0);
                } else {
                    // Anything else must be a non-null Number; a connection id of 5 binds 5, while
                    // null or another type throws here, before the update runs.
                    statement.bindLong(i + 1, ((Number) values[i]).longValue());
                }
            }
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            // Ending without setTransactionSuccessful rolls the change back, so a failed bind or
            // update leaves the table as it was.
            database.endTransaction();
            shared.release(statement);
        }
    }

    // Connections

    /**
     * The id of the connection with this name and URL, stored first if there is none.
     */
    public long addPlaylist(String name, String url) {
        long id = database.connectionDao().getIdByNameAndDomain(name, url);
        // A result of 0 is taken to mean no matching row, so a name and URL pair already stored is
        // never inserted twice.
        if (id == 0) {
            ConnectionInfo connectionInfo = new ConnectionInfo();
            connectionInfo.friendlyName = name;
            connectionInfo.url = url;
            database.connectionDao().insert(connectionInfo);
            // Reads the row back to get the id assigned on insert.
            id = database.connectionDao().getIdByNameAndDomain(name, url);
        }
        return id;
    }

    /**
     * Stores through the same insert call as savePlaylist.
     */
    public void updatePlaylist(ConnectionInfo connectionInfo) {
        database.connectionDao().insert(connectionInfo);
    }

    public void savePlaylist(ConnectionInfo connectionInfo) {
        database.connectionDao().insert(connectionInfo);
    }

    /**
     * Clears the connection's live channels and EPG and marks all its data for fetching again, so
     * it is no longer the active playlist.
     */
    public void deletePlaylist(long connectionId) {
        // Rows are deleted first, then the three update times are reset; each execute is its own
        // transaction, so a failure partway leaves the earlier steps done.
        execute(channels().deleteByConnectionStatement, connectionId);
        execute(((EpgDaoImpl) database.epgDao()).deleteByConnectionStatement, connectionId);
        database.connectionDao().resetLiveUpdatedTime(connectionId);
        execute(connections().resetVodUpdatedTimeStatement, connectionId);
        database.connectionDao().resetSeriesUpdatedTime(connectionId);
    }

    /**
     * Only connections with a live update time qualify, which is why deletePlaylist resets that
     * time.
     */
    public ConnectionInfo getActivePlaylist() {
        return database.connectionDao().getFirstLiveUpdatedConnection();
    }

    public void updateConnectionIndex(long time, long connectionId) {
        // Sets the live update time; time comes before connectionId to match the statement's
        // placeholders.
        execute(connections().setLiveUpdatedTimeStatement, time, connectionId);
    }

    public void updateConnectionSetting(long time, long connectionId) {
        // Sets the VOD update time, with time bound first.
        execute(connections().setVodUpdatedTimeStatement, time, connectionId);
    }

    public void updateConnectionOrder(long time, long connectionId) {
        // Sets the series update time, with time bound first.
        execute(connections().setSeriesUpdatedTimeStatement, time, connectionId);
    }

    // Account

    public void saveMovie(AccountInfo accountInfo) {
        ((MovieDao) database.userInfoDao()).insert(accountInfo);
    }

    /**
     * Reads through the same DAO that saveMovie writes to.
     */
    public AccountInfo getMovie(long connectionId) {
        return ((MovieDao) database.userInfoDao()).getAccountInfo(connectionId);
    }

    public AccountInfo getAccountInfo(long connectionId) {
        // Returns the same result as getMovie.
        return getMovie(connectionId);
    }

    // Live channels and EPG

    public void saveCategories(List<Channel> channelList) {
        // The whole list is inserted in one transaction, so it is stored completely or not at all.
        database.runInTransaction(() -> channels().insertAdapter.insert(channelList));
    }

    public void saveChannels(List<EpgModel> epgList) {
        database.runInTransaction(() -> ((EpgDaoImpl) database.epgDao()).insertionAdapter.insert(epgList));
    }

    /**
     * The live categories, one Channel each, with the built-in ones in front when asked for.
     */
    public List<Channel> getCategories(long connectionId, boolean withDefaults) {
        // The DAO's list must be mutable, because the built-ins are added to it in place.
        List<Channel> categories = database.channelDao().getCategories(connectionId);
        if (withDefaults) {
            for (int i = 0; i < defaultCategories.length; i++) {
                Channel category = new Channel();
                category.connectionId = connectionId;
                category.categoryId = defaultCategories[i];
                category.categoryName = defaultCategories[i];
                // Adding at index i keeps the built-ins in their order, so stored [News, Sports]
                // becomes [All, Favourites, News, Sports].
                categories.add(i, category);
            }
        }
        return categories;
    }

    /**
     * The live channels of a category by name, or of a built-in category.
     */
    public List<LiveChannelWithEpg> getMovies(long connectionId, String group) {
        // A null or any other name skips both built-ins and is looked up by name.
        if (defaultCategories[0].equals(group)) {
            return database.channelDao().getAllStreams(connectionId);
        } else if (defaultCategories[1].equals(group)) {
            return database.channelDao().getRecentStreams(connectionId);
        }
        return database.channelDao().getStreamsByName(connectionId, group);
    }

    /**
     * The catch-up channels of a category by name, or of a built-in category.
     */
    public List<LiveChannelWithEpg> getStreams(long connectionId, String group) {
        if (defaultCategories[0].equals(group)) {
            // The built-ins choose different queries here than in getMovies.
            return database.channelDao().getStreamsByConnection(connectionId);
        } else if (defaultCategories[1].equals(group)) {
            return database.channelDao().getPlayedStreams(connectionId);
        }
        return database.channelDao().getStreamsByCategory(connectionId, group);
    }

    /**
     * The channel with this number.
     */
    public LiveChannelWithEpg getStream(long connectionId, long num) {
        // The second argument selects a channel by its number within the connection.
        return database.channelDao().getStreamByIds(connectionId, num);
    }

    public void updateCategoryFlag(long connectionId, String streamId, boolean favourite) {
        // Values are bound in the order favourite, connectionId, streamId, matching the
        // statement's placeholders.
        execute(channels().updateFavouriteStatement, favourite, connectionId, streamId);
    }

    public void updateLiveTvVisibility(long connectionId, String streamId, boolean locked) {
        // Locks or unlocks a single stream.
        execute(channels().updateParentalControlByStreamStatement, locked, connectionId, streamId);
    }

    public void updateEpisodeFlag(long connectionId, String categoryId, boolean locked) {
        // Keyed by category id, so one call changes every channel of that category.
        execute(channels().updateParentalControlByCategoryStatement, locked, connectionId, categoryId);
    }

    // Movies and series

    public void updateFavourite(long connectionId, String streamId, boolean favourite) {
        // Binds favourite, connectionId and streamId in that order.
        execute(movies().__preparedStmtOfFavouriteUpdate, favourite, connectionId, streamId);
    }

    public void updateSeriesFlag(long connectionId, String seriesId, boolean favourite) {
        // Binds favourite, connectionId and seriesId in that order.
        execute(series().__preparedStmtOfUpdateFavourite, favourite, connectionId, seriesId);
    }

    /**
     * The movies of a category by id, or of a built-in category.
     */
    public List<ScheduledProgramme> getEpisodes(long connectionId, String categoryId) {
        // Compared against a category id, not a name, unlike the live channel reads.
        if (defaultCategories[0].equals(categoryId)) {
            return movies().getSeries(connectionId);
        } else if (defaultCategories[1].equals(categoryId)) {
            return movies().getFavouriteSeries(connectionId);
        }
        return movies().getSeriesByCategory(connectionId, categoryId);
    }

    /**
     * The series of a category by id, or of a built-in category.
     */
    public List<SeriesModel> getSeries(long connectionId, String categoryId) {
        // The built-in strings double as ids here, so "All" and "Favourites" must not be stored as
        // real category ids.
        if (defaultCategories[0].equals(categoryId)) {
            return series().getMovies(connectionId);
        } else if (defaultCategories[1].equals(categoryId)) {
            return series().getFavouriteMovies(connectionId);
        }
        return series().getMoviesByCategory(connectionId, categoryId);
    }
}
