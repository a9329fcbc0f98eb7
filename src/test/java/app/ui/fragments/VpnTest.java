/*
 * Exercises the VPN screen against an OpenVPNService run inside the test. setUp starts
 * StandInServer, empties the database, clears AppConfig.currentServer, binds the service and
 * builds VpnActivity with an empty ConnectionInfo, then waits for the fragment's main layout to
 * show. The tests read the fragment's fields to check the stored server list, the connect and
 * disconnect cycle, and the error shown when no server is chosen. Started services are cleared at
 * the end of setUp, so each test sees only the services it starts itself.
 */
package app.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Host.row;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.brivetor.app.xtv.activities.VpnActivity;
import com.x.iptv.mytvonline2.R;

import de.blinkt.openvpn.core.OpenVPNService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.db.dao.LiveTvRepository;
import app.livetv.model.ConnectionInfo;
import app.util.AppConfig;
import standin.StandInServer;
import testsupport.Host;

@RunWith(RobolectricTestRunner.class)
public class VpnTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<OpenVPNService> service;
    private VpnActivity screen;
    private VpnFragment vpn;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        LiveTvRepository.getInstance(app).database.clearAllTables();
        // Reset because the field is static and outlives a single test, so a server chosen in one
        // test would still be there in the next.
        AppConfig.currentServer = null;
        // The host runs the VPN service that the screen binds to and starts.
        service = Robolectric.buildService(OpenVPNService.class).create();
        // Binding returns the binder of the service held by the controller, so the screen talks to
        // that same service object.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, OpenVPNService.class), service.get().onBind(null));
        Intent intent = new Intent(app, VpnActivity.class).putExtra("connectionInfoModel", new ConnectionInfo());
        screen = Robolectric.buildActivity(VpnActivity.class, intent).setup().get();
        vpn = screen.vpnFragment;
        // Tests begin only after the main layout is shown.
        Host.until(() -> vpn.mainLayout.getVisibility() == View.VISIBLE);
        shadowOf(app).clearStartedServices();
    }

    @Test
    public void theServerListIsFetchedStoredAndGroupedByCountry() {
        // Three servers are stored: two for Japan and one for Korea Republic of. Countries are
        // listed once each, Japan first, and Japan is also the country selected at start.
        assertEquals(3, LiveTvRepository.getInstance(app).database.serverDao().getChannels().size());
        assertEquals(Arrays.asList("Japan", "Korea Republic of"), vpn.countryList);
        assertEquals("Japan", vpn.countryText.getText().toString());
        // Each entry is the server's name followed by its address in parentheses.
        assertEquals(Arrays.asList("vpn101 (198.51.100.11)", "vpn102 (198.51.100.12)"), vpn.serverNames);

        vpn.countryText.performClick();
        // Picking the second country also selects that country's first server.
        row(vpn.popupWindow.getContentView().findViewById(R.id.recycler_popup), 1).performClick();
        assertEquals("Korea Republic of", vpn.countryText.getText().toString());
        assertEquals("vpn201 (198.51.100.21)", vpn.serverText.getText().toString());
    }

    @Test
    public void connectShowsConnectedAndDisconnectNotConnected() {
        vpn.connectButton.performClick();
        // The user grants the device's VPN permission.
        Intent permission = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(permission, Activity.RESULT_OK, null);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(OpenVPNService.START_SERVICE, start.getAction());
        // The recorded start intent is handed to the service by hand, since the shadow only
        // records it.
        service.withIntent(start).startCommand(0, 1);
        Host.advance(100);
        assertEquals(View.VISIBLE, vpn.disconnectButton.getVisibility());
        assertTrue(vpn.statusText.getText().toString().startsWith(app.getString(R.string.state_connected)));

        // The 40-second switch timer holds AsyncTask's serial executor; it is interrupted here, as
        // the screen's own cancel on disconnect does not interrupt it.
        vpn.autoSwitchTask.cancel(true);
        vpn.disconnectButton.performClick();
        // The status is checked again a second later, and the screen is not held meanwhile.
        long clicked = System.currentTimeMillis();
        Host.advance(100);
        // Measured in wall time: Host.advance(100) must return well before the one second the
        // recheck waits.
        assertTrue(System.currentTimeMillis() - clicked < 1000);
        // A further second lets the recheck run and show the disconnected state.
        Host.advance(1000);
        assertEquals(View.VISIBLE, vpn.connectButton.getVisibility());
        assertEquals(app.getString(R.string.server_not_connected), vpn.statusText.getText().toString());
    }

    @Test
    public void connectWithNoServerChosenSaysSo() {
        vpn.serverText.setText("");
        vpn.connectButton.performClick();
        // The error is set on the server field itself, and Connect stays on screen with nothing
        // started.
        assertEquals(app.getString(R.string.vpn_select_server), vpn.serverText.getError().toString());
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(ShadowToast.getLatestToast());
        assertEquals(View.VISIBLE, vpn.connectButton.getVisibility());
    }
}
