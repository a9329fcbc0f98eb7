/*
 * Tests LiveTvFragment inside LiveTVActivity: number and arrow keys, the info panel, favourites,
 * the parental lock, history and search tabs, the day guide, and recording. Each test calls open
 * first, which logs in through Panel, starts the activity and captures the fragment and connection
 * that the helpers and assertions use. Channel changes are checked by the player's source URL
 * suffix once time has been advanced past the number-entry delay. Recording tests write into a
 * TemporaryFolder and run RecordingService by hand: create it, call onHandleIntent, then advance
 * time so its periodic completion check runs.
 */
package app.ui.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static testsupport.Host.row;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivetor.app.xtv.MyApplication;
import com.brivetor.app.xtv.activities.LiveTVActivity;
import com.brivetor.app.xtv.services.RecordingService;
import com.x.iptv.mytvonline2.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

import app.db.dao.LiveTvRepository;
import app.livetv.model.ConnectionInfo;
import app.livetv.model.EpgModel;
import standin.StandInServer;
import testsupport.Host;
import testsupport.Panel;

@RunWith(RobolectricTestRunner.class)
public class LiveTvFlavourATest {

    /**
     * JUnit creates a fresh folder for each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private LiveTVActivity live;
    private LiveTvFragment fragment;
    private ConnectionInfo connection;

    /**
     * Must run before any other helper; live, fragment and connection stay null until it does.
     */
    private void open() throws Exception {
        Intent intent = Panel.loggedIn();
        connection = intent.getParcelableExtra("connectionInfoModel");
        live = Panel.liveTv(intent);
        fragment = (LiveTvFragment) live.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private void key(int keyCode) {
        Host.key(live, keyCode);
    }


    private String playing() {
        return live.player.getSource().toString();
    }

    /**
     * Both the lock prompt and the unlock prompt use these ids, so one helper serves both.
     */
    private void enterPassword(Dialog dialog, String password) {
        ((EditText) dialog.findViewById(R.id.dialog_et_password)).setText(password);
        dialog.findViewById(R.id.dialog_btn_ok).performClick();
    }

    @Test
    @Config(qualifiers = "television")
    public void rightOpensTheChannelsDayGuideWithTheProgrammesOfTheChosenDay() throws Exception {
        open();
        assertEquals(View.GONE, fragment.channelFrame.getVisibility());
        Host.advance(10_000);
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        // currentFragment is read straight after the key, so pressing right must replace the
        // fragment synchronously.
        EpgFragment guide = (EpgFragment) live.currentFragment;
        assertEquals(live.selectedChannelItem.liveTvModel.name, guide.channelNameText.getText().toString());
        // Thirty days from a week ago; laying the list out selects today, whose programmes load,
        // the one starting at midnight included.
        assertEquals(30, guide.dateGrid.getAdapter().getItemCount());
        // The row at index 7 is only fetched, not clicked; the selection that follows comes from
        // layout alone.
        row(guide.dateGrid, 7);
        Host.until(() -> guide.epgGrid.getAdapter() != null);
        assertEquals(7, guide.selectedDateIndex);
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        // Local midnight in the default time zone; the window below is [today, today + 86,400,000
        // ms), so a programme starting at midnight counts and one starting at the next midnight
        // does not.
        long today = midnight.getTimeInMillis();
        int count = guide.epgGrid.getAdapter().getItemCount();
        assertTrue(count > 0);
        int ofToday = 0;
        for (EpgModel programme : live.selectedChannelItem.epgList) {
            if (programme.startTime >= today && programme.startTime < today + 86_400_000L) {
                ofToday++;
            }
        }
        // Only programmes starting within the day count, so one begun the previous evening and
        // still running is not listed.
        assertEquals(ofToday, count);

        // A day clicked that the guide has nothing for says so.
        row(guide.dateGrid, 0).performClick();
        Host.until(() -> guide.noDataText.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, guide.epgGrid.getVisibility());
    }

    @Test
    public void aNumberPlaysItsChannelAndTheListShowsItsGroup() throws Exception {
        open();
        // The first channel plays as soon as the activity opens.
        assertEquals("http://panel.example:8080/live/demo/demo/101.ts", playing());

        key(KeyEvent.KEYCODE_3);
        // Number entry waits before switching, so 3000 ms is advanced before the source is
        // checked.
        Host.advance(3000);
        Host.until(() -> playing().endsWith("/201.ts"));
        assertEquals(View.VISIBLE, fragment.infoPanel.getVisibility());
        Host.advance(5000);
        // The info panel shown on the switch hides after a further 5000 ms.
        assertEquals(View.GONE, fragment.infoPanel.getVisibility());

        key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(View.VISIBLE, fragment.channelFrame.getVisibility());
        // The channel list opens filtered to the playing channel's group, which holds one channel.
        Host.until(() -> fragment.channelList.getAdapter() != null && fragment.channelList.getAdapter().getItemCount() == 1);
        assertEquals("Sport", fragment.topCategoryName.getText().toString());
    }

    @Test
    public void theInfoPanelFavouriteAndParentalLock() throws Exception {
        open();
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.VISIBLE, fragment.infoPanel.getVisibility());
        // Centre opens the panel with a non-empty current programme name.
        assertTrue(fragment.currentEpgName.getText().length() > 0);

        fragment.favButton.performClick();
        // The favourite flag is set asynchronously, so it is awaited before the repository's
        // Favourites group is read.
        Host.until(() -> live.selectedChannelItem.liveTvModel.favourite);
        LiveTvRepository repo = LiveTvRepository.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("101", repo.getMovies(connection.id, "Favourites").get(0).liveTvModel.streamId);

        // The password is stored before locking so that the prompt can compare the typed "1234"
        // against it.
        MyApplication.getInstance().getPreferences().editor.putString("key_parental_control_password", "1234").commit();
        fragment.lockButton.performClick();
        enterPassword(ShadowDialog.getLatestDialog(), "1234");
        // The stream looked up with 1 on this connection is the one the lock button marked.
        Host.until(() -> repo.getStream(connection.id, 1).liveTvModel.parentalControl);
        // Switching to 102 first makes pressing 1 afterwards a real change onto the locked
        // channel.
        key(KeyEvent.KEYCODE_2);
        Host.advance(3000);
        Host.until(() -> playing().endsWith("/102.ts"));
        key(KeyEvent.KEYCODE_1);
        Host.advance(3000);
        // The unlock prompt appears after the number delay; its password field identifies it among
        // dialogs.
        Host.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_et_password) != null && ShadowDialog.getLatestDialog().isShowing());
        enterPassword(ShadowDialog.getLatestDialog(), "0000");
        assertEquals(live.getString(R.string.str_error_incorrect_parental_password), ShadowToast.getTextOfLatestToast());
        // A wrong password raises the error toast and leaves 102 playing, with the prompt still
        // usable.
        assertTrue(playing().endsWith("/102.ts"));
        enterPassword(ShadowDialog.getLatestDialog(), "1234");
        // The correct password switches playback at once, with no time advanced.
        assertTrue(playing().endsWith("/101.ts"));
    }

    @Test
    public void historyAndSearchPlayTheirChannels() throws Exception {
        open();
        key(KeyEvent.KEYCODE_3);
        Host.advance(3000);
        Host.until(() -> playing().endsWith("/201.ts"));
        live.switchTab(4);
        Host.advance(100);
        LiveHistoryFragment history = (LiveHistoryFragment) live.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Two history entries result from playing 101 at open and 201 afterwards; row 1 is
        // expected to play 101.
        Host.until(() -> history.historyItems != null && history.historyItems.size() == 2);
        row(history.channelGRid, 1).performClick();
        Host.until(() -> playing().endsWith("/101.ts"));

        // The history fragment is backed out of before the search tab is opened.
        live.restorePreviousFragment();
        live.switchTab(5);
        Host.advance(100);
        LiveSearchFragment search = (LiveSearchFragment) live.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        search.searchInput.setText("Sport");
        // Time is advanced after typing before the results are awaited; "Sport" is expected to
        // match exactly one channel.
        Host.advance(2000);
        Host.until(() -> search.channelGrid.getAdapter() != null && search.channelGrid.getAdapter().getItemCount() == 1);
        row(search.channelGrid, 0).performClick();
        Host.until(() -> playing().endsWith("/201.ts"));
    }

    @Test
    public void aRecordingSavesTheStreamAndStopsAtItsDuration() throws Exception {
        open();
        // Only the parent is created; the Recordings directory itself does not exist when
        // recording starts.
        File folderPath = new File(folder.getRoot(), "storage/emulated/0/Recordings");
        assertTrue(folderPath.getParentFile().mkdirs());
        // A stored path takes precedence over the default checked in AppPreferencesTest, and the
        // dialog must display it.
        MyApplication.getInstance().getPreferences().editor.putString("key_recording_storage_path", folderPath.getPath()).commit();
        // Storage permission is granted so that the record button opens its dialog.
        shadowOf(live.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        fragment.recButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(folderPath.getPath(), ((TextView) dialog.findViewById(R.id.text_recording_path)).getText().toString());
        ((EditText) dialog.findViewById(R.id.et_duration)).setText("1");
        dialog.findViewById(R.id.btn_ok).performClick();

        Intent start = shadowOf(live.getApplication()).getNextStartedService();
        assertEquals(RecordingService.class.getName(), start.getComponent().getClassName());
        // Robolectric does not run an IntentService by itself, so the captured intent is handled
        // directly on the test thread after create.
        IntentServiceController<RecordingService> controller = Robolectric.buildIntentService(RecordingService.class, start).create();
        controller.get().onHandleIntent(start);
        // The extra name is spelled "recoding_file_name", as the service reads it.
        File recording = new File(folderPath, start.getStringExtra("recoding_file_name"));
        // The file must equal, byte for byte, the first 262,144 bytes (256 KiB) that
        // StandInServer.media returns for stream 101.
        assertArrayEquals(StandInServer.media("live/101.ts", 256 * 1024), Files.readAllBytes(recording.toPath()));

        // A file with no duration yet is polled again, not reported as failed.
        Host.advance(1500);
        assertTrue(!shadowOf(controller.get()).isStoppedBySelf());
        // Neither stopping nor the failure toast may happen while the duration is unknown.
        assertTrue(!live.getString(R.string.recording_failed).equals(ShadowToast.getTextOfLatestToast()));
        // The host's media framework reports the recorded file's length.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(controller.get(), Uri.fromFile(recording)),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "60000");
        Host.advance(1500);
        // With a 60,000 ms duration reported, the next 1500 ms check stops the service and toasts
        // completion.
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        assertEquals("Recording Completed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFolderPickerChoosesTheRecordingFolderAndAnUnreadableRecordingFails() throws Exception {
        open();
        File storage = new File(folder.getRoot(), "storage/emulated/0");
        assertTrue(new File(storage, "Movies").mkdirs());
        // External storage is redirected into the temp folder, and Movies is created so that the
        // picker has an entry to list.
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        shadowOf(live.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        fragment.recButton.performClick();
        Dialog recording = ShadowDialog.getLatestDialog();
        recording.findViewById(R.id.btn_change_directory).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView folders = picker.findViewById(R.id.recycler_storage);
        row(folders, 0).performClick();
        // The first click descends into storage; after that two entries are listed, and the second
        // is expected to be Movies.
        Host.until(() -> folders.getAdapter().getItemCount() == 2);
        row(folders, 1).performClick();
        picker.findViewById(R.id.btn_ok).performClick();
        String chosen = new File(storage, "Movies").getPath();
        // OK in the picker stores the choice as the recording path at once, and the open recording
        // dialog shows it.
        assertEquals(chosen, MyApplication.getInstance().getPreferences().getRecordingStoragePath());
        assertTrue(((TextView) recording.findViewById(R.id.text_recording_path)).getText().toString().endsWith(chosen));

        ((EditText) recording.findViewById(R.id.et_duration)).setText("1");
        recording.findViewById(R.id.btn_ok).performClick();
        Intent start = shadowOf(live.getApplication()).getNextStartedService();
        IntentServiceController<RecordingService> controller = Robolectric.buildIntentService(RecordingService.class, start).create();
        controller.get().onHandleIntent(start);
        File unreadable = new File(chosen, start.getStringExtra("recoding_file_name"));
        // The file is created even though its contents cannot be read back afterwards.
        assertTrue(unreadable.exists());
        // The host's media framework cannot read the file.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(controller.get(), Uri.fromFile(unreadable)),
                new IllegalArgumentException("unreadable"));
        Host.advance(1500);
        // An exception from the metadata read ends in the failure toast rather than another poll.
        assertEquals(live.getString(R.string.recording_failed), ShadowToast.getTextOfLatestToast());

        // A stream the panel does not serve leaves no file; the service's end stops its polling.
        Intent missing = new Intent(start).putExtra("downloadUrl", Panel.URL + "/live/demo/demo/999.ts").putExtra("recoding_file_name", "missing.ts");
        IntentServiceController<RecordingService> failed = Robolectric.buildIntentService(RecordingService.class, missing).create();
        failed.get().onHandleIntent(missing);
        failed.destroy();
        // destroy must remove completeRunnable from the handler, so no check remains queued after
        // the service ends.
        assertTrue(!failed.get().handler.hasCallbacks(failed.get().completeRunnable));
    }
}
