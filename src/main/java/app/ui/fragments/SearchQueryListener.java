/*
 * Forwards each search from the search text view to a new SearchTask of the owning fragment, run
 * with the query as a string.
 */
package app.ui.fragments;

import com.brivetor.app.xtv.views.SearchEditTextView;

public class SearchQueryListener implements SearchEditTextView.TextSearchListener {
    public final VodSeriesSearchFragment owner;

    public SearchQueryListener(VodSeriesSearchFragment vodSeriesSearchFragment) {
        owner = vodSeriesSearchFragment;
    }

    @Override
    public void onSearch(CharSequence charSequence) {
        owner.new SearchTask(charSequence.toString()).execute();
    }
}
