/*
 * Handles a click in the external-player popup menu. If the clicked item's text equals the remove
 * string, it asks the fragment to delete the player at the stored position. Every click, remove or
 * not, then dismisses the fragment's popup.
 */
package app.ui.fragments;

import com.x.iptv.mytvonline2.R;

import adapter.PopupAdapter;
import app.livetv.model.ChannelRef;

import java.util.ArrayList;
import java.util.List;

public class PlayerMenuListener implements PopupAdapter.PopupListener {
    public final ExternalPlayerFragment fragment;
    public final ArrayList items;
    public final List<ChannelRef> playerInfos;
    public final int position;

    public PlayerMenuListener(ExternalPlayerFragment fragment, ArrayList items, List<ChannelRef> playerInfos, int position) {

        this.fragment = fragment;
        this.items = items;
        this.playerInfos = playerInfos;
        this.position = position;
    }

    @Override
    public void onItemClick(PopupAdapter.PopupViewHolder holder, int viewPosition) {
        if (((String)items.get(viewPosition)).equals(fragment.hostActivity.getString(R.string.external_player_remove))) {
            fragment.removePlayer(playerInfos, position);
        }

        fragment.popupWindow.dismiss();
    }
}
