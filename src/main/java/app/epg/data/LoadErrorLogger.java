/*
 * Picasso listener that logs each failed image load's exception message at error level under the
 * tag EPGUtil.
 */
package app.epg.data;

import android.net.Uri;
import android.util.Log;

import com.squareup.picasso.Picasso;

/**
 * 图像加载失败日志
 */
public final class LoadErrorLogger implements Picasso.Listener {
    @Override
    public void onImageLoadFailed(Picasso picasso, Uri uri, Exception e) {
        Log.e("EPGUtil", String.valueOf(e.getMessage()));
    }
}
