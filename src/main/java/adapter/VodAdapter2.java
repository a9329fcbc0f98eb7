/*
 * Displays ScheduledProgramme entries in one of two layouts, chosen by the group flag. Group cards
 * show only the description and report clicks. Poster cards are sized to fit six per row, load
 * posterImage through Glide, grow when focused, and report both clicks and long presses. All
 * poster cards share one focusedView field, so only the last focused poster stays enlarged and
 * selected. Every listener passes the holder, the item and the bound position to VodListener.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog.FocusScaleAnimator;
import app.livetv.model.ScheduledProgramme;
import app.util.DebugLog;

import com.x.iptv.mytvonline2.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class VodAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<ScheduledProgramme> items;
    public LayoutInflater inflater;
    /**
     * Fixed at construction. viewType is not consulted, so every row uses the same layout.
     */
    public boolean groupMode;
    /**
     * The poster card that is currently enlarged and selected. All holders share it, so a focus
     * event on any card can shrink the previous one.
     */
    public View focusedView;
    public VodListener listener;

    public VodAdapter2(Context context, List<ScheduledProgramme> items, boolean group, String key, VodListener listener) {
        this.context = context;
        this.items = items;
        this.groupMode = group;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (groupMode) {
            View view = inflater.inflate(R.layout.cardview_vod_group, parent, false);
            return new VodGroupHolder(view);
        } else {
            View view = inflater.inflate(R.layout.cardview_vod_item, parent, false);
            // Six cards share the screen width minus 50dp, and the height keeps a 154:231 ratio.
            // Multiplying before dividing keeps integer precision. Example: on a 1920px screen
            // where 50dp is 100px, width = (1920-100)/6 = 303 and height = 303*231/154 = 454.
            int width = (DebugLog.getScreenWidth(context) - DebugLog.dpToPx(50)) / 6;
            view.getLayoutParams().width = width;
            view.getLayoutParams().height = width * 231 / 154;
            return new VodItemHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof VodGroupHolder) {
            final VodGroupHolder groupHolder = (VodGroupHolder) holder;
            final ScheduledProgramme item = items.get(position);
            // Group cards use the description field as their label.
            groupHolder.groupNameView.setText(item.description);
            groupHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(holder, item, position);
                    }
                }
            });
        } else if (holder instanceof VodItemHolder) {
            final VodItemHolder itemHolder = (VodItemHolder) holder;
            final ScheduledProgramme item = items.get(position);
            itemHolder.nameView.setText(item.channelLogo);
            itemHolder.descriptionView.setText(item.description);

            // cover_vod is shown while the poster loads, and it stays in place if the load fails.
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.cover_vod);
            options.error(R.drawable.cover_vod);

            Glide.with(context).load(item.posterImage).apply(options).into(itemHolder.coverView);

            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DebugLog.log();
                    if (listener != null) {
                        listener.onItemClick(holder, item, position);
                    }
                }
            });

            itemHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // On every focus event, gained or lost, the earlier card is first reset to
                    // normal scale and deselected. Only when this card gains focus is it enlarged
                    // to 1.14 and recorded.
                    if (focusedView != null) {
                        FocusScaleAnimator.animateScaleX(focusedView, 1f);
                        FocusScaleAnimator.animateScaleY(focusedView, 1f);
                        focusedView.setSelected(false);
                    }
                    if (hasFocus) {
                        focusedView = itemHolder.itemView;
                        FocusScaleAnimator.animateScaleX(focusedView, 1.14f);
                        FocusScaleAnimator.animateScaleY(focusedView, 1.14f);
                        focusedView.setSelected(true);
                    }
                }
            });

            itemHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onItemLongClick(holder, item, position);
                    }
                    // Returning true consumes the long press, so it is not also delivered as a
                    // click.
                    return true;
                }
            });
        }
    }

    /**
     * The holder for group mode, which looks up only the name label.
     */
    public class VodGroupHolder extends RecyclerView.ViewHolder {

        public final TextView groupNameView;

        public VodGroupHolder(View itemView) {
            super(itemView);
            groupNameView = itemView.findViewById(R.id.text_group_name);
        }
    }

    public class VodItemHolder extends RecyclerView.ViewHolder {

        public final TextView nameView, descriptionView;
        public final ImageView coverView;

        public VodItemHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.text_name);
            descriptionView = itemView.findViewById(R.id.text_description);
            LinearLayout desContainer = itemView.findViewById(R.id.linear_bottom);
            coverView = itemView.findViewById(R.id.media_image);
        }
    }

    /**
     * Both card types call onItemClick. Only poster cards call onItemLongClick.
     */
    public interface VodListener {

        void onItemLongClick(RecyclerView.ViewHolder holder, ScheduledProgramme item, int position);

        void onItemClick(RecyclerView.ViewHolder holder, ScheduledProgramme item, int position);
    }
}
