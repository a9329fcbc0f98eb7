/*
 * Follows a first launch in this flavour. The splash fetches its portal list from StandInServer
 * into the static SplashActivity.portalUrls, which is cleared first along with the database so
 * nothing from an earlier test is reused. Ending the intro video through its completion listener
 * starts MainActivity, which sends the user on to PortalActivity. That activity is built from the
 * intent, and its form must appear with the connect button.
 */
package com.brivetor.app.xtv.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.brivetor.app.xtv.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.db.dao.LiveTvRepository;

import standin.StandInServer;
import testsupport.Host;
import testsupport.Panel;

@RunWith(RobolectricTestRunner.class)
public class SplashFlavourATest {

    @Test
    public void theRemoteConfigGivesThePortalsAndTheLoginFormFollows() throws Exception {
        StandInServer.start();
        SplashActivity.portalUrls = null;
        LiveTvRepository.getInstance(RuntimeEnvironment.getApplication()).database.clearAllTables();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The list arrives after setup returns, so the wait ends only when the static field is
        // filled.
        Host.until(() -> SplashActivity.portalUrls != null);
        assertArrayEquals(new String[]{Panel.URL}, SplashActivity.portalUrls);

        // Robolectric does not play the video, so its completion listener is called by hand with a
        // null player.
        shadowOf(splash.videoView).getOnCompletionListener().onCompletion(null);
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        Intent portalIntent = shadowOf(mainActivity).getNextStartedActivity();
        assertEquals(PortalActivity.class.getName(), portalIntent.getComponent().getClassName());
        PortalActivity portal = Robolectric.buildActivity(PortalActivity.class, portalIntent).setup().get();
        Host.until(() -> portal.mainLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, portal.text_connect.getVisibility());
    }
}
