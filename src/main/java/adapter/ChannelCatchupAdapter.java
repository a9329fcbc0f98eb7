/*
 * Binds a list of channels and their program guide data into catch-up channel cards for a
 * RecyclerView. Each bind loads the channel logo with Glide, sets the channel name and number,
 * then starts a CurrentProgramLoader that fills in the current show's name, time range and
 * progress bar on the same holder once its background search finishes. The time format is read
 * once in the constructor and shared with the loader through the static getTimeFormat accessor.
 * Clicks go to the optional ChannelSelectListener with the holder and the bound position.
 */
package adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.x.iptv.mytvonline2.R;

import app.livetv.model.Channel;
import app.livetv.model.LiveChannelWithEpg;
import app.dialog.AppUtils;
import app.util.DebugLog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Channel Adapter class for Catchup Channels list
 */

public class ChannelCatchupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    /**
     * Backing list. Its size is the item count, and each bind reads one entry by position.
     */
    public List<LiveChannelWithEpg> channels;
    public ChannelSelectListener listener;
    public LayoutInflater inflater;
    /**
     * Time format from AppUtils for this context. CurrentProgramLoader uses it to format show
     * start and end times.
     */
    public SimpleDateFormat timeFormat;

    public ChannelCatchupAdapter(Context context, List<LiveChannelWithEpg> channels, ChannelSelectListener
            listener) {
        this.context = context;
        this.channels = channels;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        timeFormat = AppUtils.getTimeFormat(context);
    }

    /**
     * Static accessor through which CurrentProgramLoader reads the adapter's time format.
     */
    public static SimpleDateFormat getTimeFormat(ChannelCatchupAdapter adapter) {
        return adapter.timeFormat;
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is inflated without attaching it to the parent, because RecyclerView adds the
        // view itself.
        View view = inflater.inflate(R.layout.cardview_catchup_channel, parent, false);
        return new ChannelViewHolder(view);
    }

    @SuppressLint({"CheckResult", "SetTextI18n"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        DebugLog.trace();
        // Holders of any other type are left unbound.
        if (viewHolder instanceof ChannelViewHolder) {
            final ChannelViewHolder holder = (ChannelViewHolder) viewHolder;
            final LiveChannelWithEpg channel = channels.get(position);
            Channel liveChannel = channel.liveTvModel;
            String logo = liveChannel.streamIcon;
            RequestOptions requestOptions = new RequestOptions();
            // The same drawable is shown while the logo loads and when the load fails.
            requestOptions.placeholder(R.drawable.ic_smart_tv_svg);
            requestOptions.error(R.drawable.ic_smart_tv_svg);
            Glide.with(context).load(logo).apply(requestOptions).into(holder.logo);
            holder.channelName.setText(liveChannel.name);
            // The show name, time and progress bar are filled in later by CurrentProgramLoader. It
            // searches off the main thread and writes to this holder in onPostExecute.
            holder.channelNumber.setText(String.valueOf(liveChannel.num));

            (new CurrentProgramLoader(this, channel, holder)).execute();

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position passed is the one captured at bind time.
                    if (listener != null)
                        listener.onChannelClick(holder, position);
                }
            });
        }
    }

    /**
     * Caches the card's views. CurrentProgramLoader shows or hides showName, showTime and
     * progressBar.
     */
    public class ChannelViewHolder extends RecyclerView.ViewHolder {
        public final ImageView logo;
        public final TextView channelName;
        public final TextView showName;
        public final TextView showTime;
        public final TextView channelNumber;
        public final ProgressBar progressBar;

        public ChannelViewHolder(View view) {
            super(view);
            logo = view.findViewById(R.id.media_image);
            channelName = view.findViewById(R.id.text_channel_name);
            showName = view.findViewById(R.id.text_show_name);
            showTime = view.findViewById(R.id.text_show_time);
            channelNumber = view.findViewById(R.id.text_channel_num);
            progressBar = view.findViewById(R.id.progress_show_duration);
        }
    }

    /**
     * Receives a channel card click with its holder and adapter position.
     */
    public interface ChannelSelectListener {
        void onChannelClick(RecyclerView.ViewHolder holder, int position);

    }
}
