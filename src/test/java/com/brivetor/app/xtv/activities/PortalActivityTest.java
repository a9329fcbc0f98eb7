/*
 * Exercises the portal login screen against StandInServer, whose address each test puts in the
 * static SplashActivity.portalUrls before running. showForm waits for the form layout to become
 * visible. connect fills both fields, presses connect, waits for either a started activity or a
 * toast, and returns the started intent or null. The tests then check where a login led, what the
 * repository stored, and the messages shown for refused or empty input.
 */
package com.brivetor.app.xtv.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.x.iptv.mytvonline2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.db.dao.LiveTvRepository;
import app.livetv.model.ConnectionInfo;
import standin.StandInServer;
import testsupport.Host;
import testsupport.Panel;

@RunWith(RobolectricTestRunner.class)
public class PortalActivityTest {

    private LiveTvRepository repo;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        SplashActivity.portalUrls = new String[]{Panel.URL};
        repo = LiveTvRepository.getInstance(RuntimeEnvironment.getApplication());
        // Clearing every table keeps a playlist or connection stored by one test from being found
        // by the next, which would trigger the automatic login checked below.
        repo.database.clearAllTables();
    }

    private PortalActivity showForm() {
        PortalActivity portal = Robolectric.buildActivity(PortalActivity.class).setup().get();
        Host.until(() -> portal.mainLayout.getVisibility() == View.VISIBLE);
        return portal;
    }

    private Intent connect(PortalActivity portal, String username, String password) {
        portal.et_username.setText(username);
        portal.et_password.setText(password);
        portal.text_connect.performClick();
        // Either outcome ends the wait: a successful login starts an activity, while a refusal
        // shows a toast.
        Host.until(() -> shadowOf(portal).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
        // Consumes the started intent, so a null return means the login was refused.
        return shadowOf(portal).getNextStartedActivity();
    }

    @Test
    public void anActiveAccountIsStoredAndItsDataFetched() throws Exception {
        Intent next = connect(showForm(), "demo", "demo");

        assertEquals(FetchDataActivity.class.getName(), next.getComponent().getClassName());
        ConnectionInfo connection = next.getParcelableExtra("connectionInfoModel");
        assertEquals(Panel.URL, connection.url);
        assertEquals("demo", connection.username);
        // Status and expiry are read back through the connection id carried in the intent, so the
        // intent and the stored account must agree.
        assertEquals("Active", repo.getAccountInfo(connection.id).status);
        assertEquals("4102444800", repo.getAccountInfo(connection.id).expDate);
    }

    @Test
    public void expiredAccountsAndWrongPasswordsAreRefused() {
        for (String[] login : new String[][]{{"expired", "expired"}, {"demo", "wrong"}}) {
            // Reset so that the toast read below comes from this login and not from the previous
            // pass of the loop.
            ShadowToast.reset();
            PortalActivity portal = showForm();
            assertNull(connect(portal, login[0], login[1]));
            // A wrong password gets the same no-longer-active message as an expired account.
            assertEquals(portal.getString(R.string.str_error_account_no_longer_active), ShadowToast.getTextOfLatestToast());
            // A refused login leaves no connection of type portal behind.
            assertTrue(repo.database.connectionDao().getConnectionsByType("portal").isEmpty());
        }
    }

    @Test
    public void emptyFieldsAreRefusedWithoutARequest() {
        PortalActivity portal = showForm();
        portal.et_username.setText("demo");
        portal.et_password.setText("");
        portal.text_connect.performClick();
        // An empty field is flagged on its own EditText, and no request is made and no activity is
        // started.
        assertEquals(portal.getString(R.string.login_enter_password), portal.et_password.getError().toString());

        portal.et_username.setText("");
        portal.et_password.setText("demo");
        portal.text_connect.performClick();
        assertEquals(portal.getString(R.string.login_enter_user_name), portal.et_username.getError().toString());
        assertNull(shadowOf(portal).getNextStartedActivity());

        // With both fields filled but no portal list, the press ends in this toast instead.
        SplashActivity.portalUrls = null;
        portal.et_username.setText("demo");
        portal.text_connect.performClick();
        assertEquals("No Portals available to login", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRecentlyFetchedPlaylistLogsInByItself() {
        Panel.storePortal("Panel", "demo");
        long id = repo.addPlaylist("Panel", Panel.URL);
        // A stored portal whose connection index is stamped with the present time is treated as
        // recently fetched, so building the activity alone starts LiveTVActivity with the stored
        // password and the fromPortal flag, without showing the form.
        repo.updateConnectionIndex(System.currentTimeMillis(), id);

        PortalActivity portal = Robolectric.buildActivity(PortalActivity.class).setup().get();
        Host.until(() -> shadowOf(portal).peekNextStartedActivity() != null);
        Intent next = shadowOf(portal).getNextStartedActivity();
        assertEquals(LiveTVActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("fromPortal", false));
        assertEquals("demo", ((ConnectionInfo) next.getParcelableExtra("connectionInfoModel")).password);
    }
}
