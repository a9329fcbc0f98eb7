/*
 * Lists guide days as cards that show the weekday and a "Month dd" date, both in US English. Each
 * day is a millisecond timestamp, and the card whose 24-hour window contains the current time
 * starts out selected. A click moves the highlight to the clicked card through the shared
 * selectedView field. It then asks EpgFragment to load that day's programs, treating the listener
 * as an EpgDateClickHandler that holds the fragment and its own date list.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.x.iptv.mytvonline2.R;

import app.ui.fragments.EpgDateClickHandler;
import app.ui.fragments.EpgFragment;
import app.util.DebugLog;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * EPG Date Adapter class for EPG Date list
 */
public class EpgDateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<Long> dates;
    public DateSelectListener listener;
    public LayoutInflater inflater;
    public SimpleDateFormat weekdayFormat;
    public SimpleDateFormat dateFormat;
    /**
     * The card currently highlighted. Bind sets it for today's card and each click sets it, so the
     * previous highlight can be cleared.
     */
    public View selectedView;

    public EpgDateAdapter(Context context, List<Long> dates, DateSelectListener listener) {
        // The fixed Locale.US keeps day and month names in English whatever the device language.
        this.weekdayFormat = new SimpleDateFormat("EEEE", Locale.US);
        this.dateFormat = new SimpleDateFormat("MMMM dd", Locale.US);
        this.dates = dates;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return dates.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.cardview_epg_date, parent, false);
        return new DateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof DateViewHolder) {
            final DateViewHolder holder = (DateViewHolder) viewHolder;
            long epgDate = dates.get(position);
            // Entries equal to -1 show no date, no selection and no click listener.
            if (epgDate != -1) {
                holder.dayText.setText(weekdayFormat.format(epgDate));
                holder.dateText.setText(dateFormat.format(epgDate));
                // The window runs from epgDate to epgDate + 86,400,000 ms, with both ends
                // exclusive. Example: for an epgDate at midnight, noon of that day selects the
                // card.
                if (System.currentTimeMillis() > epgDate && System.currentTimeMillis() < epgDate +
                        (1000 * 60 * 60 * 24)) {
                    DebugLog.trace();
                    holder.itemView.setSelected(true);
                    // Recording the view lets a later click clear this highlight.
                    selectedView = holder.itemView;
                } else {
                    holder.itemView.setSelected(false);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The previously tracked card loses its highlight before the clicked card
                        // gains it.
                        if (selectedView != null) {
                            selectedView.setSelected(false);
                        }
                        selectedView = holder.itemView;
                        selectedView.setSelected(true);
                        if (listener != null) {
                            // A non-null listener must be an EpgDateClickHandler. The date sent
                            // comes from the handler's own dates list at this position.
                            EpgDateClickHandler handler = (EpgDateClickHandler) listener;
                            // loadProgramsForDay is static and takes the fragment held by the
                            // handler.
                            EpgFragment.loadProgramsForDay(handler.fragment, (Long) handler.items.get(position));
                        }
                    }
                });
            } else {
                // A recycled holder may carry text, selection and a listener from an earlier date,
                // so each is reset here.
                holder.dayText.setText("");
                holder.dateText.setText("");
                holder.itemView.setSelected(false);
                holder.itemView.setOnClickListener(null);
            }
        }
    }

    /**
     * Caches the date and weekday text views of one day card.
     */
    public class DateViewHolder extends RecyclerView.ViewHolder {
        public final TextView dateText;
        public final TextView dayText;

        public DateViewHolder(View view) {
            super(view);
            dateText = view.findViewById(R.id.text_epg_date);
            dayText = view.findViewById(R.id.text_epg_day);
        }
    }

    /**
     * Has no methods. Listeners are cast to EpgDateClickHandler when a date is clicked.
     */
    public interface DateSelectListener {

    }
}
