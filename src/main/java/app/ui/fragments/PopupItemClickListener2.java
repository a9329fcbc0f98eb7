/*
 * Handles a choice in the VOD long-press popup: the play label plays the picked programme with a
 * null second argument, the close label just dismisses, and any other label is passed as text to
 * playMovie. Labels are matched against string resources, so the list must hold those exact
 * strings.
 */
package app.ui.fragments;

import com.x.iptv.mytvonline2.R;

import java.util.ArrayList;

import adapter.PopupAdapter;
import app.livetv.model.ScheduledProgramme;

public class PopupItemClickListener2 implements PopupAdapter.PopupListener {
    public final ArrayList items;
    public final ScheduledProgramme series;
    public final VodFragment owner;

    @Override
    public void onItemClick(PopupAdapter.PopupViewHolder viewHolder, int position) {
        String optionText = (String) this.items.get(position);
        if (optionText.equals(this.owner.activity.getString(R.string.longpressed_popup_play))) {
            owner.playMovie(this.series, null);
        } else if (optionText.equals(this.owner.activity.getString(R.string.popup_close))) {
            this.owner.popupWindow.dismiss();
        } else {
            owner.playMovie(this.series, optionText);
        }
        // Reached after every branch, so the popup closes after any choice.
        this.owner.popupWindow.dismiss();
    }

    public PopupItemClickListener2(VodFragment vodFragment, ArrayList popupLabels, ScheduledProgramme pickedProgramme) {
        this.owner = vodFragment;
        this.items = popupLabels;
        this.series = pickedProgramme;
    }
}
