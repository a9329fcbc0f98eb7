/*
 * Runs the live TV scenarios against LiveTvFragment2: full-screen playback at start, the group
 * list reached by two left presses, number jumps, favourites, the main menu key, the info panel,
 * the parental lock, history and search. open logs in through Panel, starts LiveTVActivity and
 * captures the fragment and connection for the tests. Channel changes are checked by the player's
 * source URL suffix after advancing time past the number-entry delay. It also checks that a
 * rebound channel row resets its logo to the placeholder.
 */
package app.ui.fragments;

import static org.junit.Assert.assertEquals;
import static testsupport.Host.row;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;


import com.brivetor.app.xtv.MyApplication;
import com.brivetor.app.xtv.activities.LiveTVActivity;
import com.x.iptv.mytvonline2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.db.dao.LiveTvRepository;
import app.dialog.AppPreferences;
import app.livetv.model.ConnectionInfo;
import app.livetv.model.EpgModel;
import testsupport.Host;
import testsupport.Panel;

@RunWith(RobolectricTestRunner.class)
public class LiveTvFlavourBTest {

    private LiveTVActivity live;
    private LiveTvFragment2 fragment;
    private ConnectionInfo connection;

    private void open() throws Exception {
        Intent intent = Panel.loggedIn();
        connection = intent.getParcelableExtra("connectionInfoModel");
        live = Panel.liveTv(intent);
        fragment = (LiveTvFragment2) live.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private void key(int keyCode) {
        Host.key(live, keyCode);
    }


    private String playing() {
        return live.player.getSource().toString();
    }

    @Test
    public void theGroupsFirstChannelPlaysFullScreen() throws Exception {
        open();
        assertEquals("http://panel.example:8080/live/demo/demo/101.ts", playing());
        // Playback must already be running, not just have a source set.
        assertTrue(live.player.isPlaying());
        // The screen fills the 540 dp high television window, with no "No data" over the channel.
        assertTrue(live.findViewById(R.id.fragment_container).getHeight() > 500);
        assertEquals(View.GONE, live.noDataText.getVisibility());
    }

    @Test
    public void aGroupFromTheGroupListShowsItsChannelsAndAClickPlaysOne() throws Exception {
        open();
        // The first left press opens the channel frame and the second opens the group list within
        // it.
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(View.VISIBLE, fragment.channelFrame.getVisibility());
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(View.VISIBLE, fragment.groupList.getVisibility());

        // Row 3 of the group list is the group holding the single channel served as 201.
        row(fragment.groupList, 3).performClick();
        Host.until(() -> fragment.channelList.getAdapter() != null && fragment.channelList.getAdapter().getItemCount() == 1);
        row(fragment.channelList, 0).performClick();
        Host.until(() -> playing().endsWith("/201.ts"));
        // After this click selectedChannelId holds the group name, not a stream id.
        assertEquals("Sport", live.selectedChannelId);

        // A row bound again to a channel with no logo shows the placeholder, not the last logo.
        View channel = row(fragment.channelList, 0);
        ImageView logo = channel.findViewById(R.id.channel_logo);
        // A different drawable is set first, so the assertion proves that binding replaces it with
        // live_icon_tv rather than leaving it.
        logo.setImageResource(R.drawable.cover_vod);
        fragment.channelList.getAdapter().bindViewHolder(fragment.channelList.getChildViewHolder(channel), 0);
        assertEquals(R.drawable.live_icon_tv, shadowOf(logo.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void numberKeysJumpToThatChannelAfterTheDelay() throws Exception {
        open();
        key(KeyEvent.KEYCODE_4);
        // The typed number shows at once, but the switch happens only after 3000 ms.
        assertEquals(View.VISIBLE, fragment.channelNumberLayout.getVisibility());
        Host.advance(3000);
        Host.until(() -> playing().endsWith("/301.ts"));
    }

    @Test
    public void aFavouriteIsStoredAndListed() throws Exception {
        open();
        fragment.favButton.performClick();
        LiveTvRepository repo = LiveTvRepository.getInstance(RuntimeEnvironment.getApplication());
        // The flag is awaited before the Favourites group is queried, because storing happens
        // asynchronously.
        Host.until(() -> live.selectedChannelItem.liveTvModel.favourite);
        assertEquals("101", repo.getMovies(connection.id, "Favourites").get(0).liveTvModel.streamId);
    }

    @Test
    public void theMenuKeyOpensTheMainMenu() throws Exception {
        open();
        key(KeyEvent.KEYCODE_MENU);
        assertTrue(live.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MainMenuFragment2);
    }

    @Test
    public void okShowsTheInfoPanelWithTheCurrentProgrammeAndAJumpsPanelHides() throws Exception {
        open();
        long now = System.currentTimeMillis();
        String current = null;
        for (EpgModel programme : live.selectedChannelItem.epgList) {
            // Takes the programme with start <= now < end; if several overlap, the last one in the
            // list wins.
            if (programme.startTime <= now && programme.endTime > now) {
                current = programme.programmeTitle;
            }
        }
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.VISIBLE, fragment.infoLayout.getVisibility());
        assertEquals(current, fragment.currentEpgNameView.getText().toString());

        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        // Right is pressed and hideInfo is then called directly, so the panel is hidden before the
        // jump; seeing it visible afterwards proves the jump reopens it.
        fragment.hideInfo();
        key(KeyEvent.KEYCODE_2);
        Host.advance(3000);
        Host.until(() -> playing().endsWith("/102.ts"));
        assertEquals(View.VISIBLE, fragment.infoLayout.getVisibility());
        Host.advance(5000);
        // The reopened panel hides after a further 5000 ms.
        assertEquals(View.GONE, fragment.infoLayout.getVisibility());
    }

    @Test
    public void aLockedChannelPlaysOnlyWithTheParentalPassword() throws Exception {
        open();
        AppPreferences prefs = MyApplication.getInstance().getPreferences();
        // The password is stored before locking so that the lock prompt accepts "1234".
        prefs.editor.putString("key_parental_control_password", "1234").commit();
        fragment.lockButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_et_password)).setText("1234");
        dialog.findViewById(R.id.dialog_btn_ok).performClick();
        LiveTvRepository repo = LiveTvRepository.getInstance(RuntimeEnvironment.getApplication());
        Host.until(() -> repo.getStream(connection.id, 1).liveTvModel.parentalControl);

        key(KeyEvent.KEYCODE_2);
        Host.advance(3000);
        Host.until(() -> playing().endsWith("/102.ts"));
        key(KeyEvent.KEYCODE_1);
        Host.advance(3000);
        // The unlock prompt is a new Dialog object, so the test waits until the latest dialog is
        // no longer the lock dialog.
        Host.until(() -> ShadowDialog.getLatestDialog() != dialog);
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.dialog_et_password)).setText("0000");
        ask.findViewById(R.id.dialog_btn_ok).performClick();
        assertEquals(live.getString(R.string.str_error_incorrect_parental_password), ShadowToast.getTextOfLatestToast());
        // A wrong password shows the error toast and leaves 102 playing.
        assertTrue(playing().endsWith("/102.ts"));

        ((EditText) ask.findViewById(R.id.dialog_et_password)).setText("1234");
        // The same prompt takes a second attempt; the correct password switches to 101 without
        // advancing time.
        ask.findViewById(R.id.dialog_btn_ok).performClick();
        assertTrue(playing().endsWith("/101.ts"));
    }

    @Test
    public void playedChannelsAreInTheHistoryAndPlayFromIt() throws Exception {
        open();
        key(KeyEvent.KEYCODE_3);
        Host.advance(3000);
        Host.until(() -> playing().endsWith("/201.ts"));
        live.switchTab(4);
        Host.advance(100);
        LiveHistoryFragment history = (LiveHistoryFragment) live.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        Host.until(() -> history.historyItems != null && history.historyItems.size() == 2);
        // History lists the latest channel first: 201 at row 0, and 101, played at open, at row 1.
        assertEquals("201", history.historyItems.get(0).liveTvModel.streamId);
        row(history.channelGRid, 1).performClick();
        Host.until(() -> playing().endsWith("/101.ts"));
    }

    @Test
    public void searchFindsChannelsByNameAndPlaysThem() throws Exception {
        open();
        live.switchTab(5);
        Host.advance(100);
        LiveSearchFragment search = (LiveSearchFragment) live.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // A partial name matches; "Cart" finds one channel, served as 301, the same channel that
        // number 4 reaches.
        search.searchInput.setText("Cart");
        Host.advance(2000);
        Host.until(() -> search.channelGrid.getAdapter() != null && search.channelGrid.getAdapter().getItemCount() == 1);
        row(search.channelGrid, 0).performClick();
        Host.until(() -> playing().endsWith("/301.ts"));
    }
}
