/*
 * Sets no format, which leaves TextClock's own default patterns; the widget itself refreshes the
 * text as time passes.
 */
package com.brivetor.app.xtv.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextClock;

/**
 * The time of day, kept current, in the system's 12 or 24 hour style.
 */
public class WDigitalClock extends TextClock {

    public WDigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
