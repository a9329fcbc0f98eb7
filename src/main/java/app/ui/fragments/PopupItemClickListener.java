/*
 * Handles taps in the episode player popup by matching the tapped label: the play entry starts the
 * in-app player, the close entry just dismisses, and any other entry is taken as a package name
 * for an external player.
 */
package app.ui.fragments;

import com.x.iptv.mytvonline2.R;

import adapter.PopupAdapter;
import app.livetv.model.SeriesInfo;

import java.util.ArrayList;

public class PopupItemClickListener implements PopupAdapter.PopupListener {
    public final SeriesEpisodesFragment owner;
    public final ArrayList items;
    public final SeriesInfo.EpisodeInfo holder;
    public PopupItemClickListener(SeriesEpisodesFragment owner, ArrayList items,  SeriesInfo.EpisodeInfo holder) {
        this.owner = owner;
        this.items = items;
        this.holder = holder;
    }

    @Override
    public void onItemClick(PopupAdapter.PopupViewHolder itemViewHolder, int position) {
        String item = (String)items.get(position);
        if(item.equals(owner.activity.getString(R.string.longpressed_popup_play)))
            owner.launchEpisode(holder, null);
        else if(item.equals(owner.activity.getString(R.string.popup_close))){
            owner.popup.dismiss();
        }else
            owner.launchEpisode(holder, item);
        // Reached on every branch, so the popup closes after any choice.
        owner.popup.dismiss();
    }
}
