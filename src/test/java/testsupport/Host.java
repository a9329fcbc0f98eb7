/*
 * Lets a test act as both the device and the TV user: it runs the main looper, presses remote keys
 * and waits for background work. until polls in real time, idling the looper between short sleeps,
 * because background threads finish on their own clock; advance instead moves the looper's clock
 * forward. key, ok and arrow each end with advance so that the work their keys post gets run. ok
 * and arrow first sync the activity's reported focus through focus, which key does not. row
 * combines until with a forced layout so that a list's item view can be fetched.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Assert;

/**
 * The host's part in tests: runs the main looper while background work finishes.
 */
public final class Host {

    private Host() {
    }

    /**
     * Idles the main looper until the condition holds, for at most ten seconds.
     */
    public static void until(BooleanSupplier condition) {
        // The deadline is wall-clock time, not looper time. For example, a condition met by a
        // background thread after 3 s returns after about 150 passes of idle plus a 20 ms sleep.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is checked after each idle and before the deadline test, so the work
            // of the last pass still counts.
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Condition not met in time");
            }
            try {
                // The sleep gives background threads time to finish and post their results to the
                // looper; the next idle then runs them.
                TimeUnit.MILLISECONDS.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure instead of being lost.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Presses a remote key on the activity and lets the key's work run.
     */
    public static void key(Activity activity, int keyCode) {
        // onKeyDown is called straight on the activity, so no view sees the key and no key-up
        // follows; only the activity's own handler reacts.
        activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        // 100 ms of looper time lets delayed work posted by the handler run.
        advance(100);
    }

    /**
     * Moves the remote's focus to this view and presses OK, through the activity as a remote does,
     * once the screen has been laid out as a user sees it.
     */
    public static void ok(Activity activity, View view) {
        // Pending layout and posted work run first, so the view can take focus as it would on a
        // shown screen.
        advance(100);
        // requestFocus returns false for a view that cannot take focus, so the test fails here
        // instead of pressing whatever else holds focus.
        Assert.assertTrue("focus reaches the control", view.requestFocus());
        focus(activity);
        // Down and up both go through the window's view tree, so the focused view gets the centre
        // key as it would from a remote press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        advance(100);
    }

    /**
     * Presses a remote arrow: what no view or the activity takes moves the focus, as the window
     * does on a device.
     */
    public static void arrow(Activity activity, int keyCode, int direction) {
        // Focus is synced before the key, so handlers that ask the activity for its current focus
        // get the right view.
        View focused = focus(activity);
        // dispatchKeyEvent returns false when neither a view nor the activity handled the down;
        // only then is focus moved here.
        if (!activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode))) {
            View next = focused.focusSearch(direction);
            // A null or unchanged result means no view lies in that direction, so focus stays put,
            // as at the edge of a screen.
            if (next != null && next != focused) {
                next.requestFocus(direction);
            }
        }
        // Synced again because focus may have moved, so that the key-up goes with the new focus.
        focus(activity);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        // Half a second of looper time runs what the move and the key posted, more than the 100 ms
        // the other presses allow.
        advance(500);
    }

    /**
     * The window's focused view, which the activity then reports as on a device (the host's
     * activity reports only what it is told).
     */
    private static View focus(Activity activity) {
        // findFocus returns the focused view inside the decor view, or null when nothing has
        // focus.
        View focused = activity.getWindow().getDecorView().findFocus();
        shadowOf(activity).setCurrentFocus(focused);
        return focused;
    }

    /**
     * Lets time pass on the main looper, running what comes due.
     */
    public static void advance(long millis) {
        // Tasks due within the span run in time order while the looper's clock moves forward by
        // millis.
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    /**
     * The item view at this position of a list, once the list has it; a list the host has not
     * laid out yet is laid out on a TV-sized area.
     */
    public static View row(RecyclerView list, int position) {
        // The adapter must hold more items than position: position 3, for example, needs at least
        // four.
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        // No holder means the list has not been laid out yet or that position is not bound.
        if (list.findViewHolderForAdapterPosition(position) == null) {
            // Exact measure specs force a 1200 by 3000 pixel layout, so the rows that fit in that
            // area get holders.
            list.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1200, 3000);
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
