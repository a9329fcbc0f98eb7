/*
 * Drives the splash's version check against StandInServer, whose updateVersionCode sets the
 * version it reports. versionDialog builds the splash, runs an ApiRequestTask with request code
 * 11011 and the splash's versionCallback, and waits for either a dialog or a started activity. It
 * then clears updateVersionCode. A reported version of 3 goes straight to MainActivity, while 4
 * shows the update dialog. That dialog's Update path asks for storage permission, downloads the
 * file and starts the package installer.
 */
package com.brivetor.app.xtv.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.brivetor.app.xtv.MainActivity;
import com.x.iptv.mytvonline2.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import app.dialog.ApiRequestTask;
import app.util.AppConfig;
import standin.StandInServer;
import testsupport.Host;

@RunWith(RobolectricTestRunner.class)
public class UpdateDownloadTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private SplashActivity versionDialog(String versionCode) throws Exception {
        StandInServer server = StandInServer.start();
        server.updateVersionCode = versionCode;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.retryPending = true;
        // The version check as the splash makes it once the portal list is known.
        new ApiRequestTask(splash, 11011, "https://updates.example/g-iptv-api/checkupdate.php?action=checkupdate", null,
                splash.versionCallback).execute();
        Host.until(() -> ShadowDialog.getLatestDialog() != null || shadowOf(splash).peekNextStartedActivity() != null);
        // Cleared once the answer is in, so later requests on the same server get its default
        // reply.
        server.updateVersionCode = null;
        return splash;
    }

    @Test
    public void aCurrentVersionGoesOnAndANewerOneAsksWithRemindMe() throws Exception {
        SplashActivity current = versionDialog("3");
        assertEquals(MainActivity.class.getName(), shadowOf(current).getNextStartedActivity().getComponent().getClassName());

        SplashActivity splash = versionDialog("4");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // forceUpdate is a static flag and is set false before remind me is pressed; the dialog
        // then closes and MainActivity starts.
        AppConfig.forceUpdate = false;
        dialog.findViewById(R.id.btn_remind_me).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void updateAsksForStorageDownloadsTheApkAndInstallsIt() throws Exception {
        File storage = new File(folder.getRoot(), "storage/emulated/0");
        assertTrue(storage.mkdirs());
        // Points external storage at a temporary folder, so the downloaded file can be read back
        // and is removed after the test.
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        SplashActivity splash = versionDialog("4");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_update).performClick();

        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(splash).getLastRequestedPermission().requestedPermissions);
        // Discards the first entry started for a result, so the later wait can only be met by the
        // installer intent.
        shadowOf(splash).getNextStartedActivityForResult();
        shadowOf(splash.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Request code 1001 and a grant are delivered by hand, after the shadow application has
        // been granted the permission.
        splash.onRequestPermissionsResult(1001, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // After the grant, the dialog's percentage bar is visible while the download runs.
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.percentage_progressBar).getVisibility());

        Host.until(() -> shadowOf(splash).peekNextStartedActivityForResult() != null);
        Intent install = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        File apk = new File(storage, splash.getString(R.string.app_name) + "/app.apk");
        // The file lands in a folder named after the app under external storage, and its bytes
        // must equal the 64 KiB body the server gives for that path.
        assertArrayEquals(StandInServer.media("apk:/app.apk", 64 * 1024), Files.readAllBytes(apk.toPath()));
    }
}
