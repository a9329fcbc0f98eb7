/*
 * Checks that the second live TV layout puts MainMenuFragment2 over live TV once channels load and
 * 2.5 seconds pass, and that back then steps down one screen at a time from history.
 */
package com.brivetor.app.xtv.activities;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ui.fragments.LiveTvFragment2;
import app.ui.fragments.MainMenuFragment2;
import testsupport.Host;
import testsupport.Panel;

import com.x.iptv.mytvonline2.R;

@RunWith(RobolectricTestRunner.class)
public class LiveTvMenuFlavourBTest {

    @Test
    public void afterTheDownloadTheMainMenuShowsOverLiveTv() throws Exception {
        LiveTVActivity live = Robolectric.buildActivity(LiveTVActivity.class, Panel.loggedIn()).setup().get();
        Host.until(() -> live.channels != null);
        Host.advance(2500);
        assertTrue(live.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MainMenuFragment2);

        // History opened from the menu: back closes the history, then the menu, down to live TV.
        live.switchTab(4);
        Host.advance(100);
        live.onBackPressed();
        // currentFragment tracks the page on show; each back press pops exactly one level.
        assertTrue(live.currentFragment instanceof MainMenuFragment2);
        live.onBackPressed();
        assertTrue(live.currentFragment instanceof LiveTvFragment2);
    }
}
