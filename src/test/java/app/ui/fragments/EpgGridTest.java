/*
 * Covers three pieces of live TV behaviour after login. The guide tab of LiveTVActivity lays out a
 * ProgramGridAdapter of four channel rows, each starting with the programme on at the grid's start
 * time. A programme cell clicked twice plays its channel, and binding a row again must not
 * duplicate its cells. The downloaded guide for the Kids group must form an unbroken chain, with
 * fixed-length filler entries in its gaps. BootReceiver must start SplashActivity only once the
 * start_on_bootup preference is true.
 */
package app.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivetor.app.xtv.MyApplication;
import com.brivetor.app.xtv.activities.LiveTVActivity;
import com.brivetor.app.xtv.activities.SplashActivity;
import com.brivetor.app.xtv.receivers.BootReceiver;
import com.x.iptv.mytvonline2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.db.dao.LiveTvRepository;
import app.epg.grid.ProgramGridAdapter;
import app.livetv.model.EpgModel;
import app.livetv.model.LiveChannelWithEpg;
import testsupport.Host;
import testsupport.Panel;

@RunWith(RobolectricTestRunner.class)
public class EpgGridTest {

    @Test
    public void theGridShowsTheGroupsProgrammesAndAProgrammeClickedTwicePlaysItsChannel() throws Exception {
        LiveTVActivity live = Panel.liveTv(Panel.loggedIn());
        // The container's fragment is cast to LiveEpgFragment after switching, so tab 3 must map
        // to the guide or the cast throws.
        live.switchTab(3);
        Host.advance(100);
        LiveEpgFragment epg = (LiveEpgFragment) live.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        Host.until(() -> epg.epgView.gridView.getAdapter() != null);
        assertEquals(4, epg.epgView.gridView.getAdapter().getItemCount());

        // Row 2 is the channel served as stream 201, as the playback check below confirms.
        View sport = Host.row(epg.epgView.gridView, 2);
        View programme = ((ViewGroup) sport.findViewById(R.id.horizontal_relative_view)).getChildAt(0);
        // The page starts at this hour, with the programme on then.
        ProgramGridAdapter grid = (ProgramGridAdapter) epg.epgView.gridView.getAdapter();
        // The grid's start must lie within an hour of the wall clock, matching a page that begins
        // at the current hour.
        assertTrue(Math.abs(System.currentTimeMillis() - grid.startTime) < 3600_000L);
        String onAtStart = null;
        for (EpgModel show : grid.channels.get(2).epgList) {
            // The interval is half-open: a programme ending exactly at startTime is skipped, and
            // one starting then is taken; with no match, onAtStart stays null and the text check
            // fails.
            if (show.startTime <= grid.startTime && grid.startTime < show.endTime) {
                onAtStart = show.programmeTitle;
            }
        }
        assertEquals(onAtStart, ((TextView) programme.findViewById(R.id.text)).getText().toString());
        // Both clicks are sent before playback is awaited; the test expects the channel to play
        // after the second.
        programme.performClick();
        programme.performClick();
        Host.until(() -> live.player.getSource().toString().endsWith("/201.ts"));

        // A row bound again shows its programmes once.
        ViewGroup cells = sport.findViewById(R.id.horizontal_relative_view);
        int count = cells.getChildCount();
        // Binding the same holder again must leave the child count unchanged, so the adapter has
        // to drop or reuse earlier cells rather than append.
        grid.bindViewHolder(epg.epgView.gridView.getChildViewHolder(sport), 2);
        assertEquals(count, cells.getChildCount());
    }

    @Test
    public void theDownloadStoresTheServedProgrammesAndFillsAGap() throws Exception {
        Panel.loggedIn();
        LiveTvRepository repo = LiveTvRepository.getInstance(RuntimeEnvironment.getApplication());
        // The first channel of the Kids group in the active playlist is the one whose guide is
        // checked.
        LiveChannelWithEpg cartoons = repo.getMovies(repo.getActivePlaylist().id, "Kids").get(0);
        // The stand-in serves Cartoon Time for half an hour, then nothing for half an hour.
        EpgModel previous = null;
        int fillers = 0;
        for (EpgModel programme : cartoons.epgList) {
            if (previous != null) {
                // Each start must equal the previous end, so the stored list has neither gaps nor
                // overlaps.
                assertEquals(previous.endTime, programme.startTime);
            }
            if ("No Programme Found.".equals(programme.programmeTitle)) {
                // Filler entries must span exactly 30 minutes (1,800,000 ms).
                assertEquals(30 * 60_000L, programme.endTime - programme.startTime);
                fillers++;
            } else {
                assertEquals("Cartoon Time", programme.programmeTitle);
                assertEquals("Animated shorts.", programme.programmeDesc);
            }
            previous = programme;
        }
        assertTrue(fillers > 20);
        // Real programmes number size minus fillers and must equal fillers + 1, i.e. strict
        // alternation that starts and ends with a real programme, e.g. 25 fillers between 26
        // showings.
        assertEquals(fillers + 1, cartoons.epgList.size() - fillers);
    }

    @Test
    public void bootStartsTheAppOnlyWhenAskedTo() {
        BootReceiver receiver = new BootReceiver();
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        receiver.onReceive(RuntimeEnvironment.getApplication(), boot);
        // With the preference unset, a boot broadcast starts nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // commit writes synchronously, so the next onReceive already sees the flag.
        MyApplication.getInstance().getPreferences().editor.putBoolean("start_on_bootup", true).commit();
        receiver.onReceive(RuntimeEnvironment.getApplication(), boot);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        // The start comes from a receiver's context rather than an activity, so the new-task flag
        // must be set.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
