package app.epg.data;

import android.net.Uri;
import android.util.Log;

import e.h.b.s;

/**
 * 图像加载失败日志
 */
public final class LoadErrorLogger implements s.c_2 {
    @Override
    public void a(s picasso, Uri uri, Exception e) {
        // String.valueOf turns a null exception message into the text "null".
        Log.e("EPGUtil", String.valueOf(e.getMessage()));
    }
}
