package app.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.brivetor.app.xtv.MyApplication;
import com.brivetor.app.xtv.activities.LiveTVActivity;
import com.brivetor.app.xtv.activities.SplashActivity;
import com.brivetor.app.xtv.receivers.BootReceiver;
import com.x.iptv.mytvonline2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.epg.grid.ProgramGridAdapter;
import testsupport.Host;
import testsupport.Panel;

@RunWith(RobolectricTestRunner.class)
public class EpgGridTest {

    @Test
    public void theGridShowsTheGroupsProgrammesAndAProgrammeClickedTwicePlaysItsChannel() throws Exception {
        Intent intent = Panel.loggedIn();
        intent.putExtra("fromPortal", false);
        LiveTVActivity live = Robolectric.buildActivity(LiveTVActivity.class, intent).setup().get();
        Host.until(() -> live.player.getSource() != null);
        live.switchTab(3);
        Host.advance(100);
        LiveEpgFragment epg = (LiveEpgFragment) live.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        Host.until(() -> epg.epgView.gridView.getAdapter() != null);
        assertEquals(4, epg.epgView.gridView.getAdapter().getItemCount());

        epg.epgView.gridView.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        epg.epgView.gridView.layout(0, 0, 1200, 2000);
        ProgramGridAdapter.ProgramViewHolder sport = (ProgramGridAdapter.ProgramViewHolder) epg.epgView.gridView.findViewHolderForAdapterPosition(2);
        View programme = ((ViewGroup) sport.itemView.findViewById(R.id.horizontal_relative_view)).getChildAt(0);
        programme.performClick();
        programme.performClick();
        Host.until(() -> live.player.getSource().toString().endsWith("/201.ts"));
    }

    @Test
    public void bootStartsTheAppOnlyWhenAskedTo() {
        BootReceiver receiver = new BootReceiver();
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        receiver.onReceive(RuntimeEnvironment.getApplication(), boot);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        MyApplication.getInstance().getDatabase().editor.putBoolean("start_on_bootup", true).commit();
        receiver.onReceive(RuntimeEnvironment.getApplication(), boot);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
