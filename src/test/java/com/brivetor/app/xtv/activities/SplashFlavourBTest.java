/*
 * In this flavour the splash calls the activation endpoint on StandInServer, and the tests follow
 * the flow by counting requests to that path. A refused activation must leave portalUrls null,
 * start nothing and keep the progress bar visible. With the server offline, the splash shows its
 * no-internet layout. Retry then sends further requests, and the WiFi option opens the system WiFi
 * settings.
 */
package com.brivetor.app.xtv.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import testsupport.Host;

@RunWith(RobolectricTestRunner.class)
public class SplashFlavourBTest {

    @Test
    public void theActivationPortalRefusesSoTheSplashStays() throws Exception {
        StandInServer server = StandInServer.start();
        SplashActivity.portalUrls = null;
        // Counts are taken relative to the requests already logged, so earlier traffic on the same
        // server does not upset the waits.
        int before = count(server);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Host.until(() -> count(server) == before + 1 && splash.progressBar != null);

        shadowOf(splash.videoView).getOnCompletionListener().onCompletion(null);
        // Ending the video brings a second request to the same endpoint.
        Host.until(() -> count(server) == before + 2);
        // Extra time lets any late navigation happen before the checks that nothing was started.
        Host.advance(1000);

        assertNull(SplashActivity.portalUrls);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals(View.VISIBLE, splash.progressBar.getVisibility());
    }

    private static int count(StandInServer server) {
        return (int) server.requests.stream().filter(r -> r.contains("/mytv/mtv2.php")).count();
    }

    @Test
    public void withoutInternetTheSplashOffersRetryAndWifiSettings() throws Exception {
        StandInServer server = StandInServer.start();
        SplashActivity.portalUrls = null;
        server.offline = true;
        try {
            int before = count(server);
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Host.until(() -> count(server) == before + 1);
            shadowOf(splash.videoView).getOnCompletionListener().onCompletion(null);
            Host.until(() -> splash.noInternetLayout.getVisibility() == View.VISIBLE);

            splash.retryText.performClick();
            // The wait ends once three requests have been logged since the activity was built.
            Host.until(() -> count(server) == before + 3);
            splash.changeWifiText.performClick();
            assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());
        } finally {
            // Restores the flag even if a check fails, so later tests find the server online.
            server.offline = false;
        }
    }
}
