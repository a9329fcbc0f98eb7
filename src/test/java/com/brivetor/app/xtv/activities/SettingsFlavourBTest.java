/*
 * Opens each settings page in SettingsFragmentActivity and checks what the page stores in the app
 * preferences or the repository and what it shows. The page is chosen by its title, passed as
 * req_tag. page logs in once and reuses that connection, builds a fresh host activity on every
 * call and returns the fragment's root view. Values written on one page are therefore seen when a
 * page is reopened. shade and text read what a row or field shows, and prefs reads the raw
 * SharedPreferences so that keys are checked by their stored names.
 */
package com.brivetor.app.xtv.activities;

import static org.junit.Assert.assertEquals;
import static testsupport.Host.row;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetor.app.xtv.MyApplication;
import com.x.iptv.mytvonline2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.db.dao.LiveTvRepository;
import app.dialog.AppUtils;
import app.livetv.model.AccountInfo;
import app.livetv.model.ConnectionInfo;
import testsupport.Host;
import testsupport.Panel;

@RunWith(RobolectricTestRunner.class)
public class SettingsFlavourBTest {

    /**
     * Filled by the first page call, or set earlier by a test that stores data for it; it is kept
     * for later pages and for the stream URL checks.
     */
    private ConnectionInfo connection;
    /**
     * Replaced on every page call; tests pass it to Host.ok together with the page they just
     * opened.
     */
    private SettingsFragmentActivity host;

    private View page(int title) throws Exception {
        if (connection == null) {
            connection = Panel.loggedIn().getParcelableExtra("connectionInfoModel");
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsFragmentActivity.class);
        // The title string itself is the key, so the resource passed in decides which fragment the
        // host shows.
        intent.putExtra("req_tag", RuntimeEnvironment.getApplication().getString(title));
        intent.putExtra("connectionInfoModel", connection);
        host = Robolectric.buildActivity(SettingsFragmentActivity.class, intent).setup().get();
        // Lets the fragment transaction and view creation finish before the container is read.
        Host.advance(100);
        Fragment fragment = host.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        return fragment.getView();
    }

    private static SharedPreferences prefs() {
        return MyApplication.getInstance().getPreferences().prefs;
    }


    /** The colour behind an option's name, as its state shows it. */
    private static int shade(View row) {
        Drawable background = row.findViewById(R.id.tv_setting_name).getBackground();
        // Zero stands for no background. Otherwise getCurrent picks the state-list entry for the
        // row's present state, which must be a ColorDrawable or the cast fails.
        return background == null ? 0 : ((ColorDrawable) background.getCurrent()).getColor();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void accountInfoShowsTheStoredAccount() throws Exception {
        connection = Panel.loggedIn().getParcelableExtra("connectionInfoModel");
        AccountInfo account = new AccountInfo();
        account.connectionId = connection.id;
        account.username = "demo";
        account.status = "Active";
        account.expDate = "4102444800";
        account.isTrial = "No";
        account.createdAt = "1672531200";
        account.activeConnections = "0";
        account.maxConnections = "2";
        LiveTvRepository.getInstance(RuntimeEnvironment.getApplication()).saveMovie(account);
        View page = page(R.string.settings_acc_info);
        // Account data loads after the page appears, so the wait ends only once the username field
        // is filled.
        Host.until(() -> text(page, R.id.xi_tv_username).length() > 0);
        assertEquals("demo", text(page, R.id.xi_tv_username));
        assertEquals("Active", text(page, R.id.xi_tv_account_status));
        // The expiry is shown as a formatted date, not as the raw stored number.
        assertEquals("01 Jan 2100", text(page, R.id.xi_tv_expiry_date));
        assertEquals("No", text(page, R.id.xi_tv_is_trial));
        assertEquals("2", text(page, R.id.xi_tv_max_connection));
    }

    @Test
    public void generalAutomationAndAboutStoreAndShowTheirValues() throws Exception {
        View general = page(R.string.settings_general_setting);
        general.findViewById(R.id.ll_auto_start).performClick();
        // A single click on the auto-start row turns it on.
        assertTrue(MyApplication.getInstance().getPreferences().isStartOnBootup());

        View automation = page(R.string.settings_automation);
        automation.findViewById(R.id.ll_auto_channels).performClick();
        automation.findViewById(R.id.ll_auto_epg).performClick();
        // One click each turns both automation options off, so both start on; reset then turns the
        // data option back on.
        assertFalse(MyApplication.getInstance().getPreferences().getAutomationData());
        assertFalse(MyApplication.getInstance().getPreferences().getAutomationEpg());
        automation.findViewById(R.id.tv_btn_reset).performClick();
        assertTrue(MyApplication.getInstance().getPreferences().getAutomationData());

        View about = page(R.string.settings_about_app);
        assertTrue(text(about, R.id.text_version_name).startsWith(about.getContext().getString(R.string.text_version_name)));
    }

    @Test
    public void sortTimeFormatAndStreamFormatAreStoredAndTheLiveUrlFollowsTheFormat() throws Exception {
        View sort = page(R.string.channel_list_sort);
        Host.ok(host, row(sort.findViewById(R.id.settings_recycler), 1));
        // Row 1 is A - Z, stored under key_sort_by.
        assertEquals("A - Z", prefs().getString("key_sort_by", null));
        // Reopened, the stored option stands out from the others.
        View again = page(R.string.channel_list_sort);
        // Only the shading of the stored row differs from another row's; the test checks that the
        // two differ, not which colour either has.
        assertTrue(shade(row(again.findViewById(R.id.settings_recycler), 1)) != shade(row(again.findViewById(R.id.settings_recycler), 2)));

        View time = page(R.string.settings_time_format);
        row(time.findViewById(R.id.settings_recycler), 1).performClick();
        // The time format list stores its choice on a plain click, with no Host.ok step.
        assertEquals("24 Hour", prefs().getString("key_time_Period", null));

        View format = page(R.string.settings_stream_format);
        Host.ok(host, row(format.findViewById(R.id.recycler_sf), 1));
        assertEquals("m3u8", prefs().getString("stream_format", null));
        // buildStreamUrl uses the stored format in place of the ts passed in, so stream 101 gets
        // .m3u8; after reset the same call gives .ts again.
        assertEquals(Panel.URL + "/live/demo/demo/101.m3u8", AppUtils.buildStreamUrl(connection, "live", "101", "ts"));
        format.findViewById(R.id.tv_btn_reset).performClick();
        assertEquals(Panel.URL + "/live/demo/demo/101.ts", AppUtils.buildStreamUrl(connection, "live", "101", "ts"));
    }

    @Test
    public void theEpgTimeShiftMovesTheClockTheGuideReads() throws Exception {
        View shift = page(R.string.settings_epg_time_shift);
        shift.findViewById(R.id.et_time_shift).performClick();
        // The popup is as wide as the field.
        assertTrue(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getWidth() >= 200);
        RecyclerView popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recycler_popup);
        // Row 15 must read +3. The label is checked before the click, so a change in list order
        // fails here rather than in the clock check.
        int plusThree = 15;
        assertEquals("+3", ((TextView) row(popup, plusThree).findViewById(R.id.text_popup_item)).getText().toString());
        row(popup, plusThree).performClick();
        assertEquals("+3", MyApplication.getInstance().getPreferences().getTimeShift());
        long shifted = AppUtils.getTimeMillisWithOffset() - System.currentTimeMillis();
        // The offset clock must lead the system clock by three hours, 10,800,000 ms, within a
        // minute to allow for the time between the two reads.
        assertTrue(Math.abs(shifted - 3 * 3600_000L) < 60_000L);
    }

    @Test
    public void theParentalPasswordIsSetCheckedAndChangedAndLocksCategories() throws Exception {
        View parental = page(R.string.settings_parental_control);
        // Each panel that the page switches holds its own fields.
        assertEquals(View.GONE, parental.findViewById(R.id.frame_ep).getVisibility());
        assertEquals(View.GONE, parental.findViewById(R.id.frame_list).getVisibility());
        assertTrue(parental.findViewById(R.id.frame_sp).findViewById(R.id.sp_et_password) != null);
        assertTrue(parental.findViewById(R.id.frame_ep).findViewById(R.id.ep_et_password) != null);
        ((EditText) parental.findViewById(R.id.sp_et_password)).setText("1234");
        ((EditText) parental.findViewById(R.id.sp_et_confirm_password)).setText("1234");
        // Two matching entries of 1234 become the stored parental password.
        parental.findViewById(R.id.sp_btn_ok).performClick();
        assertEquals("1234", MyApplication.getInstance().getPreferences().getParentalControlPassword());

        // Reopened with a password stored, the page asks for it: the wrong 9999 keeps the enter
        // panel shown, and the right one opens the category list.
        View again = page(R.string.settings_parental_control);
        ((EditText) again.findViewById(R.id.ep_et_password)).setText("9999");
        again.findViewById(R.id.ep_btn_ok).performClick();
        assertEquals(View.VISIBLE, again.findViewById(R.id.frame_ep).getVisibility());
        ((EditText) again.findViewById(R.id.ep_et_password)).setText("1234");
        again.findViewById(R.id.ep_btn_ok).performClick();
        assertEquals(View.VISIBLE, again.findViewById(R.id.frame_list).getVisibility());
        // Gives the category list time to load before its rows are read.
        Host.advance(500);
        // Found from the window's root view rather than from the page view returned by page.
        RecyclerView categories = again.getRootView().findViewById(R.id.recycler_category);
        Host.ok(host, row(categories, 2));
        LiveTvRepository repo = LiveTvRepository.getInstance(RuntimeEnvironment.getApplication());
        // Choosing the third category row sets parentalControl on stream 4 in the repository, and
        // the wait ends when that flag is set.
        Host.until(() -> repo.getStream(connection.id, 4).liveTvModel.parentalControl);
        // The locked category shows the lock's image in place of the open one.
        Host.until(() -> row(categories, 2).findViewById(R.id.iv_parent_lock).isShown());
        assertTrue(((ImageView) row(categories, 2).findViewById(R.id.iv_parent_lock)).getDrawable() != null);

        // The change tab stores a new numeric password, and no other, since unlocking takes only numbers.
        View root = again.getRootView();
        ((EditText) root.findViewById(R.id.cp_et_old_password)).setText("1234");
        ((EditText) root.findViewById(R.id.cp_et_new_password)).setText("abcd");
        ((EditText) root.findViewById(R.id.cp_et_confirm_new_password)).setText("abcd");
        root.findViewById(R.id.cp_btn_ok).performClick();
        // Letters are refused, so the stored password stays 1234.
        assertEquals("1234", MyApplication.getInstance().getPreferences().getParentalControlPassword());
        ((EditText) root.findViewById(R.id.cp_et_new_password)).setText("5678");
        ((EditText) root.findViewById(R.id.cp_et_confirm_new_password)).setText("5678");
        root.findViewById(R.id.cp_btn_ok).performClick();
        // The old-password field still holds 1234, so only the new pair is retyped.
        assertEquals("5678", MyApplication.getInstance().getPreferences().getParentalControlPassword());
    }

    @Test
    public void externalPlayersAreChosenFromTheInstalledOnesAndRemoved() throws Exception {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "org.example.video";
        info.activityInfo.name = "org.example.video.Play";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = "org.example.video";
        info.nonLocalizedLabel = "Video";
        Intent view = new Intent(Intent.ACTION_VIEW);
        view.setDataAndType(Uri.parse("file://"), "video/*");
        // The host has one video player installed.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(view, info);

        View players = page(R.string.settings_external_player);
        // Opens the add dialog listing installed players; its row 0 is the one registered above.
        Host.ok(host, players.findViewById(R.id.linear_add_external_player));
        RecyclerView grid = players.findViewById(R.id.recycler_external_player);
        row(grid, 0).performClick();
        LiveTvRepository repo = LiveTvRepository.getInstance(RuntimeEnvironment.getApplication());
        Host.until(() -> repo.database.playerDao().getAllPlayers().size() == 1);
        // The chosen player's package name is stored in the channelLogo field.
        assertEquals("org.example.video", repo.database.playerDao().getAllPlayers().get(0).channelLogo);

        View saved = page(R.string.settings_external_player);
        RecyclerView savedGrid = saved.findViewById(R.id.recycler_external_player);
        // A long press on the saved player opens a popup whose first entry removes it from the
        // player table.
        row(savedGrid, 0).performLongClick();
        RecyclerView menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recycler_popup);
        row(menu, 0).performClick();
        Host.until(() -> repo.database.playerDao().getAllPlayers().isEmpty());
    }
}
