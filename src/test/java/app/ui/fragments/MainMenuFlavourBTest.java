/*
 * Checks the second main-menu variant, MainMenuFragment2, opened with the menu key over live TV.
 * It shows the account's expiry, opens each screen with the same connection and the expected
 * media_type extra, and logs out. An AccountInfo for the logged-in connection is stored before the
 * live screen is built, so the menu has an expiry to read.
 */
package app.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.brivetor.app.xtv.activities.LiveTVActivity;
import com.brivetor.app.xtv.activities.MovieSeriesActivity;
import com.brivetor.app.xtv.activities.PortalActivity;
import com.brivetor.app.xtv.activities.SettingActivity;
import com.brivetor.app.xtv.activities.VpnActivity;
import com.x.iptv.mytvonline2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.db.dao.LiveTvRepository;
import app.livetv.model.AccountInfo;
import app.livetv.model.ConnectionInfo;
import testsupport.Host;
import testsupport.Panel;

@RunWith(RobolectricTestRunner.class)
public class MainMenuFlavourBTest {

    @Test
    public void theMenuOpensEachScreenShowsTheExpiryAndLogsOut() throws Exception {
        Intent intent = Panel.loggedIn();
        ConnectionInfo connection = intent.getParcelableExtra("connectionInfoModel");
        LiveTvRepository repo = LiveTvRepository.getInstance(RuntimeEnvironment.getApplication());
        AccountInfo account = new AccountInfo();
        account.connectionId = connection.id;
        account.status = "Active";
        // Stored as a string; the menu shows it as the day, month and year text asserted once the
        // view is filled.
        account.expDate = "4102444800";
        // The account is stored through saveMovie, the repository call this test uses for it.
        repo.saveMovie(account);
        LiveTVActivity live = Panel.liveTv(intent);
        Host.key(live, KeyEvent.KEYCODE_MENU);
        MainMenuFragment2 menu = (MainMenuFragment2) live.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The expiry text fills in after the menu opens, so it is read only once it is non-empty.
        Host.until(() -> menu.expireDateView.getText().length() > 0);
        assertEquals("01 Jan 2100", menu.expireDateView.getText().toString());

        // Each row is a view id, the expected activity and the expected media_type; null means the
        // intent has no such extra, which getStringExtra reports as null.
        Object[][] entries = {{R.id.live_tv, LiveTVActivity.class, null}, {R.id.vod, MovieSeriesActivity.class, "movie"},
                {R.id.tv_series, MovieSeriesActivity.class, "series"}, {R.id.vpn, VpnActivity.class, null},
                {R.id.settings, SettingActivity.class, null}};
        for (Object[] entry : entries) {
            menu.getView().findViewById((Integer) entry[0]).performClick();
            Intent next = shadowOf(live).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), next.getComponent().getClassName());
            assertEquals(connection.id, ((ConnectionInfo) next.getParcelableExtra("connectionInfoModel")).id);
            assertEquals(entry[2], next.getStringExtra("media_type"));
        }

        // Logout starts the portal and finishes live TV at once; the repository is checked only
        // after Host.advance(500).
        menu.getView().findViewById(R.id.logout).performClick();
        assertEquals(PortalActivity.class.getName(), shadowOf(live).getNextStartedActivity().getComponent().getClassName());
        assertTrue(live.isFinishing());
        Host.advance(500);
        assertNull("the portal asks for a login again", repo.getActivePlaylist());
        // getMovies for "All" is empty once logout has cleared the connection's stored channels.
        assertTrue(repo.getMovies(connection.id, "All").isEmpty());
    }
}
