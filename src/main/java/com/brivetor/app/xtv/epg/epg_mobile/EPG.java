/*
 * Lays a ProgramDataSource out in a fixed window of MINUTES_SHOWN minutes that starts at
 * timeOrigin, the hour in which the data was set. onMeasure gives the view one row per channel,
 * onDraw turns programme times into x positions and marks the current time, and drawChannel starts
 * at most one logo request per URL. A single Picasso instance, kept on EpgTimeFormatter, serves
 * every guide view.
 */
package com.brivetor.app.xtv.epg.epg_mobile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.squareup.picasso.Picasso;

import app.dialog.AppUtils;
import app.epg.data.EpgTimeFormatter;
import app.epg.data.LoadErrorLogger;
import app.epg.data.ProgramDataSource;
import app.epg.image.EpgBitmapCallback;
import app.epg.image.EpgRefreshListener;
import app.epg.image.EpgSourceCallback;
import app.livetv.model.Channel;
import app.livetv.model.EpgModel;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The phone layout's programme guide: one row a channel, its logo and name, then its programmes
 * laid out along the time from the current hour on, drawn on a canvas. Logos are loaded once
 * through Picasso into imageCache. A tap on a row reports the channel.
 */
public class EPG extends View {

    /**
     * The span covered by the area to the right of the channel column; 150 minutes is two and a
     * half hours.
     */
    private static final long MINUTES_SHOWN = 150;

    public final Map<String, Bitmap> imageCache = new HashMap<>();
    /**
     * add returns false for a URL already present, which is how drawChannel avoids starting a
     * second request for the same logo.
     */
    public final Set<String> loadingImages = new HashSet<>();

    private ProgramDataSource data;
    private EpgSourceCallback clickListener;
    private EpgRefreshListener keyPadListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int rowHeight;
    private final int channelWidth;
    private long timeOrigin;

    public EPG(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        rowHeight = (int) (56 * density);
        channelWidth = (int) (120 * density);
        paint.setTextSize(14 * density);
        if (EpgTimeFormatter.picasso == null) {
            // Built once with the application context, so later views reuse the same instance and
            // it holds no reference to an activity.
            EpgTimeFormatter.picasso = new Picasso.Builder(context.getApplicationContext()).listener(new LoadErrorLogger()).build();
        }
    }

    public void setEpgData(ProgramDataSource data, boolean keepTime) {
        this.data = data;
        // When keepTime is set the existing window stays, except on the first call, when
        // timeOrigin is still 0.
        if (!keepTime || timeOrigin == 0) {
            long now = AppUtils.getTimeMillisWithOffset();
            // Rounds down to a whole hour of epoch time, so 10:47 becomes 10:00; the boundary is a
            // UTC hour, so where the zone has a half-hour offset the window starts at half past.
            timeOrigin = now - now % (60 * 60 * 1000);
        }
        // The height depends on the channel count, so a new layout pass is needed, not just a
        // redraw.
        requestLayout();
    }

    public void setEPGClickListener(EpgSourceCallback listener) {
        clickListener = listener;
    }

    public void setEPGKeyPadListener(EpgRefreshListener listener) {
        keyPadListener = listener;
    }

    public void redraw(boolean reloadImages) {
        if (reloadImages) {
            imageCache.clear();
        }
        invalidate();
    }

    public void redraw() {
        redraw(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rows = data == null ? 0 : data.getChannelCount();
        // Takes all the offered width; the height is rows times rowHeight, capped by an AT_MOST
        // spec or replaced by an EXACTLY one.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(rows * rowHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            return;
        }
        // For example, a width of 1080 px and a 240 px channel column leave 840 px for 9,000,000
        // ms, which is 5.6 px a minute.
        float pixelsPerMilli = (getWidth() - channelWidth) / (float) (MINUTES_SHOWN * 60 * 1000);
        long timeEnd = timeOrigin + MINUTES_SHOWN * 60 * 1000;
        for (int row = 0; row < data.getChannelCount(); row++) {
            int top = row * rowHeight;
            Channel channel = data.getChannel(row);
            drawChannel(canvas, channel, top);
            List<EpgModel> programs = data.getPrograms(row);
            if (programs == null) {
                continue;
            }
            for (EpgModel program : programs) {
                // Programmes lying entirely outside the window are skipped; one that ends exactly
                // at timeOrigin counts as outside.
                if (program.endTime <= timeOrigin || program.startTime >= timeEnd) {
                    continue;
                }
                // Start and end are clamped to the window: with origin 10:00, a 9:30 to 11:00
                // programme runs from the column edge to 60 minutes in, which is 336 px at 5.6 px
                // a minute.
                float left = channelWidth + Math.max(0, program.startTime - timeOrigin) * pixelsPerMilli;
                float right = channelWidth + (Math.min(timeEnd, program.endTime) - timeOrigin) * pixelsPerMilli;
                paint.setColor(Color.rgb(0x2C, 0x4E, 0x78));
                canvas.drawRect(left + 1, top + 1, right - 1, top + rowHeight - 1, paint);
                paint.setColor(Color.WHITE);
                String text = EpgTimeFormatter.formatTime(program.startTime) + " " + program.programmeTitle;
                // The text gets the block's width minus 4 px of padding on each side; y is the
                // baseline, so the text sits just above the row's middle.
                canvas.drawText(TextUtils.ellipsize(text, new TextPaint(paint), right - left - 8, TextUtils.TruncateAt.END).toString(),
                        left + 4, top + rowHeight / 2f, paint);
            }
        }
        long now = AppUtils.getTimeMillisWithOffset();
        if (now > timeOrigin && now < timeEnd) {
            float x = channelWidth + (now - timeOrigin) * pixelsPerMilli;
            paint.setColor(Color.rgb(0xF2, 0xA9, 0x00));
            canvas.drawLine(x, 0, x, getHeight(), paint);
        }
    }

    private void drawChannel(Canvas canvas, Channel channel, int top) {
        String logo = channel.streamIcon;
        Bitmap bitmap = logo == null ? null : imageCache.get(logo);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, new Rect(4, top + 4, rowHeight - 4, top + rowHeight - 4), paint);
        } else if (!TextUtils.isEmpty(logo) && loadingImages.add(logo)) {
            EpgTimeFormatter.picasso.load(logo).into(new EpgBitmapCallback(this, logo));
        }
        paint.setColor(Color.WHITE);
        canvas.drawText(channel.name == null ? "" : channel.name, rowHeight, top + rowHeight / 2f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && data != null && clickListener != null) {
            int row = (int) (event.getY() / rowHeight);
            if (row >= 0 && row < data.getChannelCount()) {
                clickListener.onChannelUpdated(row, data.getChannel(row));
                return true;
            }
        }
        // Returning true even when no row was hit keeps events coming, because a view that
        // declines ACTION_DOWN never receives the ACTION_UP handled above.
        return true;
    }
}
