package app.epg.image;

import android.graphics.Bitmap;

import com.brivetor.app.xtv.epg.epg_mobile.EPG;

import e.h.b.b0;
import e.h.b.s;

/**
 * 图片加载完成后存入EPG的缓存并刷新
 */
public class EpgBitmapCallback implements b0 {
    public final EPG epg;
    public final String key;

    public EpgBitmapCallback(EPG epg, String key) {
        this.epg = epg;
        this.key = key;
    }

    /**
     * The bitmap is cached before redraw so the redraw can use it. Only then is the key cleared
     * from loadingImages.
     */
    @Override
    public void a(Bitmap bitmap, s.d_2 from) {
        epg.imageCache.put(key, bitmap);
        epg.redraw();
        epg.loadingImages.remove(key);
    }
}
