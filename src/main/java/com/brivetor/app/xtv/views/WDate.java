/*
 * One date pattern for both 12 and 24 hour modes, so the system's time setting never changes the
 * display.
 */
package com.brivetor.app.xtv.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextClock;

/**
 * Today's date, kept current.
 */
public class WDate extends TextClock {

    public WDate(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFormat12Hour("EEE, dd MMM yyyy");
        setFormat24Hour("EEE, dd MMM yyyy");
    }
}
