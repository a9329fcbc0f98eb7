/*
 * Acts on the entry picked in a container's popup by comparing the chosen text against string
 * resources. The container position is kept in a field because the callback's own position
 * parameter is the row index in the popup list.
 */
package app.xtv.actions;

import com.brivetor.app.xtv.activities.MultiScreenActivity;
import com.x.iptv.mytvonline2.R;

import adapter.PopupAdapter;

import java.util.ArrayList;

public class MultiScreenPopupListener implements PopupAdapter.PopupListener {
    public final MultiScreenActivity activity;
    public final ArrayList items;
    public final int position;

    public MultiScreenPopupListener(MultiScreenActivity activity, ArrayList channelItems, int position) {
        this.activity = activity;
        this.items = channelItems;
        this.position = position;
    }

    @Override
    public void onItemClick(PopupAdapter.PopupViewHolder holder, int position) {
        String item = (String) items.get(position);
        // Add and change both open the channel list for this container.
        if (item.equals(activity.activity.getString(R.string.multi_add_media)) ||
                item.equals(activity.activity.getString(R.string.multi_change_media)))
            activity.loadChannels(this.position);
        else if (item.equals(activity.activity.getString(R.string.multi_stop_media))) {
            // The cast to Integer makes remove drop the matching value rather than the element at
            // that index. The container then gets a player fragment with null content.
            activity.previousContainerIds.remove((Integer) this.position);
            activity.addPlayerFragment(this.position, null);
        }else if (item.equals(activity.activity.getString(R.string.multi_do_full_screen))) {
            activity.enterFullScreen(this.position);
        }
        // Every choice ends by dismissing the popup, including Close, which matches no branch.
        activity.popupWindow.dismiss();
    }
}
