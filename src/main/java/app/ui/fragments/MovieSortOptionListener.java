/*
 * Handles a pick in the VOD sort popup. It reads the chosen label by position from sortOptions.
 * When sorting is on, it updates sortByText, sorts owner.currentList in place with a
 * MovieSortComparator built for that label, and redraws the adapter.
 */
package app.ui.fragments;

import com.x.iptv.mytvonline2.R;

import java.util.ArrayList;
import java.util.Collections;

import adapter.PopupAdapter;

@SuppressWarnings("ALL")
class MovieSortOptionListener implements PopupAdapter.PopupListener {

    private final VodFragment owner;
    /**
     * Raw list; each entry is cast to String when clicked.
     */
    private final ArrayList sortOptions;
    private final boolean applySort;

    MovieSortOptionListener(VodFragment vodFragment, ArrayList optionLabels, boolean applySort) {
        owner = vodFragment;
        sortOptions = optionLabels;
        this.applySort = applySort;
    }

    @Override
    public void onItemClick(PopupAdapter.PopupViewHolder holder, int position) {
        // position must be valid for sortOptions and the entry must be a String, or get or the
        // cast throws before the popup is dismissed.
        final String selectedSortOption = (String) sortOptions.get(position);

        // When applySort is false the click only closes the popup.
        if (applySort) {
            // Choosing the option already shown closes the popup without sorting again.
            if (owner.sortByText.getText().toString().equals(selectedSortOption)) {
                owner.popupWindow.dismiss();
                return;
            }
            owner.sortByText.setText(String.format(owner.activity.getString(R.string.str_sort_by_s), selectedSortOption));

            // Without a list or adapter the label still changes, but nothing is sorted.
            if (owner.currentList != null && owner.vodAdapter != null) {
                // currentList is sorted in place, so the adapter is then told to redraw all rows.
                Collections.sort(owner.currentList, new MovieSortComparator(owner, selectedSortOption));

                owner.vodAdapter.notifyDataSetChanged();
            }
        }

        owner.popupWindow.dismiss();
    }
}
