/*
 * Picasso Target that, on success, stores the bitmap in the EPG's imageCache under key, redraws
 * the EPG and then removes key from loadingImages. The cache write comes before the redraw so the
 * redraw can find the bitmap. On failure it only removes the key, and it does nothing before a
 * load.
 */
package app.epg.image;

import android.graphics.Bitmap;

import com.brivetor.app.xtv.epg.epg_mobile.EPG;

import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * 图片加载完成后存入EPG的缓存并刷新
 */
public class EpgBitmapCallback implements Target {
    public final EPG epg;
    public final String key;

    public EpgBitmapCallback(EPG epg, String key) {
        this.epg = epg;
        this.key = key;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        epg.imageCache.put(key, bitmap);
        epg.redraw();
        epg.loadingImages.remove(key);
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        epg.loadingImages.remove(key);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
