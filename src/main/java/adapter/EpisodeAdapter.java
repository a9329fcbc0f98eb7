/*
 * Binds series episodes into cards showing a title, a numbered episode label, the plot and a cover
 * image loaded by Glide. Focus changes scale the focused card up to 1.12 and return the previously
 * focused one to 1.0. The shared selectedView field tracks which card that is. Click and long
 * click are routed to the listener's owner to launch the episode or open a player popup.
 */
package adapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.x.iptv.mytvonline2.R;

import app.dialog.FocusScaleAnimator;
import app.livetv.model.SeriesInfo;
import app.ui.fragments.EpisodeClickHolder;
import app.util.DebugLog;

import java.util.ArrayList;

/**
 * Shows series episodes as cards. Click and long click both cast listener to EpisodeClickHolder
 * to reach its owner, so any other EpisodeClickListener throws ClassCastException.
 */
public class EpisodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The card last enlarged. It is null until a card gains focus, and it keeps pointing at that
     * card after focus leaves, so the next focus change resets that card again.
     */
    public View selectedView;
    public Context context;
    public ArrayList<SeriesInfo.EpisodeInfo> episodes;
    public EpisodeClickListener listener;
    public LayoutInflater inflater;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        if (holder instanceof EpisodeViewHolder) {
            final EpisodeViewHolder episodeViewHolder = (EpisodeViewHolder) holder;
            final SeriesInfo.EpisodeInfo episodeInfo = this.episodes.get(i);
            episodeViewHolder.titleView.setText(episodeInfo.title);
            // str_episode_s is used as a format string, with episodeNum as its only argument.
            episodeViewHolder.episodeView.setText(String.format(this.context.getString(R.string.str_episode_s), episodeInfo.episodeNum));
            episodeViewHolder.descriptionView.setText(episodeInfo.plot);
            RequestOptions coverRequestOptions = new RequestOptions();
            coverRequestOptions.placeholder(R.drawable.cover_tv_series);
            coverRequestOptions.error(R.drawable.cover_tv_series);
            // The cover comes from movieImage, and the same series drawable shows while loading
            // and on error.
            Glide.with(this.context).load(episodeInfo.movieImage).apply(coverRequestOptions).into(episodeViewHolder.coverView);
            episodeViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DebugLog.log();
                    // With a null listener a click does nothing. launchEpisode receives null as
                    // its second argument.
                    if (EpisodeAdapter.this.listener != null) {
                        ((EpisodeClickHolder) EpisodeAdapter.this.listener).owner.launchEpisode(episodeInfo, null);
                    }
                }
            });
            episodeViewHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // Every focus change, gain or loss, first resets the previous card. Example:
                    // when focus moves from card A to card B, A's loss handler resets A, then B's
                    // gain handler resets A again and enlarges B.
                    if (EpisodeAdapter.this.selectedView != null) {
                        FocusScaleAnimator.animateScaleX(EpisodeAdapter.this.selectedView, 1.0f);
                        FocusScaleAnimator.animateScaleY(EpisodeAdapter.this.selectedView, 1.0f);
                        EpisodeAdapter.this.selectedView.setSelected(false);
                    }
                    if (hasFocus) {
                        EpisodeAdapter.this.selectedView = episodeViewHolder.itemView;
                        FocusScaleAnimator.animateScaleX(EpisodeAdapter.this.selectedView, 1.12f);
                        FocusScaleAnimator.animateScaleY(EpisodeAdapter.this.selectedView, 1.12f);
                        EpisodeAdapter.this.selectedView.setSelected(true);
                    }
                }
            });
            episodeViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // The long press is consumed even when the listener is null, so no click
                    // follows it.
                    if (EpisodeAdapter.this.listener != null) {
                        ((EpisodeClickHolder) EpisodeAdapter.this.listener).owner.showPlayerPopup(holder.itemView, episodeInfo, i);
                    }
                    return true;
                }
            });
        }
    }

    public EpisodeAdapter(Context context, ArrayList<SeriesInfo.EpisodeInfo> episodeItems, EpisodeClickListener episodeClickListener) {
        this.context = context;
        this.episodes = episodeItems;
        this.listener = episodeClickListener;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return this.episodes.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new EpisodeViewHolder(this.inflater.inflate(R.layout.cardview_episode, viewGroup, false));
    }

    /**
     * Declares no methods; the adapter uses it only through the cast described on the class.
     */
    public interface EpisodeClickListener {
    }

    public class EpisodeViewHolder extends RecyclerView.ViewHolder {
        public final ImageView coverView;
        public final TextView descriptionView;
        public final TextView episodeView;
        public final TextView titleView;

        public EpisodeViewHolder(View view) {
            super(view);
            this.titleView = view.findViewById(R.id.text_name);
            this.episodeView = view.findViewById(R.id.text_episode);
            this.descriptionView = view.findViewById(R.id.text_description);
            LinearLayout sideLayout = view.findViewById(R.id.linear_side);
            this.coverView = view.findViewById(R.id.media_image);
        }
    }
}
