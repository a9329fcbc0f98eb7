/*
 * Keeps the most recently created helper in a static field that each createFor call replaces. It
 * turns a permission result into a single granted callback.
 */
package app.dialog;

import android.app.Activity;
import android.content.pm.PackageManager;

public class PermissionHelper {
    public Activity activity;
    public String[] permissions;
    public static PermissionHelper instance;

    public PermissionHelper(Activity activity) {
        this.activity = activity;

    }

    public static PermissionHelper createFor(Activity activity) {
        instance = new PermissionHelper(activity);
        return instance;
    }

    public interface PermissionCallback {
        void onPermissionGranted();
    }

    public void onRequestPermissionsResult(int requestCode, int[] grantResults, PermissionCallback callback) {
        // Only request code 1001 with a non-empty result counts; any denied entry returns
        // silently, so results {GRANTED, DENIED} never reach the callback.
        if (requestCode == 1001 && grantResults.length > 0) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            callback.onPermissionGranted();
        }
    }
}
