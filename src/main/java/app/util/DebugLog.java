/*
 * Static helpers that share nothing but the log tag. The logging methods all funnel into log,
 * which checks isEnabled before doing any work and then writes the class, method and line of the
 * calling code. The rest are one-step wrappers around display metrics, SimpleDateFormat,
 * NetworkInterface, PackageManager and InputMethodManager.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * Trace logging, which release builds leave switched off, and the small view, date and device
 * helpers the screens share.
 */
public final class DebugLog {

    private static final String TAG = "DebugLog";

    private DebugLog() {
    }

    public static boolean isEnabled() {
        // Android's default level for a tag is INFO, so this stays false unless the DebugLog tag's
        // level has been raised to VERBOSE, for example through the log.tag.DebugLog system
        // property.
        return Log.isLoggable(TAG, Log.VERBOSE);
    }

    public static void log() {
        if (isEnabled()) {
            // Building the caller text walks the stack, which is why it happens only behind the
            // check.
            Log.v(TAG, caller());
        }
    }

    public static void logState() {
        log();
    }

    public static void logCall() {
        log();
    }

    public static void trace() {
        log();
    }

    private static String caller() {
        // Frame 0 is this method, 1 is log and 2 is logState, logCall or trace, so 3 is the code
        // that called one of those wrappers.
        StackTraceElement element = new Throwable().getStackTrace()[3];
        return element.getClassName() + "." + element.getMethodName() + ":" + element.getLineNumber();
    }

    public static int dpToPx(int dp) {
        // Uses the system's display metrics rather than a context's; at density 2.75, 16 dp gives
        // 44 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static String formatDate(long millis, String pattern) {
        // A new formatter on every call, since SimpleDateFormat is not thread-safe; it uses the
        // default locale and time zone.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String formatDay(long millis) {
        return formatDate(millis, "EEE, dd MMM yyyy");
    }

    /**
     * The MAC address of the first network interface that has one, or an empty string.
     */
    public static String getMacAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = networkInterface.getHardwareAddress();
                if (mac != null && mac.length > 0) {
                    StringBuilder text = new StringBuilder();
                    for (byte b : mac) {
                        // Each byte becomes two upper-case hex digits, with negative bytes printed
                        // unsigned, so bytes 0x0A and -1 give 0A:FF.
                        text.append(text.length() > 0 ? ":" : "").append(String.format("%02X", b));
                    }
                    return text.toString();
                }
            }
        } catch (Exception e) {
            Log.w(TAG, e);
        }
        return "";
    }

    /**
     * The label of the installed app with this package name, or an empty string.
     */
    public static String resolveName(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            return packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void showKeyboard(Context context, View view) {
        // showSoftInput acts only on the view that holds input focus, hence the focus request
        // first.
        view.requestFocus();
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(Context context, View view) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void onFocusGained(Context context, View view) {
        showKeyboard(context, view);
    }

    public static void onFocusLost(Context context, View view) {
        hideKeyboard(context, view);
    }
}
