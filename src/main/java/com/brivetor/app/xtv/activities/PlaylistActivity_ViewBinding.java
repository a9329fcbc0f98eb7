/*
 * ButterKnife binding for PlaylistActivity: the constructor looks up each of the activity's
 * thirteen view fields by id in the given root view and assigns them. Each lookup fails if the
 * view is missing or has a different type, and the quoted field name is used in that error
 * message. unbind does nothing, so the fields keep their views after unbinding.
 */
package com.brivetor.app.xtv.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.x.iptv.mytvonline2.R;

import butterknife.internal.Utils;

public class PlaylistActivity_ViewBinding implements Unbinder {
    public PlaylistActivity_ViewBinding(final PlaylistActivity playlistActivity, View view) {
        playlistActivity.iv_back = Utils.findRequiredViewAsType(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
        playlistActivity.et_friendly_name = Utils.findRequiredViewAsType(view, R.id.et_friendly_name, "field 'et_friendly_name'", EditText.class);
        playlistActivity.et_portal_url = Utils.findRequiredViewAsType(view, R.id.et_portal_url, "field 'et_portal_url'", EditText.class);
        playlistActivity.et_epg_url = Utils.findRequiredViewAsType(view, R.id.et_epg_url, "field 'et_epg_url'", EditText.class);
        playlistActivity.et_vod_url = Utils.findRequiredViewAsType(view, R.id.et_vod_url, "field 'et_vod_url'", EditText.class);
        playlistActivity.linear_epg_mode = Utils.findRequiredViewAsType(view, R.id.linear_epg_mode, "field 'linear_epg_mode'", LinearLayout.class);
        playlistActivity.tv_epg_mode = Utils.findRequiredViewAsType(view, R.id.tv_epg_mode, "field 'tv_epg_mode'", TextView.class);
        playlistActivity.linear_epg_offset = Utils.findRequiredViewAsType(view, R.id.linear_epg_offset, "field 'linear_epg_offset'", LinearLayout.class);
        playlistActivity.tv_epg_offset = Utils.findRequiredViewAsType(view, R.id.tv_epg_offset, "field 'tv_epg_offset'", TextView.class);
        playlistActivity.linear_group_numbering = Utils.findRequiredViewAsType(view, R.id.linear_group_numbering, "field 'linear_group_numbering'", LinearLayout.class);
        playlistActivity.tv_group_numbering = Utils.findRequiredViewAsType(view, R.id.tv_group_numbering, "field 'tv_group_numbering'", TextView.class);
        playlistActivity.text_connect = Utils.findRequiredViewAsType(view, R.id.text_connect, "field 'text_connect'", TextView.class);
        playlistActivity.progressBar = Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
    }
}
