/*
 * Checks what the fetch stores for a logged-in connection and that a bad stream response keeps it.
 * The intent from Panel.loggedIn is asserted to be the live TV start marked fromPortal, with the
 * repository already holding the connection's categories, channels, EPG and active playlist.
 */
package com.brivetor.app.xtv.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.db.dao.LiveTvRepository;
import app.livetv.model.Channel;
import app.livetv.model.ConnectionInfo;
import testsupport.Panel;

@RunWith(RobolectricTestRunner.class)
public class FetchDataActivityTest {

    @Test
    public void liveChannelsAreStoredThenLiveTvOpens() throws Exception {
        Intent next = Panel.loggedIn();
        LiveTvRepository repo = LiveTvRepository.getInstance(RuntimeEnvironment.getApplication());
        ConnectionInfo connection = next.getParcelableExtra("connectionInfoModel");

        assertEquals(LiveTVActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("fromPortal", false));
        List<Channel> categories = repo.getCategories(connection.id, false);
        assertEquals(3, categories.size());
        assertEquals(4, repo.getMovies(connection.id, "All").size());
        // Stream 3 is stored with streamType live, and stream 1 has EPG entries, which only the
        // EPG download adds.
        assertEquals("live", repo.getStream(connection.id, 3).liveTvModel.streamType);
        assertTrue("the EPG download ran", repo.getStream(connection.id, 1).epgList.size() > 0);
        assertTrue(repo.getActivePlaylist() != null);

        // A stream list that is not a JSON array keeps the stored channels.
        FetchDataActivity fetch = Robolectric.buildActivity(FetchDataActivity.class).get();
        fetch.context = fetch;
        fetch.connectionInfo = connection;
        // A body that is not a JSON array does not replace the streams, so the three stored
        // categories remain.
        fetch.streamsCallback.onResponse("Service Unavailable");
        assertEquals(3, repo.getCategories(connection.id, false).size());
    }
}
