package com.brivetor.app.xtv.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.x.iptv.mytvonline2.R;

import butterknife.internal.Utils;

public class PortalActivity_ViewBinding implements Unbinder {

    public PortalActivity_ViewBinding(final PortalActivity mainActivity, View view) {

        mainActivity.iv_back = Utils.findRequiredViewAsType(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
        mainActivity.et_friendly_name = Utils.findRequiredViewAsType(view, R.id.et_friendly_name, "field 'et_friendly_name'", EditText.class);
        mainActivity.et_portal_url = Utils.findRequiredViewAsType(view, R.id.et_portal_url, "field 'et_portal_url'", EditText.class);
        mainActivity.login_checkbox = Utils.findRequiredViewAsType(view, R.id.login_checkbox, "field 'login_checkbox'", CheckBox.class);
        mainActivity.linear_username = Utils.findRequiredViewAsType(view, R.id.linear_username, "field 'linear_username'", LinearLayout.class);
        mainActivity.et_username = Utils.findRequiredViewAsType(view, R.id.et_username, "field 'et_username'", EditText.class);
        mainActivity.linear_password = Utils.findRequiredViewAsType(view, R.id.linear_password, "field 'linear_password'", LinearLayout.class);
        mainActivity.et_password = Utils.findRequiredViewAsType(view, R.id.et_password, "field 'et_password'", EditText.class);
        mainActivity.linear_epg_mode = Utils.findRequiredViewAsType(view, R.id.linear_epg_mode, "field 'linear_epg_mode'", LinearLayout.class);
        mainActivity.tv_epg_mode = Utils.findRequiredViewAsType(view, R.id.tv_epg_mode, "field 'tv_epg_mode'", TextView.class);
        mainActivity.linear_epg_offset = Utils.findRequiredViewAsType(view, R.id.linear_epg_offset, "field 'linear_epg_offset'", LinearLayout.class);
        mainActivity.tv_epg_offset = Utils.findRequiredViewAsType(view, R.id.tv_epg_offset, "field 'tv_epg_offset'", TextView.class);
        mainActivity.linear_group_numbering = Utils.findRequiredViewAsType(view, R.id.linear_group_numbering, "field 'linear_group_numbering'", LinearLayout.class);
        mainActivity.tv_group_numbering = Utils.findRequiredViewAsType(view, R.id.tv_group_numbering, "field 'tv_group_numbering'", TextView.class);
        mainActivity.text_connect = Utils.findRequiredViewAsType(view, R.id.text_connect, "field 'text_connect'", TextView.class);
        mainActivity.progressBar = Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind(){
    }
}
