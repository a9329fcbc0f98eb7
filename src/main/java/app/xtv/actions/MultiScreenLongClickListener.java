/*
 * Opens a popup menu beside a long-pressed multi-screen container. Any popup already open is
 * dismissed, and a new PopupWindow is built from the popup layout holding a vertical RecyclerView.
 * Its entries depend on whether the container already plays media. Choices go to
 * MultiScreenPopupListener with the same entry list and position. The window is kept on the
 * activity so the next long press or the listener can dismiss it.
 */
package app.xtv.actions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetor.app.xtv.activities.MultiScreenActivity;
import com.x.iptv.mytvonline2.R;

import adapter.PopupAdapter;

import java.util.ArrayList;

public class MultiScreenLongClickListener implements View.OnLongClickListener {
    public final MultiScreenActivity activity;
    public final int position;

    public MultiScreenLongClickListener(MultiScreenActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        // Dismissing first keeps at most one popup open before the field is replaced.
        if (activity.popupWindow != null) {
            activity.popupWindow.dismiss();
        }

        // Initialize a new instance of LayoutInflater service
        LayoutInflater inflater = (LayoutInflater) activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflate the custom layout/view
        View customView = inflater.inflate(R.layout.layout_popup, null);
        RecyclerView popupRecycler = customView.findViewById(R.id.recycler_popup);
        popupRecycler.setLayoutManager(new LinearLayoutManager(activity.activity));

        // Initialize a new instance of popup window
        activity.popupWindow = new PopupWindow(
                customView,
                (int) activity.activity.getResources().getDimension(R.dimen.popup_dialog_width),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true
        );

        // Populate the drop-down list
        ArrayList<String> channelItems = new ArrayList<>();
        // A container with media offers full screen, change and stop, while an empty one offers
        // only add. Close is always appended, so the list has four or two entries.
        if (activity.previousContainerIds.contains(position)) {
            channelItems.add(activity.activity.getString(R.string.multi_do_full_screen));
            channelItems.add(activity.activity.getString(R.string.multi_change_media));
            channelItems.add(activity.activity.getString(R.string.multi_stop_media));
        } else
            channelItems.add(activity.activity.getString(R.string.multi_add_media));
        channelItems.add(activity.activity.getString(R.string.popup_close));

        PopupAdapter channelListAdapter = new PopupAdapter(activity.activity, channelItems, new MultiScreenPopupListener(activity, channelItems, position));
        // Set the adapter
        popupRecycler.setAdapter(channelListAdapter);

        // Display drop-down
        if (activity.popupWindow != null && view != null)
            activity.popupWindow.showAsDropDown(view, 100, -(view.getHeight()/2));

        // Returning true consumes the long press, so no click fires after it.
        return true;
    }
}
