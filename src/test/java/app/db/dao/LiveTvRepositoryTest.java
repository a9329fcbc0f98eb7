/*
 * Runs LiveTvRepository against its database under Robolectric, one scenario to a test:
 * connections and account rows, live channels with their programmes and catch-up, favourite and
 * parental flags, deletion per connection, movies, series, history, external players and VPN
 * servers. Each test starts from the empty tables that setUp leaves, plus one connection, conn.
 * The assertions pin down which repository or DAO call stores and reads which kind of row, since
 * several names do not match the data they handle.
 */
package app.db.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.livetv.model.AccountInfo;
import app.livetv.model.Channel;
import app.livetv.model.ChannelModel;
import app.livetv.model.ChannelRef;
import app.livetv.model.ConnectionInfo;
import app.livetv.model.EpgModel;
import app.livetv.model.LiveChannelWithEpg;
import app.livetv.model.Schedule;
import app.livetv.model.ScheduledProgramme;
import app.livetv.model.SeriesModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveTvRepositoryTest {

    private LiveTvRepository repo;
    private long conn;

    @Before
    public void setUp() {
        // The repository is one instance shared across tests, so its tables are wiped here to keep
        // each test from seeing another's rows.
        repo = LiveTvRepository.getInstance(RuntimeEnvironment.getApplication());
        repo.database.clearAllTables();
        conn = repo.addPlaylist("Panel", "http://panel.test");
    }

    /**
     * categoryId becomes "id-" plus the category and the name becomes "Channel " plus the stream
     * id; later calls filter by these values, and an archive value of "1" marks a catch-up
     * channel.
     */
    private static Channel channel(long conn, String streamId, long num, String category, String epgId, String archive) {
        Channel c = new Channel();
        c.connectionId = conn;
        c.streamId = streamId;
        c.num = num;
        c.name = "Channel " + streamId;
        c.categoryId = "id-" + category;
        c.categoryName = category;
        c.epgChannelId = epgId;
        c.tvArchive = archive;
        return c;
    }

    private List<String> streamIds(List<LiveChannelWithEpg> channels) {
        List<String> ids = new ArrayList<>();
        for (LiveChannelWithEpg c : channels) {
            ids.add(c.liveTvModel.streamId);
        }
        return ids;
    }

    @Test
    public void connectionsAndAccountInfo() {
        // Adding the same name and URL again returns the existing id instead of creating a new
        // row.
        assertEquals(conn, repo.addPlaylist("Panel", "http://panel.test"));
        ConnectionInfo portal = new ConnectionInfo();
        portal.friendlyName = "Portal";
        portal.url = "http://portal.test";
        portal.type = "portal";
        repo.savePlaylist(portal);
        repo.savePlaylist(portal);
        // Saving the same portal twice still leaves a single row of that type.
        assertEquals(1, repo.database.connectionDao().getConnectionsByType("portal").size());

        assertNull("nothing fetched yet, so no active playlist", repo.getActivePlaylist());
        // A connection counts as active only once it has a live update time; the arguments are the
        // time, then the connection id.
        repo.updateConnectionIndex(1234L, conn);
        assertEquals(1234L, repo.getActivePlaylist().lastLiveUpdatedTime_);

        AccountInfo account = new AccountInfo();
        account.connectionId = conn;
        account.status = "Active";
        account.expDate = "1900000000";
        // saveMovie stores the account row, and getMovie and getAccountInfo both read it back by
        // connection id.
        repo.saveMovie(account);
        assertEquals("Active", repo.getMovie(conn).status);
        assertEquals("1900000000", repo.getAccountInfo(conn).expDate);

        repo.deletePlaylist(conn);
        assertNull("logout makes the connection inactive", repo.getActivePlaylist());
        assertEquals("the account row stays with the connection", "Active", repo.getMovie(conn).status);
    }

    @Test
    public void liveChannelsWithTheirEpgCategoriesAndCatchUp() {
        repo.saveCategories(Arrays.asList(
                channel(conn, "1", 1, "News", "news.epg", "1"),
                channel(conn, "2", 2, "News", null, "0"),
                channel(conn, "3", 3, "Sport", "sport.epg", "0")));
        EpgModel programme = new EpgModel();
        programme.connectionId = conn;
        programme.epgChannelId = "news.epg";
        programme.programmeTitle = "Headlines";
        programme.startTime = 1000;
        programme.endTime = 2000;
        // saveChannels stores programmes, while saveCategories above stored the channels; this
        // programme carries channel 1's epg id and comes back in channel 1's epgList.
        repo.saveChannels(Arrays.asList(programme));

        List<LiveChannelWithEpg> all = repo.getMovies(conn, "All");
        // "All" returns every channel of the connection, here in num order.
        assertEquals(Arrays.asList("1", "2", "3"), streamIds(all));
        assertEquals("Headlines", all.get(0).epgList.get(0).programmeTitle);
        assertEquals(Arrays.asList("1", "2"), streamIds(repo.getMovies(conn, "News")));

        List<Channel> categories = repo.getCategories(conn, true);
        // With true, All and Favourites come first, followed by the two real categories, for four
        // in all; with false only the two real categories come back.
        assertEquals(4, categories.size());
        assertEquals("All", categories.get(0).categoryName);
        assertEquals("Favourites", categories.get(1).categoryName);
        assertEquals(2, repo.getCategories(conn, false).size());

        assertEquals("only archived channels are catch-up", Arrays.asList("1"), streamIds(repo.getStreams(conn, "All")));
        assertEquals(Arrays.asList("1"), streamIds(repo.getStreams(conn, "News")));
        // Returns one group for this data, in which News is the only category holding an archived
        // channel.
        assertEquals(1, repo.database.channelDao().getAllGroups(conn).size());

        assertEquals("3", repo.getStream(conn, 3).liveTvModel.streamId);
        // The search argument is a LIKE-style pattern, so the caller supplies the % wildcard.
        assertEquals(Arrays.asList("3"), streamIds(repo.database.channelDao().searchStreams(conn, "Channel 3%")));
    }

    @Test
    public void favouriteAndParentalFlags() {
        repo.saveCategories(Arrays.asList(channel(conn, "1", 1, "News", null, "1"), channel(conn, "2", 2, "Kids", null, "1")));
        // The flag is keyed by stream id; the favourite shows in both the live and the catch-up
        // Favourites lists because both channels are archived.
        repo.updateCategoryFlag(conn, "2", true);
        assertEquals(Arrays.asList("2"), streamIds(repo.getMovies(conn, "Favourites")));
        assertEquals(Arrays.asList("2"), streamIds(repo.getStreams(conn, "Favourites")));
        repo.updateCategoryFlag(conn, "2", false);
        assertTrue(repo.getMovies(conn, "Favourites").isEmpty());

        // updateLiveTvVisibility locks one stream, while updateEpisodeFlag locks or unlocks every
        // channel with the given categoryId.
        repo.updateLiveTvVisibility(conn, "1", true);
        assertTrue(repo.getStream(conn, 1).liveTvModel.parentalControl);
        repo.updateEpisodeFlag(conn, "id-Kids", true);
        assertTrue(repo.getStream(conn, 2).liveTvModel.parentalControl);
        repo.updateEpisodeFlag(conn, "id-Kids", false);
        assertFalse(repo.getStream(conn, 2).liveTvModel.parentalControl);
        assertTrue("a category lock leaves other categories alone", repo.getStream(conn, 1).liveTvModel.parentalControl);
    }

    @Test
    public void deletingAConnectionsDataKeepsOtherConnections() {
        long other = repo.addPlaylist("Other", "http://other.test");
        // Both connections use the same category name, so only the connection id separates their
        // rows.
        repo.saveCategories(Arrays.asList(channel(conn, "1", 1, "News", null, "1"), channel(other, "9", 9, "News", null, "1")));
        repo.deletePlaylist(conn);
        assertTrue(repo.getMovies(conn, "All").isEmpty());
        assertEquals(Arrays.asList("9"), streamIds(repo.getMovies(other, "All")));
    }

    @Test
    public void moviesByCategoryFavouritesAndSearch() {
        ScheduledProgramme movie = new ScheduledProgramme();
        movie.channelId = conn;
        movie.title = "10";
        movie.description = "Action";
        movie.channelLogo = "Heat";
        movie.plot = "501";
        ScheduledProgramme other = new ScheduledProgramme();
        other.channelId = conn;
        other.title = "11";
        other.description = "Drama";
        other.channelLogo = "Rain";
        other.plot = "502";
        repo.database.movieDao().replaceSeriesItems(Arrays.asList(movie, other), conn);
        // Replacing with the same list twice still gives two rows, so the call replaces the
        // connection's movies rather than appending to them.
        repo.database.movieDao().replaceSeriesItems(Arrays.asList(movie, other), conn);

        assertEquals(2, repo.getEpisodes(conn, "All").size());
        // getEpisodes matches its category argument against title, and getSeriesByName below
        // matches against channelLogo.
        assertEquals("Heat", repo.getEpisodes(conn, "10").get(0).channelLogo);
        assertEquals(2, repo.database.movieDao().getRecentSeries(conn).size());
        assertEquals("Rain", repo.database.movieDao().getSeriesByName(conn, "Ra%").get(0).channelLogo);

        // The favourite flag is keyed by the plot value, here 502.
        repo.updateFavourite(conn, "502", true);
        assertEquals("Rain", repo.getEpisodes(conn, "Favourites").get(0).channelLogo);
    }

    @Test
    public void seriesByCategoryFavouritesAndSearch() {
        SeriesModel series = new SeriesModel();
        series.connectionId = conn;
        series.categoryId = "7";
        series.categoryName = "Crime";
        series.name = "Detectives";
        series.seriesId = "77";
        series.rating = 4;
        // On seriesDao, replaceVodItems stores series, and getRecentMovies and getMoviesByName
        // read them.
        repo.database.seriesDao().replaceVodItems(Arrays.asList(series), conn);

        assertEquals("Detectives", repo.getSeries(conn, "7").get(0).name);
        assertEquals(4, repo.getSeries(conn, "All").get(0).rating);
        assertEquals(1, repo.database.seriesDao().getRecentMovies(conn).size());
        assertEquals(1, repo.database.seriesDao().getMoviesByName(conn, "Det%").size());
        assertTrue(repo.getSeries(conn, "Favourites").isEmpty());
        // The flag is keyed by seriesId; before this call no series is a favourite.
        repo.updateSeriesFlag(conn, "77", true);
        assertTrue(repo.getSeries(conn, "Favourites").get(0).favourite);
    }

    @Test
    public void historyKeepsOneEntryPerChannelAndClearingKeepsTheChannels() {
        repo.saveCategories(Arrays.asList(channel(conn, "1", 1, "News", null, "1"), channel(conn, "2", 2, "News", null, "1")));
        for (String streamId : new String[]{"1", "2", "1"}) {
            Schedule entry = new Schedule();
            // A history entry carries the connection id in endTime and the stream id in title.
            entry.endTime = conn;
            entry.title = streamId;
            repo.database.historyDao().saveHistory(conn, entry);
        }
        // Three saves for two channels leave one entry for each; clearing afterwards removes only
        // the history, not the channels.
        assertEquals(Arrays.asList("1", "2"), streamIds(repo.database.historyDao().getHistory(conn)));

        repo.database.historyDao().clearHistory(conn);
        assertTrue(repo.database.historyDao().getHistory(conn).isEmpty());
        assertEquals(2, repo.getMovies(conn, "All").size());
    }

    @Test
    public void externalPlayersAreStoredOncePerPackage() {
        ChannelRef player = new ChannelRef();
        player.channelName = "Video";
        player.channelLogo = "org.video.player";
        repo.database.playerDao().insertPlayerIfAbsent(player);
        // The second insert of the same player adds nothing.
        repo.database.playerDao().insertPlayerIfAbsent(player);
        List<ChannelRef> players = repo.database.playerDao().getAllPlayers();
        assertEquals(1, players.size());

        // The cast reaches deletionAdapter, which deletes the stored row directly.
        PlayerDaoImpl dao = (PlayerDaoImpl) repo.database.playerDao();
        dao.deletionAdapter.handle(players.get(0));
        assertTrue(repo.database.playerDao().getAllPlayers().isEmpty());
    }

    @Test
    public void vpnServersAreCached() {
        ChannelModel server = new ChannelModel();
        server.hostName = "vpn1";
        server.ip = "192.0.2.1";
        server.countryLong = "Japan";
        server.configData = "Y29uZmln";
        server.quality = 3;
        // The cast reaches insertionAdapter; the stored server then returns its text, config and
        // number fields unchanged.
        ServerDao dao = (ServerDao) repo.database.serverDao();
        dao.insertionAdapter.insert(Arrays.asList(server));
        ChannelModel stored = dao.getChannels().get(0);
        assertEquals("Japan", stored.countryLong);
        assertEquals("Y29uZmln", stored.configData);
        assertEquals(3, stored.quality);
    }
}
