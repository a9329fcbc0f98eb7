/*
 * Parses the typed channel number as a long, passes it to the fragment's loadEpg, then clears the
 * stored input string.
 */
package app.ui.fragments;

public class SearchTextRunnable implements Runnable {
    public final LiveTvFragment2 outer;

    @Override
    public void run() {
        this.outer.loadEpg(Long.parseLong(this.outer.channelNumberInputView.getText().toString()));
        this.outer.channelNumberInput = "";
    }

    public SearchTextRunnable(LiveTvFragment2 fragment) {
        this.outer = fragment;
    }
}
