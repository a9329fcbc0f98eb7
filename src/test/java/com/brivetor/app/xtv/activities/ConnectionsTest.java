/*
 * Covers adding and opening connections. A playlist is entered through PlaylistActivity, listed on
 * ConnectionsActivity, fetched through FetchDataActivity and shown in live TV and its EPG grid,
 * while a portal connection opens only for an active account. Each test starts StandInServer and
 * empties the shared repository's tables first. card finds a connection card by scanning the outer
 * list for a group title and then indexing into that group's inner list, and started waits for an
 * activity start and consumes it.
 */
package com.brivetor.app.xtv.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Host.row;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.x.iptv.mytvonline2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.db.dao.LiveTvRepository;
import app.livetv.model.Channel;
import app.livetv.model.ConnectionInfo;
import app.livetv.model.LiveChannelWithEpg;
import app.ui.fragments.LiveEpgFragment;
import app.util.DebugLog;
import standin.StandInServer;
import testsupport.Host;
import testsupport.Panel;

@RunWith(RobolectricTestRunner.class)
public class ConnectionsTest {

    private static final String PLAYLIST = "panel.example:8080/get.php?username=demo&password=demo&type=m3u";

    private LiveTvRepository repository;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        repository = LiveTvRepository.getInstance(RuntimeEnvironment.getApplication());
        repository.database.clearAllTables();
    }

    /** The card at this position of the named group of the connections screen. */
    private static View card(ConnectionsActivity screen, String group, int position) {
        // The loop has no bound and returns only on a row whose title matches the group.
        for (int i = 0; ; i++) {
            View row = row(screen.recycler_connections, i);
            if (((TextView) row.findViewById(R.id.text_title)).getText().toString().equals(group)) {
                return row((RecyclerView) row.findViewById(R.id.recycler_sub), position);
            }
        }
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    /** The next activity started, once one is. */
    private static Intent started(Activity activity) {
        // peek leaves the intent queued, so the get that follows returns that same intent and
        // removes it.
        Host.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aPlaylistIsCheckedStoredListedAndItsChannelsFetchedForLiveTv() {
        PlaylistActivity form = Robolectric.buildActivity(PlaylistActivity.class).setup().get();
        // Connect is pressed three times to walk the checks in order: the missing name is reported
        // first, then the URL, and only a complete form goes on.
        form.text_connect.performClick();
        assertEquals(form.getString(R.string.login_enter_friendly_name), form.et_friendly_name.getError().toString());
        form.et_friendly_name.setText("Home");
        form.text_connect.performClick();
        assertEquals(form.getString(R.string.login_enter_valid_url), form.et_portal_url.getError().toString());
        form.et_portal_url.setText(PLAYLIST);
        form.text_connect.performClick();
        // A valid form leads back to the connections screen, not straight to a fetch.
        assertEquals(ConnectionsActivity.class.getName(), started(form).getComponent().getClassName());

        ConnectionsActivity screen = Robolectric.buildActivity(ConnectionsActivity.class).setup().get();
        assertEquals("Add Portal", text(card(screen, "Portal", 0), R.id.tv_name));
        assertEquals("Add Playlist", text(card(screen, "Playlist", 0), R.id.tv_name));
        // Index 1, because index 0 of each group is its Add card.
        View home = card(screen, "Playlist", 1);
        assertEquals("http://" + PLAYLIST, text(home, R.id.tv_portal_url));
        // The playlist is not marked as connected before its first fetch.
        assertEquals(View.GONE, home.findViewById(R.id.tv_connected).getVisibility());

        // A playlist opens without an account check; the fetch has the parser read its M3U.
        home.performClick();
        Intent fetch = started(screen);
        assertEquals(FetchDataActivity.class.getName(), fetch.getComponent().getClassName());
        ConnectionInfo playlist = fetch.getParcelableExtra("connectionInfoModel");
        assertEquals("playlist", playlist.type);
        FetchDataActivity fetching = Robolectric.buildActivity(FetchDataActivity.class, fetch).setup().get();
        Intent liveTv = started(fetching);
        assertEquals(LiveTVActivity.class.getName(), liveTv.getComponent().getClassName());
        List<LiveChannelWithEpg> channels = repository.getMovies(playlist.id, "All");
        // The M3U gives four channels; each keeps its group title as categoryName and its stream
        // URL in streamId.
        assertEquals(4, channels.size());
        assertEquals("News One", channels.get(0).liveTvModel.name);
        assertEquals("News", channels.get(0).liveTvModel.categoryName);
        assertEquals("http://panel.example:8080/live/demo/demo/101.ts", channels.get(0).liveTvModel.streamId);

        // Live TV lists each of the playlist's groups once, each with its own channels.
        LiveTVActivity live = Panel.liveTv(liveTv);
        List<String> groups = new ArrayList<>();
        for (Channel group : live.channels) {
            groups.add(group.categoryName);
        }
        assertTrue(groups.containsAll(List.of("News", "Sport", "Kids")));
        // Comparing the list's size with the size of a set built from it shows that no group name
        // repeats.
        assertEquals(new HashSet<>(groups).size(), groups.size());
        assertEquals(2, repository.getMovies(playlist.id, "News").size());
        assertEquals("Sport Live", repository.getMovies(playlist.id, "Sport").get(0).liveTvModel.name);
        // The EPG grid opens on the playlist's channels.
        live.switchTab(3);
        Host.advance(100);
        LiveEpgFragment epg = (LiveEpgFragment) live.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        Host.until(() -> epg.epgView.gridView.getAdapter() != null);
        // The grid has one row for each channel of the group that live TV has selected.
        assertEquals(repository.getMovies(playlist.id, live.selectedChannelId).size(), epg.epgView.gridView.getAdapter().getItemCount());
        assertEquals("News One", ((TextView) row(epg.epgView.gridView, 0).findViewById(R.id.text_channel_name)).getText().toString());

        // A freshly built connections screen marks the playlist as connected once it has been
        // fetched.
        screen = Robolectric.buildActivity(ConnectionsActivity.class).setup().get();
        assertEquals(View.VISIBLE, card(screen, "Playlist", 1).findViewById(R.id.tv_connected).getVisibility());
    }

    @Test
    public void aPortalConnectionGoesOnOnlyWithAnActiveAccount() {
        // The two portals are stored in this order and appear as cards 1 and 2 of the Portal
        // group, after its Add card.
        Panel.storePortal("Old", "expired");
        Panel.storePortal("Demo", "demo");
        ConnectionsActivity screen = Robolectric.buildActivity(ConnectionsActivity.class).setup().get();
        assertEquals(DebugLog.getMacAddress(), screen.mac_text.getText().toString());

        card(screen, "Portal", 1).performClick();
        Host.until(() -> ShadowToast.getLatestToast() != null);
        // Card 1 is the portal stored as Old with the expired account, so the account check fails
        // there.
        assertEquals(screen.getString(R.string.str_error_account_no_longer_active), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(View.VISIBLE, screen.recycler_connections.getVisibility());

        card(screen, "Portal", 2).performClick();
        Intent fetch = started(screen);
        assertEquals(FetchDataActivity.class.getName(), fetch.getComponent().getClassName());
        // Card 2 is the active Demo portal, which goes on to the fetch.
        assertEquals("Demo", ((ConnectionInfo) fetch.getParcelableExtra("connectionInfoModel")).friendlyName);
    }
}
