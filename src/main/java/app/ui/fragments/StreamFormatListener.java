/*
 * Saves the stream format the user picks from the format list into the app preferences under
 * "stream_format". Focus changes are ignored.
 */
package app.ui.fragments;

import adapter.StreamFormatAdapter;
import app.dialog.AppPreferences;
import com.brivetor.app.xtv.MyApplication;

public class StreamFormatListener implements StreamFormatAdapter.StreamFormatListener {
    public final StreamFormatFragment owner;

    public StreamFormatListener(StreamFormatFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFormatFocusChanged(StreamFormatAdapter.StreamFormatHolder holder, int position, boolean b) {
    }

    @Override
    public void onFormatSelected(StreamFormatAdapter.StreamFormatHolder holder, int position) {
        AppPreferences preferences = MyApplication.getInstance().getPreferences();
        // The position indexes owner.formats, so the adapter's rows must follow that list's order.
        String formatName = owner.formats.get(position);
        preferences.editor.putString("stream_format", formatName);
        preferences.editor.commit();
    }
}
