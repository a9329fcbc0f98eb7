/*
 * Drives the catch-up flow from channel list to playback. A CatchupActivity opened with req_frag 1
 * hosts CatchupFragment, and clicking a channel there starts CatchupActivity again with req_frag 2
 * and the chosen channel. That captured intent is used to build the second activity, which hosts
 * CatchupFragment2 with programmes grouped by day. Playing a past programme must start
 * VideoPlayerActivity with a timeshift URL built from the programme's timestamps. The test ends by
 * closing the channel list's menu with back.
 */
package app.ui.fragments;

import static org.junit.Assert.assertEquals;
import static testsupport.Host.row;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brivetor.app.xtv.activities.CatchupActivity;
import com.brivetor.app.xtv.activities.VideoPlayerActivity;
import com.x.iptv.mytvonline2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.livetv.model.ConnectionInfo;
import app.livetv.model.EpgProgram;
import app.livetv.model.LiveChannelWithEpg;
import app.livetv.model.StringPair;
import testsupport.Host;
import testsupport.Panel;

@RunWith(RobolectricTestRunner.class)
public class CatchupTest {

    @Test
    public void archivedChannelsListTheirPastProgrammesByDayAndPlayThem() throws Exception {
        ConnectionInfo connection = Panel.loggedIn().getParcelableExtra("connectionInfoModel");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CatchupActivity.class);
        intent.putExtra("connectionInfoModel", connection);
        // req_frag selects the screen: 1 here for the channel list, and the click below is
        // expected to send 2.
        intent.putExtra("req_frag", 1);
        CatchupActivity channels = Robolectric.buildActivity(CatchupActivity.class, intent).setup().get();
        Host.advance(100);
        CatchupFragment list = (CatchupFragment) channels.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        RecyclerView groups = list.getView().findViewById(R.id.recycler_group);
        // Row 0 is clicked only once all four group rows are bound; clicking earlier could hit a
        // missing row.
        Host.until(() -> groups.getAdapter() != null && groups.getAdapter().getItemCount() == 4);
        row(groups, 0).performClick();
        RecyclerView grid = list.getView().findViewById(R.id.vod_recycler);
        Host.until(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2);

        View first = row(grid, 0);
        first.performClick();
        Intent shows = shadowOf(channels).getNextStartedActivity();
        assertEquals(2, shows.getIntExtra("req_frag", 0));
        assertEquals("101", ((LiveChannelWithEpg) shows.getParcelableExtra("liveChannelWithEpgModel")).liveTvModel.streamId);

        // Building from the captured intent, not a fresh one, proves that the extras the click
        // wrote are enough for CatchupFragment2.
        CatchupActivity days = Robolectric.buildActivity(CatchupActivity.class, shows).setup().get();
        Host.advance(100);
        CatchupFragment2 programmes = (CatchupFragment2) days.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // At least three day entries must exist; the first programme of the first day is then
        // played through playProgram directly rather than through a view click.
        Host.until(() -> programmes.groupGridView.getAdapter() != null && programmes.epgByDate.size() >= 3);
        EpgProgram past = programmes.epgByDate.values().iterator().next().get(0);
        programmes.playProgram(past);
        Intent play = shadowOf(days).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        // Timestamps are in seconds: start is multiplied by 1000 for Date, and the duration is
        // whole minutes, e.g. start 1700000000 and stop 1700003600 give 3600 / 60 = 60.
        long start = Long.parseLong(past.startTimestamp);
        long minutes = (Long.parseLong(past.stopTimestamp) - start) / 60;
        // The start is formatted as yyyy-MM-dd:HH-mm in the default locale and time zone, so the
        // URL matches only if playback formats it the same way.
        assertEquals(Panel.URL + "/streaming/timeshift.php?username=demo&password=demo&stream=101&start="
                        + new SimpleDateFormat("yyyy-MM-dd:HH-mm", Locale.getDefault()).format(new Date(start * 1000)) + "&duration=" + minutes,
                ((StringPair) play.getParcelableExtra("player_model")).second);
        // Integer division would give 0 for a programme under a minute; this rules that case out.
        assertTrue(minutes > 0);

        // The menu opened from the channel list closes with back, and the list stays.
        list.getView().findViewById(R.id.img_menu).performClick();
        Host.advance(100);
        // Back must close only the menu: the activity keeps running and its container still holds
        // CatchupFragment.
        channels.onBackPressed();
        Host.advance(100);
        assertTrue(!channels.isFinishing());
        assertTrue(channels.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof CatchupFragment);
    }
}
