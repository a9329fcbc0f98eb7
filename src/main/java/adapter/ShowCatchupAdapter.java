/*
 * Lists catch-up shows with their titles and start and end times. Timestamps arrive as strings of
 * seconds and are converted to milliseconds before formatting. A show missing either timestamp is
 * shown with the unknown label and a "--/--" time. A click starts playback through
 * CatchupFragment2, using the show list held by the listener. A long click goes to the listener's
 * onShowLongClick. In both cases the listener is treated as a CatchupFragment2.ShowActionListener.
 */
package adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.x.iptv.mytvonline2.R;

import app.ui.fragments.CatchupFragment2;
import app.ui.fragments.CatchupFragment2.ShowActionListener;
import app.livetv.model.EpgProgram;
import app.dialog.AppUtils;
import app.util.DebugLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Show Adapter class for Catchup TV Shows list
 */

public class ShowCatchupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public ArrayList<EpgProgram> shows;
    public ShowSelectListener listener;
    public LayoutInflater inflater;
    /**
     * Time format from AppUtils, used for both ends of each show's time range.
     */
    public SimpleDateFormat timeFormat;

    public ShowCatchupAdapter(Context context, ArrayList<EpgProgram> shows, ShowSelectListener listener) {
        this.context = context;
        this.shows = shows;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        timeFormat = AppUtils.getTimeFormat(context);
    }

    @Override
    public int getItemCount() {
        return shows.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.cardview_catchup_show, parent, false);
        return new ShowViewHolder(view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        DebugLog.trace();
        if (viewHolder instanceof ShowViewHolder) {
            final ShowViewHolder holder = (ShowViewHolder) viewHolder;
            EpgProgram show = shows.get(position);
            holder.showName.setText(show.title);
            // Both timestamps are needed. If either is null, the title set above is replaced by
            // the unknown label.
            if (show.startTimestamp != null && show.stopTimestamp != null) {
                // Example: "3600" seconds becomes 3,600,000 ms. Text that is not a number makes
                // Long.parseLong throw NumberFormatException.
                long startTime = Long.parseLong(show.startTimestamp) * 1000L;
                long endTime = Long.parseLong(show.stopTimestamp) * 1000L;
                String timePin = String.format("%s - %s", timeFormat.format(startTime), timeFormat.format(endTime));
                holder.showTime.setText(timePin);
            } else {
                holder.showName.setText(context.getString(R.string.str_unknown));
                holder.showTime.setText("--/--");
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Playback uses the listener's own shows list at this position, not this
                        // adapter's list. startPlayback is static and takes the fragment held by
                        // the listener.
                        ShowActionListener showListener = (ShowActionListener) listener;
                        CatchupFragment2.startPlayback(showListener.fragment, showListener.shows.get(position));
                    }
                }
            });
            // Returning true consumes the long press. With no listener it returns false, so the
            // event is not consumed.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        ((ShowActionListener) listener).onShowLongClick(holder, position);
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Caches the show name and time views of one card.
     */
    public class ShowViewHolder extends RecyclerView.ViewHolder {
        public final TextView showName;
        public final TextView showTime;

        public ShowViewHolder(View view) {
            super(view);
            showName = view.findViewById(R.id.text_show_name);
            showTime = view.findViewById(R.id.text_show_time);
        }
    }

    /**
     * Type of the stored listener. Click handling casts it to ShowActionListener.
     */
    public interface ShowSelectListener {
        void onItemClick(ShowViewHolder viewHolder, int position);

    }
}
