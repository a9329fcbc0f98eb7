/*
 * Drives the multi-screen activity end to end under Robolectric. An account with maxConnections of
 * 2 is stored and the media player shadow learns four live stream URLs. The test then opens tiles,
 * picks channels from the channel grid and checks each tile's MediaPlayer data source. The helpers
 * all read the shared screen field, so they work only after the test has built the activity. live
 * builds the exact DataSource a player is expected to hold, so the equality checks compare stream
 * URLs.
 */
package com.brivetor.app.xtv.activities;

import static org.junit.Assert.assertEquals;
import static testsupport.Host.row;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.x.iptv.mytvonline2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.db.dao.LiveTvRepository;
import app.livetv.model.AccountInfo;
import app.livetv.model.ConnectionInfo;
import app.ui.fragments.MultiScreenFragment;
import testsupport.Host;
import testsupport.Panel;

@RunWith(RobolectricTestRunner.class)
public class MultiScreenTest {

    /**
     * Set once by the test before any helper runs; every helper reads its views and fragments from
     * it.
     */
    private MultiScreenActivity screen;

    /**
     * Fragments are looked up by the same numeric ids the test clicks on, 1 and 2, so tile(1) is
     * the fragment in the first clicked container.
     */
    private MultiScreenFragment tile(int id) {
        return (MultiScreenFragment) screen.getSupportFragmentManager().findFragmentById(id);
    }

    /** Picks the channel at this position of the list that the tile opened, and lets its surface appear. */
    private MultiScreenFragment pick(int tile, int channel) {
        RecyclerView list = screen.channelGrid;
        // The wait requires exactly four rows, matching the four stream ids the test registers; a
        // click made before the adapter is filled would hit no row.
        Host.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        row(list, channel).performClick();
        Host.advance(100);
        MultiScreenFragment fragment = tile(tile);
        // Robolectric never creates a real surface, so the tile's own listener is called by hand
        // with a 320 by 180 texture before playback is checked.
        fragment.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        Host.advance(100);
        return fragment;
    }

    /** Long-presses the tile and chooses the popup entry at this position. */
    private void popup(int tile, int entry) {
        screen.findViewById(tile).performLongClick();
        row(screen.popupWindow.getContentView().findViewById(R.id.recycler_popup), entry).performClick();
    }

    private static DataSource source(MultiScreenFragment fragment) {
        // Returns null once the tile's player holds no data source, which the Stop check below
        // relies on.
        return shadowOf(fragment.mediaPlayer).getDataSource();
    }

    private static DataSource live(String id) {
        // Builds the URL from the panel address, the demo user and password path and a .ts suffix,
        // so id 101 gives Panel.URL + "/live/demo/demo/101.ts".
        return DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(Panel.URL + "/live/demo/demo/" + id + ".ts"), null);
    }

    @Test
    public void twoTilesPlayTheirChannelsATileIsChangedAndStoppedAndOneGoesFullScreenAndBack() throws Exception {
        // The stored account carries maxConnections of 2, and the dialog waited for after launch
        // is dismissed with its OK button before the tiles are counted.
        ConnectionInfo connection = Panel.loggedIn().getParcelableExtra("connectionInfoModel");
        AccountInfo account = new AccountInfo();
        account.connectionId = connection.id;
        account.maxConnections = "2";
        LiveTvRepository.getInstance(RuntimeEnvironment.getApplication()).saveMovie(account);
        for (String id : new String[]{"101", "102", "201", "301"}) {
            // The host's media player knows the live streams.
            ShadowMediaPlayer.addMediaInfo(live(id), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiScreenActivity.class);
        intent.putExtra("connectionInfoModel", connection);
        screen = Robolectric.buildActivity(MultiScreenActivity.class, intent).setup().get();
        // The dialog appears after setup returns, so the wait must end before its OK button is
        // pressed.
        Host.until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog limit = ShadowDialog.getLatestDialog();
        limit.findViewById(R.id.btn_ok).performClick();
        Host.advance(100);
        // Four tiles are laid out even though the stored account allows two connections.
        assertEquals(4, screen.flowLayout.getChildCount());

        screen.findViewById(1).performClick();
        // Channel index 0 is stream 101 and index 2 is stream 201, as the source checks below
        // show.
        MultiScreenFragment first = pick(1, 0);
        screen.findViewById(2).performClick();
        MultiScreenFragment second = pick(2, 2);
        assertEquals(live("101"), source(first));
        assertEquals(live("201"), source(second));

        // Change (entry 1 of a playing tile) swaps the channel; Stop (entry 2) empties the tile,
        // whose menu then offers only Add.
        popup(1, 1);
        // After Change, the list opens again and index 1 picks stream 102.
        assertEquals(live("102"), source(pick(1, 1)));
        popup(1, 2);
        Host.advance(100);
        // Stop leaves the player with no data source at all, so source returns null.
        assertNull(source(tile(1)));
        screen.findViewById(1).performLongClick();
        assertEquals(2, ((RecyclerView) screen.popupWindow.getContentView().findViewById(R.id.recycler_popup)).getAdapter().getItemCount());

        // A click on a playing tile goes full screen; back closes the overlay, then full screen.
        screen.findViewById(2).performClick();
        assertEquals(View.VISIBLE, screen.parentFullScreenLayout.getVisibility());
        // The first back closes the overlay and the second leaves full screen; neither may start
        // another activity, and tile 2 must still be playing afterwards.
        screen.onBackPressed();
        screen.onBackPressed();
        assertEquals(View.GONE, screen.parentFullScreenLayout.getVisibility());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(tile(2).mediaPlayer.isPlaying());
    }
}
