// Stand-in for the VLC player library's helpers: time text and debug logging.
package com.fof.android.vlcplayer.utils;

import android.util.Log;

import java.util.Locale;

public final class UtilMethods {

    private UtilMethods() {
    }

    /**
     * Milliseconds as h:mm:ss, or m:ss under an hour.
     */
    public static String convertMiliToTime(long millis) {
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        long minutes = seconds / 60 % 60;
        seconds %= 60;
        return hours > 0
                ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%d:%02d", minutes, seconds);
    }

    public static void LogMethod(String tag, String message) {
        Log.d(tag, message);
    }
}
