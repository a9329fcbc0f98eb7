/*
 * Checks that once live TV has its channels and a further 2.5 seconds pass, the tiled
 * MainMenuFragment fills the fragment container with no key pressed.
 */
package com.brivetor.app.xtv.activities;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ui.fragments.MainMenuFragment;
import testsupport.Host;
import testsupport.Panel;

import com.x.iptv.mytvonline2.R;

@RunWith(RobolectricTestRunner.class)
public class LiveTvMenuFlavourATest {

    @Test
    public void afterTheDownloadTheTiledMainMenuShowsOverLiveTv() throws Exception {
        LiveTVActivity live = Robolectric.buildActivity(LiveTVActivity.class, Panel.loggedIn()).setup().get();
        Host.until(() -> live.channels != null);
        // The channels must be loaded first; the menu is looked for only after the added delay.
        Host.advance(2500);
        assertTrue(live.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MainMenuFragment);
    }
}
