/*
 * SeriesSortOptionListener builds one per pick and passes it to Collections.sort over
 * VodSeriesFragment.currentSeries. Because this is a raw Comparator, compare casts both arguments
 * to SeriesModel, so the list must contain only those.
 */
package app.ui.fragments;

import com.x.iptv.mytvonline2.R;

import app.livetv.model.SeriesModel;

import java.util.Comparator;

/**
 * Orders SeriesModel items by the chosen sort label. The labels are checked against the localized
 * strings on every comparison.
 */
public class SeriesSortComparator implements Comparator {
    final  VodSeriesFragment fragment;

    final  String sortOrder;

    SeriesSortComparator(VodSeriesFragment fragment, String sortOrder) {
        this.fragment = fragment;
        this.sortOrder = sortOrder;
    }

    @Override
    public int compare(Object first, Object second) {
       // A non-SeriesModel element throws ClassCastException here and aborts the sort.
       SeriesModel item1 = (SeriesModel) first;
       SeriesModel item2 = (SeriesModel) second;
       if (this.sortOrder.equals(this.fragment.activity.getString(R.string.sort_a_z))) {
           // For example, "arrow" and "Breaking" compare negative when case is ignored, so "arrow"
           // sorts first.
           return item1.name.compareToIgnoreCase(item2.name);
       }
       if (this.sortOrder.equals(this.fragment.activity.getString(R.string.sort_z_a))) {
           // Z to A swaps the arguments of the A to Z comparison.
           return item2.name.compareToIgnoreCase(item1.name);
       }
       if (this.sortOrder.equals(this.fragment.activity.getString(R.string.sort_default))) {
           // Default orders by ascending num: nums 3 and 7 give -4, so 3 comes first.
           return (int) (item1.num - item2.num);
       }
       // An unknown label treats all items as equal, and Collections.sort keeps their order
       // because it is stable.
       return 0;
   }
}
