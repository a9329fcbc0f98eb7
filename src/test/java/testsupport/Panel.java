/*
 * Brings the app to a logged-in state for tests. loggedIn starts StandInServer, points
 * SplashActivity at its panel, empties the database and stores a portal connection and playlist.
 * It then runs FetchDataActivity until that activity starts its next screen, and runs the EPG
 * download itself. liveTv opens LiveTVActivity with the intent loggedIn returned and waits for
 * playback, so the two must be called in that order. storePortal is public and also stores further
 * accounts on its own.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.brivetor.app.xtv.activities.FetchDataActivity;
import com.brivetor.app.xtv.activities.LiveTVActivity;
import com.brivetor.app.xtv.activities.SplashActivity;
import com.brivetor.app.xtv.services.EpgDownloadService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.db.dao.LiveTvRepository;
import app.livetv.model.ConnectionInfo;
import standin.StandInServer;

/**
 * A logged-in start: the stand-in panel running, a stored portal connection for the demo account,
 * its live data fetched by FetchDataActivity and its EPG downloaded, as after a login.
 */
public final class Panel {

    /**
     * The same address is used for the stored connection and the playlist, on StandInServer's
     * default HTTP port.
     */
    public static final String URL = "http://panel.example:8080";

    private Panel() {
    }

    /**
     * Returns the intent FetchDataActivity hands on to live TV.
     */
    public static Intent loggedIn() throws Exception {
        // start returns the already running servers on later calls, so every test can call
        // loggedIn.
        StandInServer.start();
        // This is a static field, so the list stays set for every later test in the same JVM.
        SplashActivity.portalUrls = new String[]{URL};
        LiveTvRepository repo = LiveTvRepository.getInstance(RuntimeEnvironment.getApplication());
        // All tables are emptied so that no playlists or channels from an earlier test remain.
        repo.database.clearAllTables();
        ConnectionInfo connection = storePortal("Panel", "demo");
        // The id that addPlaylist returns is set on the connection after savePlaylist has run;
        // this connection is what FetchDataActivity receives.
        connection.id = repo.addPlaylist("Panel", URL);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FetchDataActivity.class);
        intent.putExtra("connectionInfoModel", connection);
        // setup runs the fetch activity through resume; its fetching then finishes on other
        // threads.
        FetchDataActivity fetch = Robolectric.buildActivity(FetchDataActivity.class, intent).setup().get();
        // Waits in real time, idling the looper, until the fetch starts its next activity; peek
        // leaves the intent queued.
        Host.until(() -> shadowOf(fetch).peekNextStartedActivity() != null);
        // This call takes the intent off the queue.
        Intent next = shadowOf(fetch).getNextStartedActivity();
        // The host runs the EPG download the fetch started.
        Intent epg = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Robolectric records started services but does not run them. onHandleIntent is therefore
        // called directly on this thread, and the EPG is stored before loggedIn returns.
        Robolectric.buildIntentService(EpgDownloadService.class, epg).get().onHandleIntent(epg);
        return next;
    }

    /**
     * Stores a portal connection to the stand-in panel for an account whose password is its name.
     */
    public static ConnectionInfo storePortal(String name, String account) {
        ConnectionInfo connection = new ConnectionInfo();
        connection.friendlyName = name;
        connection.url = URL;
        connection.type = "portal";
        connection.username = account;
        connection.password = account;
        // The same object is returned, so callers can still set fields on it, such as its id.
        LiveTvRepository.getInstance(RuntimeEnvironment.getApplication()).savePlaylist(connection);
        return connection;
    }

    /**
     * Live TV opened by the intent from loggedIn, once its first channel plays.
     */
    public static LiveTVActivity liveTv(Intent intent) {
        // This extra changes the caller's intent in place.
        intent.putExtra("fromPortal", false);
        LiveTVActivity live = Robolectric.buildActivity(LiveTVActivity.class, intent).setup().get();
        // Returns once the player has been given a source, which happens when the first channel
        // starts.
        Host.until(() -> live.player.getSource() != null);
        return live;
    }
}
