/*
 * Each search callback from the text view starts a new SearchTask on the LiveSearchFragment, with
 * the text passed as a string.
 */
package app.ui.fragments;

import com.brivetor.app.xtv.views.SearchEditTextView;

public class SearchTextListener implements SearchEditTextView.TextSearchListener {
    final LiveSearchFragment searchHandler;

    SearchTextListener(LiveSearchFragment searchHandler) {
        this.searchHandler = searchHandler;
    }

    @Override
    public void onSearch(CharSequence search) {
        searchHandler.new SearchTask(search.toString()).execute();
    }


}
