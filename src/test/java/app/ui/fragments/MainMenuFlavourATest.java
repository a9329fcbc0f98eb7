/*
 * Drives the tiled main menu that opens over live TV and checks which screen each tile starts.
 * openMenu builds live TV from a logged-in intent, sends the menu key and takes the
 * MainMenuFragment placed in fragment_container. tile then finds a tile by matching its string
 * resource's text against the adapter's titles list, so it needs openMenu to have run first, and
 * both share the live and menu fields. Each click is checked through the start that the
 * Robolectric shadow records, and getNextStartedActivity also removes that start from the queue.
 */
package app.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.brivetor.app.xtv.activities.CatchupActivity;
import com.brivetor.app.xtv.activities.ConnectionsActivity;
import com.brivetor.app.xtv.activities.FetchDataActivity;
import com.brivetor.app.xtv.activities.LiveTVActivity;
import com.brivetor.app.xtv.activities.MovieSeriesActivity;
import com.brivetor.app.xtv.activities.MultiScreenActivity;
import com.brivetor.app.xtv.activities.PortalActivity;
import com.brivetor.app.xtv.activities.SettingActivity;
import com.x.iptv.mytvonline2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.db.dao.LiveTvRepository;
import app.livetv.model.ConnectionInfo;
import testsupport.Host;
import testsupport.Panel;

import adapter.MainMenuAdapter;

@RunWith(RobolectricTestRunner.class)
public class MainMenuFlavourATest {

    /**
     * Set by openMenu and read by tile and the tests; the second openMenu call in the logout test
     * replaces both fields.
     */
    private LiveTVActivity live;
    private MainMenuFragment menu;

    private void openMenu(Intent intent) {
        live = Panel.liveTv(intent);
        Host.key(live, KeyEvent.KEYCODE_MENU);
        menu = (MainMenuFragment) live.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // tile reads the grid's adapter, so openMenu returns only after the grid has one.
        Host.until(() -> menu.menuGrid.getAdapter() != null);
    }

    private View tile(int title) {
        String text = live.getString(title);
        // The position comes from the title text, not a fixed index, so the tiles can be reordered
        // without changing the test; a title missing from titles gives -1, which is then passed to
        // Host.row.
        int position = ((MainMenuAdapter) menu.menuGrid.getAdapter()).titles.indexOf(text);
        return Host.row(menu.menuGrid, position);
    }

    @Test
    public void eachTileOpensItsScreen() throws Exception {
        Intent intent = Panel.loggedIn();
        // The connection id carried in; every screen opened from the tiles in the loop must carry
        // this same id.
        long id = ((ConnectionInfo) intent.getParcelableExtra("connectionInfoModel")).id;
        openMenu(intent);
        // Pairs of title resource and expected activity; VOD and TV series both open
        // MovieSeriesActivity.
        Object[][] tiles = {{R.string.mainmenu_live_tv, LiveTVActivity.class}, {R.string.mainmenu_vod, MovieSeriesActivity.class},
                {R.string.mainmenu_tv_series, MovieSeriesActivity.class}, {R.string.mainmenu_catchup, CatchupActivity.class},
                {R.string.mainmenu_multiscreen, MultiScreenActivity.class}, {R.string.mainmenu_settings, SettingActivity.class}};
        for (Object[] entry : tiles) {
            tile((Integer) entry[0]).performClick();
            // getNextStartedActivity pops the recorded intent, so each click is checked only
            // against its own start.
            Intent next = shadowOf(live).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), next.getComponent().getClassName());
            assertEquals(id, ((ConnectionInfo) next.getParcelableExtra("connectionInfoModel")).id);
        }
        // Connections is checked outside the loop because no connection extra is asserted for it.
        tile(R.string.mainmenu_connections).performClick();
        assertEquals(ConnectionsActivity.class.getName(), shadowOf(live).getNextStartedActivity().getComponent().getClassName());

        tile(R.string.mainmenu_refresh).performClick();
        assertEquals(FetchDataActivity.class.getName(), shadowOf(live).getNextStartedActivity().getComponent().getClassName());
        // Refresh both starts the fetch screen and finishes the live screen, and the active
        // playlist is cleared.
        assertTrue(live.isFinishing());
        assertNull("the data is fetched again", LiveTvRepository.getInstance(RuntimeEnvironment.getApplication()).getActivePlaylist());
    }

    @Test
    public void logoutReturnsToThePortalAndExitCloses() throws Exception {
        openMenu(Panel.loggedIn());
        tile(R.string.mainmenu_logout).performClick();
        // Logout starts the portal only later, so the recorded start is peeked for before the
        // queue is read.
        Host.until(() -> shadowOf(live).peekNextStartedActivity() != null);
        assertEquals(PortalActivity.class.getName(), shadowOf(live).getNextStartedActivity().getComponent().getClassName());
        assertNull(LiveTvRepository.getInstance(RuntimeEnvironment.getApplication()).getActivePlaylist());

        // Exit is checked on a freshly built menu, since logout left the first live screen
        // finishing.
        openMenu(Panel.loggedIn());
        tile(R.string.mainmenu_exit).performClick();
        assertTrue(live.isFinishing());
    }
}
