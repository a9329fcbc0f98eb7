/*
 * Tunes to the channel number typed into the fragment's number text, then clears the stored digit
 * input.
 */
package app.ui.fragments;

public class SeekInputRunnable implements Runnable {
    public final LiveTvFragment target;
    public SeekInputRunnable(LiveTvFragment liveTvFragment) {
        target = liveTvFragment;
    }

    @Override
    public void run() {
        target.loadProgram(Long.parseLong(target.channelNumberText.getText().toString()));
        target.numberInput = "";
    }
}
