/*
 * Shows SeriesModel entries in one of two forms, chosen by the groupMode flag set at construction.
 * In group mode each row is a plain card with the category name. Otherwise each row is a poster
 * card sized for a six-column grid. Poster cards load the stream icon with Glide, using a cover
 * image as the placeholder and as the error image, and grow by 14 percent while focused. Both
 * kinds of card report a click to the listener with the holder, the bound SeriesModel and its
 * position.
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
import app.livetv.model.SeriesModel;
import app.util.DebugLog;

import java.util.List;

public class VodAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<SeriesModel> items;
    public LayoutInflater inflater;
    public Context context;
    public VodClickListener listener;
    /**
     * Chooses the card type for every row, so all rows are either group cards or poster cards.
     */
    public boolean groupMode;
    /**
     * Poster card that last gained focus. It is drawn enlarged and selected, and reset on the next
     * focus change.
     */
    public View selectedView;

    /**
     * Receives the clicked SeriesModel directly, along with the holder and the position.
     */
    public interface VodClickListener {
        void onItemClick(RecyclerView.ViewHolder holder, SeriesModel seriesModel, int position);
    }

    /**
     * groupMode is fixed here, and it decides the layout of every row for the life of the adapter.
     */
    public VodAdapter(Context context, List<SeriesModel> items, boolean groupMode, String vodType, VodClickListener listener) {
        this.context = context;
        this.items = items;
        this.groupMode = groupMode;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class VodItemViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView description;
        public final ImageView poster;

        public VodItemViewHolder(View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.text_name);
            this.description = itemView.findViewById(R.id.text_description);
            final LinearLayout linearLayoutText = itemView.findViewById(R.id.linear_bottom);
            this.poster = itemView.findViewById(R.id.media_image);

        }
    }

    public class VodGroupViewHolder extends RecyclerView.ViewHolder {
        public final TextView groupName;

        public VodGroupViewHolder(View itemView) {
            super(itemView);
            this.groupName = itemView.findViewById(R.id.text_group_name);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // The adapter does not override getItemViewType, so viewType is ignored and groupMode
        // alone picks the layout.
        if (groupMode) {
            view = inflater.inflate(R.layout.cardview_vod_group, parent, false);
            return new VodGroupViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.cardview_vod_item, parent, false);
            // six columns across the screen, posters in a 154:231 ratio
            int totalSpanCount = 6;
            int necessaryMarginBetweenColumns = DebugLog.dpToPx(50);
            int necessarySideMargins = necessaryMarginBetweenColumns;
            int parentWidth = DebugLog.getScreenWidth(context);
            // Width is the screen width minus one 50 dp margin, split into six columns. Height
            // keeps the 154:231 ratio using integer math. Example: on a 1920 px screen where
            // dpToPx(50) returns 100, the width is (1920 - 100) / 6 = 303 px and the height is 303
            // * 231 / 154 = 454 px.
            int imageWidth = (parentWidth - necessarySideMargins) / totalSpanCount;
            int imageHeight = imageWidth * 231 / 154;
            // Replaces the width and height in the inflated card's layout params, which inflating
            // with a parent provides.
            view.getLayoutParams().width = imageWidth;
            view.getLayoutParams().height = imageHeight;
            return new VodItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof VodGroupViewHolder) {
            final VodGroupViewHolder viewHolder = (VodGroupViewHolder) holder;
            final SeriesModel series = items.get(position);
            viewHolder.groupName.setText(series.categoryName);

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(holder, series, position);
                    }
                }
            });
        } else if (holder instanceof VodItemViewHolder) {
            final VodItemViewHolder viewHolder = (VodItemViewHolder) holder;
            final SeriesModel series = items.get(position);

            viewHolder.title.setText(series.name);
            // The description line shows the category name.
            viewHolder.description.setText(series.categoryName);

            // The cover image shows while the poster loads and stays in place if the load fails.
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.cover_vod);
            requestOptions.error(R.drawable.cover_vod);

            // Glide ties the request to the context's lifecycle. Loading into a recycled poster
            // view replaces any earlier request for that view.
            Glide.with(context)
              .load(series.streamIcon)
              .apply(requestOptions)
              .into(viewHolder.poster);

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                            listener.onItemClick(holder, series, position);
                    }
                }
            });

            viewHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Every focus change, whether gained or lost, first shrinks and deselects the
                    // previously focused card. selectedView is not cleared when focus is lost, so
                    // the next change resets that card again.
                    if (selectedView != null) {

                        FocusScaleAnimator.animateScaleX(selectedView, 1.0f);
                        FocusScaleAnimator.animateScaleY(selectedView, 1.0f);
                        selectedView.setSelected(false);
                    }
                    // A card gaining focus becomes selectedView, is scaled to 1.14 and is marked
                    // selected.
                    if (hasFocus) {
                        selectedView = viewHolder.itemView;

                        FocusScaleAnimator.animateScaleX(selectedView, 1.14f);
                        FocusScaleAnimator.animateScaleY(selectedView, 1.14f);
                        selectedView.setSelected(true);
                    }
                }
            });
        }
    }




}
