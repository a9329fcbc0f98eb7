/*
 * Shows one card per season. The card title is built from a string resource and the season's name,
 * and a click reports the holder, the season and its position to the listener.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.x.iptv.mytvonline2.R;

import app.livetv.model.SeriesInfo.Season;

import java.util.ArrayList;

public class SeasonAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public SeasonListener listener;
    public ArrayList<Season> seasons;
    public LayoutInflater inflater;
    public Context context;

    /**
     * Receives the clicked Season object directly, so the caller does not need to look it up in
     * the list.
     */
    public interface SeasonListener {
        void onSeasonClick(RecyclerView.ViewHolder viewHolder, Season season, int position);
    }

    /**
     * The context is kept so the label format string can be read at bind time.
     */
    public SeasonAdapter2(Context context, ArrayList<Season> seasons, SeasonListener listener) {
        this.context = context;
        this.seasons = seasons;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return seasons.size();
    }

    /**
     * Holds the single title view of a season card.
     */
    public class SeasonViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        public SeasonViewHolder(View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.text_group_name);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        view = inflater.inflate(R.layout.cardview_season, parent, false);

        return new SeasonViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof SeasonViewHolder) {
            final SeasonViewHolder viewHolder = (SeasonViewHolder) holder;

            final Season season = seasons.get(position);

            // The season name fills the format argument of the str_season_s resource through
            // String.format, so the resource controls how the label reads.
            viewHolder.title.setText(String.format(context.getString(R.string.str_season_s),season.name));

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener receives the season captured at bind time.
                    if (listener != null) {
                        // The outer holder parameter is passed here; it is the same object as
                        // viewHolder.
                        listener.onSeasonClick(holder, season, position);
                    }
                }
            });
        }
    }
}
