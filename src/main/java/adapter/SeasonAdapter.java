/*
 * Shows a list of season strings as clickable cards, one label per card. Clicks are forwarded to
 * the optional SeasonSelectListener.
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


import java.util.List;

/**
 * Season Adapter class for Catchup TV season list
 */

public class SeasonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Season labels. Each one is shown as-is as a card's title.
     */
    public List<String> seasons;
    public SeasonSelectListener listener;
    public LayoutInflater inflater;

    public SeasonAdapter(Context context, List<String> seasons, SeasonSelectListener listener) {
        this.seasons = seasons;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return seasons.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.cardview_season, parent, false);
        return new SeasonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int position) {
        // Holders of any other type are left unbound.
        if (viewHolder instanceof SeasonViewHolder) {
            final SeasonViewHolder holder = (SeasonViewHolder) viewHolder;
            // Declared final so the click handler can pass this exact label.
            final String season = seasons.get(position);
            holder.seasonTitle.setText(season);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A non-null listener must implement SeasonSelectListener. It receives the
                    // holder, the season text and the position captured at bind time.
                    if (listener != null)
                        listener.onItemClick(viewHolder, season, position);
                }
            });
        }
    }

    /**
     * Holds the single title view, found under the text_group_name id.
     */
    public class SeasonViewHolder extends RecyclerView.ViewHolder {
        public final TextView seasonTitle;

        public SeasonViewHolder(View view) {
            super(view);
            seasonTitle = view.findViewById(R.id.text_group_name);
        }
    }

    /**
     * Receives a clicked season with its holder and position.
     */
    public interface SeasonSelectListener {
        /**
         * The String argument is the clicked season's label, as passed from onBindViewHolder.
         */
        void onItemClick(RecyclerView.ViewHolder viewHolder, String date, int position);

    }
}
