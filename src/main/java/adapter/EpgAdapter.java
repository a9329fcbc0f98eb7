/*
 * Lists guide programs as cards showing start time, title and description. A card is marked
 * selected when the current time lies strictly between the program's start and end, which
 * highlights the program on air. Clicks go to the optional EpgSelectListener.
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

import app.livetv.model.EpgModel;
import app.dialog.AppUtils;
import app.util.DebugLog;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * EPG Adapter class for EPG Items list
 */
public class EpgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<EpgModel> programs;
    public EpgSelectListener listener;
    public LayoutInflater inflater;
    /**
     * Formats program start times. It comes from AppUtils for the given context.
     */
    public SimpleDateFormat timeFormat;

    public EpgAdapter(Context context, List<EpgModel> programs, EpgSelectListener listener) {
        this.programs = programs;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        timeFormat = AppUtils.getTimeFormat(context);
    }

    @Override
    public int getItemCount() {
        return programs.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.cardview_epg_single, parent, false);
        return new EpgViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int position) {
        // Holders of any other type are left unbound.
        if (viewHolder instanceof EpgViewHolder) {
            final EpgViewHolder holder = (EpgViewHolder) viewHolder;
            EpgModel program = programs.get(position);
            holder.startView.setText(timeFormat.format(program.startTime));
            holder.titleView.setText(program.programmeTitle);
            holder.descriptionView.setText(program.programmeDesc);
            // Both bounds are exclusive. Example: for a program from 10:00 to 11:00, a time of
            // 10:30 selects the card, but exactly 11:00 does not.
            if (System.currentTimeMillis() > program.startTime && System.currentTimeMillis()
                    < program.endTime) {
                DebugLog.trace();
                holder.itemView.setSelected(true);
            } else {
                // Clearing the flag is needed because a recycled view keeps the selected state of
                // the program it showed before.
                holder.itemView.setSelected(false);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A non-null listener must implement EpgSelectListener. The position passed is
                    // the one captured at bind time.
                    if (listener != null)
                        listener.onItemSelected(viewHolder, position);
                }
            });
        }
    }

    /**
     * Caches the start time, title and description views of one program card.
     */
    public class EpgViewHolder extends RecyclerView.ViewHolder {
        public final TextView startView;
        public final TextView titleView;
        public final TextView descriptionView;

        public EpgViewHolder(View view) {
            super(view);
            startView = view.findViewById(R.id.text_date);
            titleView = view.findViewById(R.id.text_epg_name);
            descriptionView = view.findViewById(R.id.text_epg_description);
        }
    }

    /**
     * Receives a program card click with its holder and bound position.
     */
    public interface EpgSelectListener {
        void onItemSelected(RecyclerView.ViewHolder viewHolder, int position);

    }
}
