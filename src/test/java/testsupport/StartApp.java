/*
 * Walks the app screen by screen as a device would launch it, building each activity with
 * Robolectric from the intent the previous one started. After each build, settle runs the looper
 * for up to three real seconds, or until another start is queued. A screen holding a VideoView
 * with a completion listener has that listener fired and is settled again. The decor view is then
 * drawn into a PNG, and the next queued start, if any, becomes the next step.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import standin.StandInServer;

/**
 * The start command (see README): runs the app in Robolectric as its host. It starts the stand-in
 * servers, launches the manifest's launcher activity, plays the host's part (the intro video
 * reaching its end, the main looper running) and follows each activity the app starts, saving a
 * PNG of each screen to target/screens/ and printing the path taken.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer.start();
        // The folder is relative to the working folder, and the result of mkdirs is not checked. A
        // PNG left by an earlier run under the same name is overwritten.
        File screens = new File("target/screens");
        screens.mkdirs();
        // The launch intent names the manifest's launcher activity; when there is none it is null
        // and no screen is built.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // At most ten steps run, so screens that keep starting one another still end the run.
        for (int step = 1; launch != null && step <= 10; step++) {
            // The activity class comes from the intent's component name, and the activity is built
            // through resume with that intent.
            Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                    .setup().get();
            settle(activity, 3000);
            VideoView video = find(activity.getWindow().getDecorView(), VideoView.class);
            // Only a VideoView that was given a completion listener counts. The listener is called
            // with null because no media player exists here.
            if (video != null && shadowOf(video).getOnCompletionListener() != null) {
                shadowOf(video).getOnCompletionListener().onCompletion(null);
                // The screen is settled again so that an activity the listener starts is seen
                // before the screen is saved.
                settle(activity, 3000);
            }
            // Step 2 on FetchDataActivity, for example, gives 2-FetchDataActivity.png.
            File png = new File(screens, step + "-" + activity.getClass().getSimpleName() + ".png");
            save(activity.getWindow().getDecorView(), png);
            System.out.println("Screen " + step + ": " + activity.getClass().getName() + " -> " + png.getPath());
            // Null when the screen started nothing while settling, which ends the loop.
            launch = shadowOf(activity).getNextStartedActivity();
        }
        System.out.println("The app waits on the last screen.");
    }

    /**
     * Each pass moves the looper 100 ms but sleeps only 50 ms of real time, so looper time runs
     * ahead. Three real seconds give at most about 60 passes, roughly six seconds of looper time.
     * Settling stops early once an activity start is queued.
     */
    private static void settle(Activity activity, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end && shadowOf(activity).peekNextStartedActivity() == null) {
            Host.advance(100);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt ends the settling early without failing the run.
                return;
            }
        }
    }

    /**
     * The search is depth-first in child order, includes the root, and returns the first match.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void save(View view, File file) throws Exception {
        // Each side is at least one pixel, because createBitmap rejects a zero width or height, as
        // a view that was never laid out would have.
        int width = Math.max(view.getWidth(), 1);
        int height = Math.max(view.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The view tree draws onto the bitmap; the NATIVE graphics mode is what makes this produce
        // real pixels.
        view.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
