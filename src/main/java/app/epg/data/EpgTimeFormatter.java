/*
 * Formats millisecond timestamps as 24-hour HH:mm text through one shared Joda-Time formatter, and
 * keeps a static Picasso reference that starts as null.
 */
package app.epg.data;

import com.squareup.picasso.Picasso;

import org.joda.time.DateTime;
import org.joda.time.chrono.ISOChronology;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class EpgTimeFormatter {
    /**
     * Pattern for 24-hour hours:minutes text, as formatTime prints it.
     */
    public static final DateTimeFormatter timeFormat = DateTimeFormat.forPattern("HH:mm");
    public static Picasso picasso = null;

    /**
     * 将毫秒时间戳格式化为时间文本
     *
     * @param millis 指定毫秒时间戳
     */
    public static String formatTime(long millis) {
        // ISOChronology.getInstance() uses the default time zone, so the printed time follows the
        // device's zone.
        DateTime dateTime = new DateTime(millis, ISOChronology.getInstance());
        return timeFormat.print(dateTime);
    }
}
