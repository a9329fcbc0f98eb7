/*
 * Handles a pick from the time-shift popup: the close label just dismisses it, while any other
 * label is shown in the fragment's text field and saved as the "time_shift" preference before the
 * popup is dismissed.
 */
package app.ui.fragments;

import com.brivetor.app.xtv.MyApplication;

import adapter.PopupAdapter;
import app.dialog.AppPreferences;

import java.util.ArrayList;

public class TimeShiftSelectListener implements PopupAdapter.PopupListener {
    public final TimeShiftFragment fragment;
    public final ArrayList items;

    public TimeShiftSelectListener(TimeShiftFragment timeShiftFragment, ArrayList shiftLabels) {
        fragment = timeShiftFragment;
        items = shiftLabels;
    }

    @Override
    public void onItemClick(PopupAdapter.PopupViewHolder popupViewHolder, int i) {
        // i indexes the same label list the adapter was built from; the close entry is recognised
        // by comparing with the localized close string.
        String shiftText = (String) items.get(i);
        if (shiftText.equals(fragment.context.getString(com.x.iptv.mytvonline2.R.string.popup_close))) {
            fragment.popup.dismiss();
        } else {
            fragment.timeShiftText.setText(shiftText);
            AppPreferences preferences = MyApplication.getInstance().getPreferences();
            preferences.editor.putString("time_shift", shiftText);
            preferences.editor.commit();
        }
        fragment.popup.dismiss();
    }
}
