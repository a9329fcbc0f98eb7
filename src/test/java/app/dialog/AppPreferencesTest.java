/*
 * Checks under Robolectric that the running application is the same object
 * MyApplication.getInstance returns. It also checks that, with nothing stored, the recording path
 * is the external storage directory joined by a slash to the app.name system property.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.robolectric.RuntimeEnvironment;

import com.brivetor.app.xtv.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

    @Test
    public void recordingFolderDefaultsToTheFlavoursNameFromTheResourceApk() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        AppPreferences prefs = app.getPreferences();
        // Reference identity, not equals, proves that getInstance hands back the very object
        // Robolectric created.
        assertTrue(MyApplication.getInstance() == app);
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + System.getProperty("app.name"),
                prefs.getRecordingStoragePath());
    }
}
