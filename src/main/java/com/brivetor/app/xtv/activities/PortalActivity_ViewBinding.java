/*
 * Finds the login form's views by id inside the given root view and assigns them to the matching
 * public fields of PortalActivity. Each lookup throws if its view is missing or has the wrong
 * type. PortalActivity's click listener setup relies on these fields, which stay null until this
 * constructor runs.
 */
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

    /**
     * view is the root to search; the quoted field name in each call appears in the error message,
     * so a missing id points straight at its field.
     */
    public PortalActivity_ViewBinding(final PortalActivity portalActivity, View view) {

        portalActivity.iv_back = Utils.findRequiredViewAsType(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
        portalActivity.et_friendly_name = Utils.findRequiredViewAsType(view, R.id.et_friendly_name, "field 'et_friendly_name'", EditText.class);
        portalActivity.et_portal_url = Utils.findRequiredViewAsType(view, R.id.et_portal_url, "field 'et_portal_url'", EditText.class);
        portalActivity.login_checkbox = Utils.findRequiredViewAsType(view, R.id.login_checkbox, "field 'login_checkbox'", CheckBox.class);
        portalActivity.linear_username = Utils.findRequiredViewAsType(view, R.id.linear_username, "field 'linear_username'", LinearLayout.class);
        portalActivity.et_username = Utils.findRequiredViewAsType(view, R.id.et_username, "field 'et_username'", EditText.class);
        portalActivity.linear_password = Utils.findRequiredViewAsType(view, R.id.linear_password, "field 'linear_password'", LinearLayout.class);
        portalActivity.et_password = Utils.findRequiredViewAsType(view, R.id.et_password, "field 'et_password'", EditText.class);
        portalActivity.linear_epg_mode = Utils.findRequiredViewAsType(view, R.id.linear_epg_mode, "field 'linear_epg_mode'", LinearLayout.class);
        portalActivity.tv_epg_mode = Utils.findRequiredViewAsType(view, R.id.tv_epg_mode, "field 'tv_epg_mode'", TextView.class);
        portalActivity.linear_epg_offset = Utils.findRequiredViewAsType(view, R.id.linear_epg_offset, "field 'linear_epg_offset'", LinearLayout.class);
        portalActivity.tv_epg_offset = Utils.findRequiredViewAsType(view, R.id.tv_epg_offset, "field 'tv_epg_offset'", TextView.class);
        portalActivity.linear_group_numbering = Utils.findRequiredViewAsType(view, R.id.linear_group_numbering, "field 'linear_group_numbering'", LinearLayout.class);
        portalActivity.tv_group_numbering = Utils.findRequiredViewAsType(view, R.id.tv_group_numbering, "field 'tv_group_numbering'", TextView.class);
        portalActivity.text_connect = Utils.findRequiredViewAsType(view, R.id.text_connect, "field 'text_connect'", TextView.class);
        // This is the small spinner that replaces the Connect button; the full-screen
        // progressBar_main is looked up separately by PortalActivity.
        portalActivity.progressBar = Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    /**
     * Does nothing, so the fields keep their views after unbinding.
     */
    @Override
    public void unbind(){
    }
}
