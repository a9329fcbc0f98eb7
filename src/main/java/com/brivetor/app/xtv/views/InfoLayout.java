/*
 * A frame that inflates a layout with two text views and fills them once, at construction, from
 * the static AppConfig.infoNumber and AppConfig.infoSite values.
 */
package com.brivetor.app.xtv.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.x.iptv.mytvonline2.R;

import app.util.AppConfig;

public class InfoLayout extends FrameLayout {

    public TextView numberView;
    public TextView siteView;
    public InfoLayout(Context context) {
        super(context);
        inflateViews(context);
    }

    public InfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateViews(context);
    }

    public InfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateViews(context);
    }

    /**
     * Every constructor calls this. Later changes to the AppConfig values do not reach a view that
     * is already built unless the texts are set again through numberView and siteView.
     */
    public void inflateViews(Context context){
        LayoutInflater.from(context).inflate(R.layout.info_view_layout, this, true);
        numberView = findViewById(R.id.text_number);
        siteView = findViewById(R.id.text_site);
        numberView.setText(AppConfig.infoNumber);
        siteView.setText(AppConfig.infoSite);
    }


}
