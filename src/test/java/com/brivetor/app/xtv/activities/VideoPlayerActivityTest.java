/*
 * Checks in Robolectric that VideoPlayerActivity, opened with a media name and URL, shows the name
 * and plays that URL. It then checks that playback stops while the activity is paused, starts
 * again on resume, and is off once the activity is paused, stopped and destroyed. One
 * ActivityController drives the whole lifecycle, and the asserts read the state through the
 * activity's player field.
 */
package com.brivetor.app.xtv.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.livetv.model.StringPair;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    @Test
    public void theGivenMediaPlaysPausesInTheBackgroundAndStopsOnExit() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class);
        StringPair media = new StringPair();
        media.first = "Heat";
        media.second = "http://panel.example:8080/movie/demo/demo/501.mp4";
        // The extra carries a StringPair. The asserts below expect its first value as the shown
        // name and its second as the player's source.
        intent.putExtra("player_model", media);
        // setup runs create, start and resume in order, so playback has to begin during those
        // steps for the next asserts to hold.
        ActivityController<VideoPlayerActivity> controller = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        VideoPlayerActivity player = controller.get();
        assertEquals("http://panel.example:8080/movie/demo/demo/501.mp4", player.player.getSource().toString());
        assertEquals("Heat", player.player.getMediaNameTextView().getText().toString());
        assertTrue(player.player.isPlaying());

        // Only a pause is sent here, so the player must stop without the activity being stopped.
        controller.pause();
        assertFalse(player.player.isPlaying());
        // Resume must restart the same media, since no new intent or source is given.
        controller.resume();
        assertTrue(player.player.isPlaying());
        // Pause and stop come before destroy, the order the platform follows, so the activity's
        // handler for each step runs.
        controller.pause().stop().destroy();
        assertFalse(player.player.isPlaying());
    }
}
