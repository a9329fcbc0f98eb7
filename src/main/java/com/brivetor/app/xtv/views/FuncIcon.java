/*
 * A focusable function button made of an icon on a background, a name label and an optional
 * key-hint icon, all inflated from one layout in init, which every constructor calls. The view
 * listens to its own focus changes. Gaining focus marks the background selected and shows the
 * name. Losing focus clears the selection and hides the name unless alwaysShowName is set.
 * setBtnEnabled switches focusability, detaches or reattaches that listener and dims the icon,
 * while the other setters update the child views in place.
 */
package com.brivetor.app.xtv.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.x.iptv.mytvonline2.R;

public class FuncIcon extends RelativeLayout implements View.OnFocusChangeListener {
    public ImageView iconView = null;
    public RelativeLayout iconBackground = null;
    public ImageView keyIcon = null;
    public TextView nameView = null;
    /**
     * Read by onFocusChange when focus leaves. Set it through setAlwaysShownFuncName so the
     * label's visibility is updated along with the flag.
     */
    public boolean alwaysShowName = false;

    public FuncIcon(Context context) {
        super(context);
        init(context);
    }

    public FuncIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FuncIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public FuncIcon(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void init(Context context){
        // Inflating with attachToRoot true adds the children to this view, which lets the
        // findViewById lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.live_function_icon, this, true);
        iconBackground = findViewById(R.id.live_func_icon_bg);
        iconView = findViewById(R.id.live_func_icon);
        nameView = findViewById(R.id.live_func_name);
        keyIcon = findViewById(R.id.live_func_key);

        setFocusable(true);
        setOnFocusChangeListener(this);
    }

    /**
     * A null icon or an empty name leaves the current one unchanged. A null key icon hides the key
     * view as INVISIBLE, so it still takes up its space in the layout.
     */
    public void setFuncInfo(Drawable icon, String funcName, Drawable keyIconRes){
        if (icon != null){
            iconView.setImageDrawable(icon);
        }
        if (!TextUtils.isEmpty(funcName)){
            nameView.setText(funcName);
        }
        if (keyIconRes != null){
            keyIcon.setVisibility(VISIBLE);
            keyIcon.setImageDrawable(keyIconRes);
        }else {
            keyIcon.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onFocusChange(View view, boolean b) {

        if (b){

            iconBackground.setSelected(true);
            nameView.setVisibility(VISIBLE);
        }else {
            iconBackground.setSelected(false);
            if (!alwaysShowName){
                nameView.setVisibility(INVISIBLE);
            }
        }
    }

    public void setAlwaysShownFuncName(boolean alwaysShown){
        alwaysShowName = alwaysShown;
        nameView.setVisibility(alwaysShown ? VISIBLE : INVISIBLE);
    }

    /**
     * Disabling removes the focus listener, so the background selection and name visibility stay
     * as they were at that moment until the button is enabled again. The icon is dimmed to alpha
     * 0.3.
     */
    public void setBtnEnabled(boolean enabled){
        setFocusable(enabled);
        setFocusableInTouchMode(enabled);
        if (enabled){
            setOnFocusChangeListener(this);
            nameView.setTextColor(getResources().getColor(R.color.white));
            if (null != iconView){
                iconView.setAlpha(1.0f);
            }
        }else {
            setOnFocusChangeListener(null);
            nameView.setTextColor(getResources().getColor(R.color.disable_color));
            if (null != iconView){
                iconView.setAlpha(0.3f);
            }
        }
    }

    public void setFuncIcon(Drawable icon) {
        if (icon != null){
            iconView.setImageDrawable(icon);
        }
    }

    /**
     * Unlike setFuncInfo, an empty string is applied here and clears the label; only null is
     * ignored.
     */
    public void setFuncName(String funcName) {
        if (funcName != null){
            nameView.setText(funcName);
        }
    }
}
