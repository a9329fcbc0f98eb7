/*
 * Settings screen for the EPG time shift: shows the stored value and lets the user pick one from a
 * popup or reset it to 0. The popup lists -12 to +12 plus a close entry, and
 * TimeShiftSelectListener saves the picked label under the "time_shift" preference and updates the
 * text field. Reset writes "0" under the same key through the preferences editor.
 */
package app.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetor.app.xtv.MyApplication;
import com.x.iptv.mytvonline2.R;

import adapter.PopupAdapter;
import app.dialog.AppPreferences;
import app.helpers.InputValidator;

import java.util.ArrayList;

public class TimeShiftFragment extends Fragment implements View.OnClickListener {
    /**
     * Stores param1 under the "req_tag" argument.
     */
    public static TimeShiftFragment newInstance(String param1) {
        TimeShiftFragment fragment = new TimeShiftFragment();
        Bundle args = new Bundle();
        args.putString("req_tag", param1);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Host activity, set in onCreate; used for the inflater, strings and popup list here and by
     * TimeShiftSelectListener.
     */
    public Context context;


    /**
     * Shared with TimeShiftSelectListener, which dismisses it; each click on the field replaces it
     * with a new popup.
     */
    public PopupWindow popup;

    public TextView resetText;
    /**
     * Shows the stored shift; TimeShiftSelectListener writes the picked label here.
     */
    public TextView timeShiftText;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflate the layout for this fragment
        View inflate = layoutInflater.inflate(R.layout.fragment_settings_epg_time_shift, viewGroup, false);
        timeShiftText = inflate.findViewById(R.id.et_time_shift);
        resetText = inflate.findViewById(R.id.tv_btn_reset);

        timeShiftText.setOnClickListener(this);
        resetText.setOnClickListener(this);
        timeShiftText.setText(MyApplication.getInstance().getPreferences().getTimeShift());
        return inflate;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        context = getActivity();

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.et_time_shift) {
            // Dismissing any earlier popup first keeps two popups from stacking.
            if (popup != null) {
                popup.dismiss();
            }
            View inflate = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_popup, null);
            RecyclerView popupList = inflate.findViewById(R.id.recycler_popup);
            Context popupContext = context;
            popupList.setLayoutManager(new LinearLayoutManager(popupContext));
            // -2 is WRAP_CONTENT for the height, the width matches the clicked field, and
            // focusable true lets the popup take key input.
            popup = new PopupWindow(inflate, view.getWidth(), -2, true);
            ArrayList shiftLabels = new ArrayList();
            // Builds 25 labels: negatives and 0 as plain numbers, positives with a "+" prefix,
            // e.g. -12, 0, +5, +12; the close label follows at index 25.
            for (int i = -12; i <= 12; i++) {
                String shiftText = String.valueOf(i);
                if (i > 0) {
                    shiftText = InputValidator.concat("+", shiftText);
                }
                shiftLabels.add(shiftText);
            }
            shiftLabels.add(context.getString(R.string.popup_close));
            popupList.setAdapter(new PopupAdapter(context, shiftLabels, new TimeShiftSelectListener(this, shiftLabels)));
            // Index 12 holds the label "0", so the list scrolls to the middle of the range.
            popupList.smoothScrollToPosition(12);
            if (popup != null) {
                popup.showAsDropDown(view, 0, 0);
            }
        } else if (id == R.id.tv_btn_reset) {

            AppPreferences preferences = MyApplication.getInstance().getPreferences();
            // Same key that TimeShiftSelectListener writes, so the reset and the popup store the
            // value in the same format.
            preferences.editor.putString("time_shift", String.valueOf(0));
            preferences.editor.commit();

            timeShiftText.setText(String.valueOf(0));
        }
    }
}
