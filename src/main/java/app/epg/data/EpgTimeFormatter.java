package app.epg.data;

import e.h.b.s;

import k.a.a.m;
import k.a.a.w.p;
import k.a.a.y.a_2;
import k.a.a.y.b_2;

public class EpgTimeFormatter {
    /**
     * Pattern for 24-hour hours:minutes text. formatTime does not read this field.
     */
    public static final b_2 timeFormat = a_2.a("HH:mm");
    public static s picasso = null;

    /**
     * 将毫秒时间戳格式化为时间文本
     *
     * @param millis 指定毫秒时间戳
     */
    public static String formatTime(long millis) {
        m dateTime = new m(millis, p.L());
        m.a_2 builder = new m.a_2(dateTime, dateTime.c.f());
        return builder.b(null);
    }
}
