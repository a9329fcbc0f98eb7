/*
 * Assigns the four view fields of ConnectionsActivity from the inflated layout by id when
 * ButterKnife.bind runs in onCreate. findRequiredViewAsType throws if a view is missing or of
 * another type, so the layout ids must match the ones used here.
 */
package com.brivetor.app.xtv.activities;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.x.iptv.mytvonline2.R;

import butterknife.internal.Utils;

public class ConnectionsActivity_ViewBinding implements Unbinder
{
    public ConnectionsActivity_ViewBinding (ConnectionsActivity target, View source)
    {
        target.ip_text = Utils.findRequiredViewAsType(source, R.id.ip_text, "field 'ip_text'", TextView.class);
        target.mac_text = Utils.findRequiredViewAsType(source, R.id.mac_text, "field 'mac_text'", TextView.class);
        target.recycler_connections = Utils.findRequiredViewAsType(source, R.id.recycler_connections, "field 'recycler_connections'", RecyclerView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
    }
}
