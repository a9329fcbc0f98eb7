/*
 * Binds a list of live channels, each paired with its programme guide, into rows of a
 * RecyclerView. onCreateViewHolder inflates one of two row layouts according to classicLayout.
 * onBindViewHolder fills in the name, number, logo and status icons, then starts an EpgLoadTask
 * that later writes the current programme into the same holder. Selection lives in two shared
 * fields: selectedChannel is matched by channel number on each bind, and selectedView is the row
 * currently highlighted. A click moves the highlight before it calls the listener.
 */
package adapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.x.iptv.mytvonline2.R;

import app.livetv.model.Channel;
import app.livetv.model.LiveChannelWithEpg;
import app.util.DebugLog;

import java.util.List;

public class ChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public List<LiveChannelWithEpg> channels;
    public OnChannelClickListener listener;
    public LayoutInflater inflater;
    /**
     * The row view last highlighted, set when a bind matches selectedChannel and when a row is
     * clicked. A click clears its selected state before highlighting another row.
     */
    public View selectedView;
    /**
     * Channel to highlight, or null, in which case no row is highlighted on bind. It is compared
     * by liveTvModel.num, so every row whose channel has that number shows as selected.
     */
    public LiveChannelWithEpg selectedChannel;
    /**
     * Fixed at construction. It picks the row layout, and EpgLoadTask reads it to decide whether
     * to fill the progress bar.
     */
    public boolean classicLayout;

    public interface OnChannelClickListener {
        /**
         * Receives the holder, the channel model and the position i captured when the row was
         * bound. The position is not updated if items move later.
         */
        void onChannelClick(RecyclerView.ViewHolder holder, Channel channel, int i);
    }

    public class ChannelViewHolder extends RecyclerView.ViewHolder {
        public final TextView epgView;
        public final ImageView logoView;
        public final TextView nameView;
        public final TextView numberView;
        public final ProgressBar progressBar;
        public final RelativeLayout epgDetailLayout;

        public final ImageView catchUpIcon, favouriteIcon, lockIcon;

        public ChannelViewHolder(View view) {
            super(view);
            this.nameView = view.findViewById(R.id.text_channel_name);
            this.epgView = view.findViewById(R.id.text_current_epg_programme);
            this.progressBar = view.findViewById(R.id.progressBar_epg);
            this.numberView = view.findViewById(R.id.text_num);
            this.epgDetailLayout = view.findViewById(R.id.relative_epg_detail);
            this.logoView = view.findViewById(R.id.channel_logo);
            this.catchUpIcon = view.findViewById(R.id.img_catch_up);
            this.favouriteIcon = view.findViewById(R.id.img_favourite);
            this.lockIcon = view.findViewById(R.id.img_lock);
        }

        /**
         * Static accessors for a holder's progress bar and guide detail layout, used by
         * EpgLoadTask when it fills a row.
         */
        public static ProgressBar getProgressBar(ChannelViewHolder channelViewHolder) {
            return channelViewHolder.progressBar;
        }

        public static RelativeLayout getEpgDetailLayout(ChannelViewHolder channelViewHolder) {
            return channelViewHolder.epgDetailLayout;
        }
    }

    /**
     * The list is stored by reference, so later changes to it appear only after the adapter is
     * notified.
     */
    public ChannelAdapter(Context context, List<LiveChannelWithEpg> list, LiveChannelWithEpg liveChannelWithEpg, boolean wantClassic, OnChannelClickListener onChannelClickListener) {
        this.context = context;
        this.channels = list;
        this.listener = onChannelClickListener;
        classicLayout = wantClassic;
        selectedChannel = liveChannelWithEpg;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return this.channels.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int i) {
        if (holder instanceof ChannelViewHolder) {
            final ChannelViewHolder channelViewHolder = (ChannelViewHolder) holder;
            final LiveChannelWithEpg liveChannelWithEpg = this.channels.get(i);
            final Channel channel = liveChannelWithEpg.liveTvModel;
            channelViewHolder.nameView.setText(channel.name);
            channelViewHolder.numberView.setText(String.valueOf(channel.num));
            DebugLog.log();
            // The logo loads only when logoUrl contains "http". Otherwise logoView shows the
            // placeholder.
            if (channel.streamIcon != null && channel.streamIcon.contains("http")) {
                RequestOptions coverRequestOptions = new RequestOptions();
                coverRequestOptions.placeholder(R.drawable.live_icon_tv);
                coverRequestOptions.error(R.drawable.live_icon_tv);
                Glide.with(this.context).load(channel.streamIcon).apply(coverRequestOptions).into(channelViewHolder.logoView);
            } else {
                // Clearing any pending Glide request on the recycled view first stops an earlier
                // logo load from replacing the placeholder later.
                Glide.with(this.context).clear(channelViewHolder.logoView);
                channelViewHolder.logoView.setImageResource(R.drawable.live_icon_tv);
            }
            // The icon shows only for the exact string "1".
            if ("1".equals(channel.tvArchive)) {
                channelViewHolder.catchUpIcon.setVisibility(View.VISIBLE);
            } else {
                channelViewHolder.catchUpIcon.setVisibility(View.GONE);
            }
            if (channel.favourite) {
                channelViewHolder.favouriteIcon.setVisibility(View.VISIBLE);
            } else {
                channelViewHolder.favouriteIcon.setVisibility(View.GONE);
            }
            if (channel.parentalControl) {
                channelViewHolder.lockIcon.setVisibility(View.VISIBLE);
            } else {
                channelViewHolder.lockIcon.setVisibility(View.GONE);
            }
            // A new task runs on every bind. The guide title and progress are set when it finishes
            // in onPostExecute, not here.
            new EpgLoadTask(this, liveChannelWithEpg, channelViewHolder).execute();
            // Views are recycled, so the selected state is set in both branches; otherwise a
            // reused row could keep an old highlight. Example: with selectedChannel number 5, only
            // rows whose channel number is 5 are marked.
            if (this.selectedChannel != null && this.selectedChannel.liveTvModel.num == liveChannelWithEpg.liveTvModel.num) {
                channelViewHolder.itemView.setSelected(true);
                this.selectedView = channelViewHolder.itemView;
            } else {
                channelViewHolder.itemView.setSelected(false);
            }
            // The listener captures this bind's holder, channel and position, and is replaced each
            // time the row is rebound.
            channelViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ChannelAdapter.this.selectedView != null) {
                        ChannelAdapter.this.selectedView.setSelected(false);
                    }
                    // The old row is cleared before selectedView moves, so only one row stays
                    // highlighted. selectedChannel is updated too, so later binds highlight the
                    // same channel.
                    ChannelAdapter.this.selectedView = channelViewHolder.itemView;
                    ChannelAdapter.this.selectedChannel = liveChannelWithEpg;
                    ChannelAdapter.this.selectedView.setSelected(true);
                    if (ChannelAdapter.this.listener != null) {
                        ChannelAdapter.this.listener.onChannelClick(holder, channel, i);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        // The viewType argument is not used; every row takes the layout chosen by classicLayout.
        if (classicLayout) {
            view = this.inflater.inflate(R.layout.cardview_channel_classic, viewGroup, false);
        } else {
            view = this.inflater.inflate(R.layout.cardview_channel, viewGroup, false);
        }
        return new ChannelViewHolder(view);
    }
}
