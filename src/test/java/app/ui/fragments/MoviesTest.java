/*
 * Walks the movie and series screens end to end. A MovieSeriesActivity is built for a logged-in
 * connection and a media_type of movie or series, and its page fragment is taken by type. A grid
 * item then opens VodSeriesInfoActivity, whose detail fragment starts the player, the trailer or
 * the episodes screen. Robolectric only records each start, so every next screen is built by hand
 * from the intent the previous one recorded. The repository singleton is the only state the tests
 * share.
 */
package app.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.Host.row;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivetor.app.xtv.activities.MovieSeriesActivity;
import com.brivetor.app.xtv.activities.SeriesEpisodeActivity;
import com.brivetor.app.xtv.activities.TrailerActivity;
import com.brivetor.app.xtv.activities.VideoPlayerActivity;
import com.brivetor.app.xtv.activities.VodSeriesInfoActivity;
import com.x.iptv.mytvonline2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.db.dao.LiveTvRepository;
import app.livetv.model.ConnectionInfo;
import app.livetv.model.ScheduledProgramme;
import app.livetv.model.StringPair;
import testsupport.Host;
import testsupport.Panel;

@RunWith(RobolectricTestRunner.class)
public class MoviesTest {


    /**
     * Builds the screen through create, start and resume with the two extras it reads; media_type
     * selects the movie or series page.
     */
    static MovieSeriesActivity open(ConnectionInfo connection, String mediaType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieSeriesActivity.class);
        intent.putExtra("connectionInfoModel", connection);
        intent.putExtra("media_type", mediaType);
        return Robolectric.buildActivity(MovieSeriesActivity.class, intent).setup().get();
    }

    /** The page the screen shows, once it is of this type. */
    static <T> T page(MovieSeriesActivity screen, Class<T> type) {
        // The page is swapped in after creation, so the container's fragment is checked for the
        // wanted type before the cast; casting earlier could throw ClassCastException.
        Host.until(() -> type.isInstance(screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container)));
        return type.cast(screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
    }

    @Test
    public void moviesAreFetchedListedByCategoryAndPlayFromTheirDetails() throws Exception {
        ConnectionInfo connection = Panel.loggedIn().getParcelableExtra("connectionInfoModel");
        MovieSeriesActivity movies = open(connection, "movie");
        LiveTvRepository repo = LiveTvRepository.getInstance(RuntimeEnvironment.getApplication());
        // The fetch stores three movies for this connection; the page is read only once
        // getEpisodes for "All" returns all three.
        Host.until(() -> repo.getEpisodes(connection.id, "All").size() == 3);
        VodFragment vod = page(movies, VodFragment.class);
        RecyclerView grid = vod.getView().findViewById(R.id.vod_recycler);
        Host.until(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3);
        // Once the screen is laid out, the remote's left key from a poster brings the category
        // list back, and the posters sit right of it, on the screen.
        Host.advance(500);
        // requestFocus returns false if the poster cannot take focus, so this also proves the
        // first poster is focusable.
        assertTrue(row(grid, 0).requestFocus());
        Host.arrow(movies, KeyEvent.KEYCODE_DPAD_LEFT, View.FOCUS_LEFT);
        assertEquals(View.VISIBLE, vod.groupLayout.getVisibility());
        // The list must have a laid-out width under 480 px, and the grid is shifted right by
        // exactly that width, within half a pixel.
        assertTrue(vod.groupLayout.getWidth() > 0 && vod.groupLayout.getWidth() < 480);
        assertEquals(vod.groupLayout.getWidth(), grid.getTranslationX(), 0.5f);
        // Back hides the list; OK on the group's name in the header brings it back.
        movies.onBackPressed();
        assertEquals(View.GONE, vod.groupLayout.getVisibility());
        Host.ok(movies, vod.getView().findViewById(R.id.vod_header_tv_group_name));
        assertEquals(View.VISIBLE, vod.groupLayout.getVisibility());

        row(grid, 0).performClick();
        Intent details = shadowOf(movies).getNextStartedActivity();
        assertEquals(VodSeriesInfoActivity.class.getName(), details.getComponent().getClassName());
        // The details intent carries the movie as vod_model; its plot field holds "501", the same
        // number that ends the play URL and the trailer id.
        ScheduledProgramme movie = details.getParcelableExtra("vod_model");
        assertEquals("501", movie.plot);

        // The details screen is built from the recorded intent, so it receives exactly what the
        // grid click sent.
        VodSeriesInfoActivity info = Robolectric.buildActivity(VodSeriesInfoActivity.class, details).setup().get();
        VodSeriesDetailFragment detail = (VodSeriesDetailFragment) info.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        View page = detail.getView();
        // Name and plot arrive after the page is built; a non-empty plot marks the details as
        // loaded.
        Host.until(() -> ((TextView) page.findViewById(R.id.text_media_plot)).getText().length() > 0);
        assertEquals("Heat Wave", ((TextView) page.findViewById(R.id.text_media_name)).getText().toString());
        assertEquals("A summer chase.", ((TextView) page.findViewById(R.id.text_media_plot)).getText().toString());

        page.findViewById(R.id.vod_media_play_btn).performClick();
        Intent play = shadowOf(info).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The play URL joins Panel.URL, the movie path, the demo/demo segments and the id with
        // .mp4.
        assertEquals(Panel.URL + "/movie/demo/demo/501.mp4", ((StringPair) play.getParcelableExtra("player_model")).second);

        page.findViewById(R.id.vod_watch_trailer).performClick();
        Intent trailer = shadowOf(info).getNextStartedActivity();
        // Only the youtube_id is passed; TrailerActivity works out the stream URL itself.
        assertEquals("trailer501", trailer.getStringExtra("youtube_id"));
        // The host's media player knows the trailer's stream.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(
                RuntimeEnvironment.getApplication(), Uri.parse("https://www.youtube.com/media/trailer501.mp4")),
                new ShadowMediaPlayer.MediaInfo(60_000, 0));
        TrailerActivity trailerScreen =
                Robolectric.buildActivity(TrailerActivity.class, trailer).setup().get();
        // videoUrl is set once the trailer's stream is found, so it is compared only after it is
        // non-null.
        Host.until(() -> trailerScreen.videoUrl != null);
        assertEquals("https://www.youtube.com/media/trailer501.mp4", trailerScreen.videoUrl);

        page.findViewById(R.id.vod_add_favourite).performClick();
        // Adding swaps the add button for the remove button; after that the Favourites group holds
        // just this movie.
        Host.until(() -> page.findViewById(R.id.vod_remove_favourite).getVisibility() == View.VISIBLE);
        assertEquals(1, repo.getEpisodes(connection.id, "Favourites").size());
    }

    @Test
    public void seriesShowTheirSeasonsAndAnEpisodePlays() throws Exception {
        ConnectionInfo connection = Panel.loggedIn().getParcelableExtra("connectionInfoModel");
        MovieSeriesActivity shows = open(connection, "series");
        VodSeriesFragment fragment = page(shows, VodSeriesFragment.class);
        RecyclerView grid = fragment.getView().findViewById(R.id.vod_recycler);
        // The series fetch yields two shows; the first opens the details.
        Host.until(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2);
        row(grid, 0).performClick();
        Intent details = shadowOf(shows).getNextStartedActivity();

        VodSeriesInfoActivity info = Robolectric.buildActivity(VodSeriesInfoActivity.class, details).setup().get();
        VodSeriesDetailFragment detail = (VodSeriesDetailFragment) info.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Seasons and episodes load after the page is built, so both seriesInfo and its episodes
        // must be set before seasons is read.
        Host.until(() -> detail.seriesInfo != null && detail.seriesInfo.episodes != null);
        assertEquals(2, detail.seriesInfo.seasons.size());
        // For a series the play button opens the episode list instead of the player.
        detail.getView().findViewById(R.id.vod_media_play_btn).performClick();
        Intent episodes = shadowOf(info).getNextStartedActivity();

        SeriesEpisodeActivity episodeScreen =
                Robolectric.buildActivity(SeriesEpisodeActivity.class, episodes).setup().get();
        SeriesEpisodesFragment list = (SeriesEpisodesFragment) episodeScreen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // A short advance lets the season list bind before its first row is read.
        Host.advance(100);
        assertEquals("Season 1", ((TextView) row(list.seriesList, 0).findViewById(R.id.text_group_name)).getText().toString());
        // The second season is loaded straight through the fragment rather than by clicking its
        // row.
        list.loadEpisodes(list.series.seasons.get(1));
        RecyclerView episodeGrid = list.getView().findViewById(R.id.episode_recycler);
        Host.until(() -> episodeGrid.getAdapter() != null && episodeGrid.getAdapter().getItemCount() == 2);
        row(episodeGrid, 1).performClick();
        Intent play = shadowOf(episodeScreen).getNextStartedActivity();
        // The episode URL uses the series path and the episode's own extension, .mkv here, not
        // .mp4.
        assertEquals(Panel.URL + "/series/demo/demo/70112.mkv", ((StringPair) play.getParcelableExtra("player_model")).second);
    }

    @Test
    public void moviesSortByNameAndSearchByPrefix() throws Exception {
        ConnectionInfo connection = Panel.loggedIn().getParcelableExtra("connectionInfoModel");
        MovieSeriesActivity movies = open(connection, "movie");
        VodFragment vod = page(movies, VodFragment.class);
        // currentList is the list the grid shows; both the sort and the search are checked against
        // it.
        Host.until(() -> vod.currentList != null && vod.currentList.size() == 3);

        vod.getView().findViewById(R.id.vod_header_tv_sortby).performClick();
        RecyclerView options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recycler_popup);
        // The third option of the sort popup; after it the list starts with Rain Song and ends
        // with Fast Lane, read from channelLogo.
        row(options, 2).performClick();
        assertEquals("Rain Song", vod.currentList.get(0).channelLogo);
        assertEquals("Fast Lane", vod.currentList.get(2).channelLogo);

        // The search icon replaces the page with VodSeriesSearchFragment in the same container,
        // read after a short advance.
        vod.getView().findViewById(R.id.vod_header_iv_search).performClick();
        Host.advance(100);
        VodSeriesSearchFragment search = (VodSeriesSearchFragment) movies.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        ((TextView) search.getView().findViewById(R.id.et_search)).setText("Fa");
        RecyclerView results = search.getView().findViewById(R.id.recycler_vod);
        // Two seconds pass after typing before the result count is checked; of the three movies
        // only Fast Lane starts with Fa.
        Host.advance(2000);
        Host.until(() -> results.getAdapter() != null && results.getAdapter().getItemCount() == 1);
    }
}
