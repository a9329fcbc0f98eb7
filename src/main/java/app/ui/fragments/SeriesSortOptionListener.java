/*
 * Works with SeriesSortComparator and VodSeriesFragment. It reads the picked label by index from
 * options. If sorting is enabled and the label differs from sortByText, it writes the formatted
 * label, sorts currentSeries in place and redraws seriesAdapter.
 */
package app.ui.fragments;

import com.x.iptv.mytvonline2.R;

import adapter.PopupAdapter;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Handles a pick in the series sort popup. When sorting is enabled it updates the label and
 * re-sorts the series list in place.
 */
public class SeriesSortOptionListener implements PopupAdapter.PopupListener {
    final VodSeriesFragment fragment;

    final ArrayList options;

    final boolean sortEnabled;

    SeriesSortOptionListener(VodSeriesFragment fragment, ArrayList options, boolean sortEnabled) {
        this.fragment = fragment;
        this.options = options;
        this.sortEnabled = sortEnabled;
    }

    @Override
    public void onItemClick(PopupAdapter.PopupViewHolder holder, int index) {
        // index must be valid for options and the entry must be a String, or get or the cast
        // throws before the popup is dismissed.
        String option = (String) this.options.get(index);
        if (this.sortEnabled) {
            if (!this.fragment.sortByText.getText().toString().equals(option)) {
                this.fragment.sortByText.setText(String.format(this.fragment.activity.getString(R.string.str_sort_by_s), option));
                // Before the series list and adapter exist only the label changes; the sort itself
                // is skipped.
                if (this.fragment.currentSeries != null && this.fragment.seriesAdapter != null) {
                    // A new comparator is built per pick, so the chosen label stays fixed for this
                    // whole sort.
                    Collections.sort(this.fragment.currentSeries, new SeriesSortComparator(this.fragment, option));
                    // Every row may have moved, so the whole adapter is redrawn rather than single
                    // items.
                    this.fragment.seriesAdapter.notifyDataSetChanged();
                }
            }
        }
        // The popup is dismissed on every pick, including when sorting is disabled.
        this.fragment.sortPopup.dismiss();


    }
}
