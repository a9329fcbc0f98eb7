/*
 * Shows a list of format strings as selectable cards and tracks the selected card in selectedView.
 * On bind, a card is pre-selected when its string matches the saved preference: entries containing
 * "12" or "24" are checked against time_format, and all others against stream_format. Focus
 * changes and clicks go to the listener with the bound position, and a click also moves the
 * selection to the clicked card.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivetor.app.xtv.MyApplication;
import com.x.iptv.mytvonline2.R;

import app.util.DebugLog;
import app.util.DefaultSettings;

import java.util.ArrayList;

public class StreamFormatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<String> formats;
    public LayoutInflater inflater;
    /**
     * Only clicks change this value, so it stays 0 until the user picks a card, even when a saved
     * preference pre-selects a different one.
     */
    public int selectedPosition = 0;
    public StreamFormatListener listener;

    /**
     * Holds the card last marked selected, either on bind from the saved preference or on click. A
     * click deselects it before selecting the new card.
     */
    public View selectedView;

    public StreamFormatAdapter(Context context, ArrayList<String> formats, StreamFormatListener listener) {
        this.formats = formats;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return formats.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.cardview_stream_format, parent, false);
        return new StreamFormatHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof StreamFormatHolder) {
            final StreamFormatHolder streamHolder = (StreamFormatHolder) holder;
            String format = formats.get(position);
            if (format != null) {
                // "m3u8" is tested first, so "m3u8" shows as "HLS(.m3u8)" and "ts" as
                // "MPEGTS(.ts)". Strings that match neither, such as "12", are shown unchanged.
                if (format.contains("m3u8")) {
                    streamHolder.titleView.setText("HLS(." + format + ")");
                } else if (format.contains("ts")) {
                    streamHolder.titleView.setText("MPEGTS(." + format + ")");
                } else {
                    streamHolder.titleView.setText(format);
                }
            }
            if (format != null) {
                String format_type = DefaultSettings.streamFormat;
                // Entries containing "12" or "24" are treated as clock formats. The match against
                // the stored value ignores case, and the matching DefaultSettings value is used
                // when nothing is stored.
                if (format.contains("12") || format.contains("24")) {
                    format_type = DefaultSettings.timeFormat;
                    if (MyApplication.getInstance().getPreferences().prefs.getString("time_format", format_type).equalsIgnoreCase(format)) {
                        streamHolder.container.setSelected(true);
                        selectedView = streamHolder.container;
                    } else {
                        // The explicit deselect is needed because RecyclerView reuses holders,
                        // which can still carry the selected state from an earlier position.
                        streamHolder.container.setSelected(false);
                    }
                } else {
                    if (MyApplication.getInstance().getPreferences().prefs.getString("stream_format", format_type).equalsIgnoreCase(format)) {
                        streamHolder.container.setSelected(true);
                        selectedView = streamHolder.container;
                    } else {
                        streamHolder.container.setSelected(false);
                    }
                }
            }

            // Reports both gaining and losing focus, using the position captured when the holder
            // was bound.
            streamHolder.container.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                                                if (listener == null) return;
                        listener.onFormatFocusChanged(streamHolder, position, true);
                    } else {
                        if (listener == null) return;
                        listener.onFormatFocusChanged(streamHolder, position, false);
                    }
                }
            });

            streamHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DebugLog.log();
                    // Clears the previous selection before this card is marked, so the old card
                    // stops showing as selected.
                    if (selectedView != null) {
                        selectedView.setSelected(false);
                    }
                    selectedView = streamHolder.container;
                    streamHolder.container.setSelected(true);
                    selectedPosition = position;
                    if (listener != null) {
                        listener.onFormatSelected(streamHolder, position);
                    }
                }
            });
        }
    }

    /**
     * Selection, focus and clicks are all handled on container (sf_linear), not on the holder's
     * root view.
     */
    public class StreamFormatHolder extends RecyclerView.ViewHolder {

        public final TextView titleView;
        public final LinearLayout container;

        public StreamFormatHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.sf_text);
            container = itemView.findViewById(R.id.sf_linear);
        }
    }

    /**
     * Implemented by the screen that hosts the list. Neither call happens when the adapter was
     * built with a null listener.
     */
    public interface StreamFormatListener {
        void onFormatFocusChanged(StreamFormatHolder holder, int position, boolean focused);

        void onFormatSelected(StreamFormatHolder holder, int position);

    }

}
