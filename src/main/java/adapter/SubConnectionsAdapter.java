/*
 * Shows one connection group's items in a horizontal list, using one card layout for saved
 * playlists and another for section entries. A playlist card shows its name, URL and a connected
 * label. The label appears when the last update is under 12 hours old, and binding writes the
 * result back to the item's connected flag. Clicks and focus gains reach the parent
 * ConnectionsAdapter's listener through the ConnectionPosition passed in as this adapter's
 * listener. The focused card is scaled to 1.12 and tracked in selectedView, so it can be scaled
 * back to 1.0 when focus moves.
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

import app.xtv.actions.ConnectionItemListener;
import app.dialog.FocusScaleAnimator;
import app.livetv.model.ConnectionInfo;
import app.livetv.model.Item;
import app.livetv.model.ItemGroup;

import java.util.ArrayList;

public class SubConnectionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<Item> items;
    public SubItemClickListener listener;
    public LayoutInflater inflater;
    /**
     * The card currently scaled up by focus, or null after focus leaves a card.
     */
    public View selectedView;

    public SubConnectionsAdapter(Context context, ArrayList<Item> items, SubItemClickListener
            listener) {
        this.items = items;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Type 1 marks a section and type 2 a playlist. Any other item falls back to RecyclerView's
     * default type 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof ItemGroup.Section)
            return 1;
        if (items.get(position) instanceof ConnectionInfo)
            return 2;
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every type except 2 gets the section layout, so items of any other kind are bound as
        // sections.
        if (viewType == 2) {
            View view = inflater.inflate(R.layout.cardview_connections_sub_playlist, parent, false);
            return new PlaylistViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.cardview_connections_sub_add, parent, false);
            return new AddConnectionViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof PlaylistViewHolder) {
            final PlaylistViewHolder holder = (PlaylistViewHolder) viewHolder;
            // The holder type follows getItemViewType, so a PlaylistViewHolder always holds a
            // ConnectionInfo position.
            ConnectionInfo playlist = (ConnectionInfo) items.get(position);
            holder.friendlyName.setText(playlist.friendlyName);
            holder.portalUrl.setText(playlist.url);
            // Marked as connected when the last connection was within the past 12 hours
            if (playlist.lastLiveUpdatedTime_ != -1 && System.currentTimeMillis() - playlist.lastLiveUpdatedTime_ < (1000L * 60 * 60 * 12)) {
                // Example: 12 hours is 43,200,000 ms. A playlist updated 3 hours ago (10,800,000
                // ms) shows the label, and one updated 13 hours ago does not. A time of -1 always
                // hides it.
                holder.connectedView.setVisibility(View.VISIBLE);
                // Binding writes the state back to the model, so connected reflects the most
                // recent bind of this item.
                playlist.connected = true;
            } else {
                holder.connectedView.setVisibility(View.GONE);
                playlist.connected = false;
            }
        } else {
            final AddConnectionViewHolder holder = (AddConnectionViewHolder) viewHolder;
            // Items that are not playlists must be ItemGroup.Section, or this cast throws
            // ClassCastException.
            ItemGroup.Section section = (ItemGroup.Section) items.get(position);
            holder.addLabel.setText(section.label);
        }

        // The top listener is reached in two steps: this adapter's listener is taken as a
        // ConnectionPosition, and its parent adapter's listener as a ConnectionItemListener. The
        // reported indices are this item's position and the row position.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    ConnectionPosition connectionPosition = (ConnectionPosition) listener;
                    ConnectionsAdapter.ConnectionsListener parentListener = connectionPosition.parent.listener;
                    if (parentListener != null)
                        ((ConnectionItemListener) parentListener).onItemClick(viewHolder, items.get(position), position, connectionPosition.position);
                }
            }
        });

        viewHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs on both focus gain and focus loss, resetting whichever card was scaled
                // before.
                if (selectedView != null) {
                    FocusScaleAnimator.animateScaleX(selectedView, 1.0f);
                    FocusScaleAnimator.animateScaleY(selectedView, 1.0f);
                }
                // Gaining focus also reports the item through onItemScroll, along the same path as
                // clicks.
                if (hasFocus) {
                    selectedView = v;
                    FocusScaleAnimator.animateScaleX(selectedView, 1.12f);
                    FocusScaleAnimator.animateScaleY(selectedView, 1.12f);
                    if (listener != null) {
                        ConnectionPosition connectionPosition = (ConnectionPosition) listener;
                        ConnectionsAdapter.ConnectionsListener parentListener = connectionPosition.parent.listener;
                        if (parentListener != null)
                            ((ConnectionItemListener) parentListener).onItemScroll(viewHolder, items.get(position), position, connectionPosition.position);
                    }
                } else {
                    selectedView = null;
                }
            }
        });
    }

    /**
     * Caches the name, URL and connected label views of a playlist card.
     */
    public class PlaylistViewHolder extends RecyclerView.ViewHolder {
        public final TextView friendlyName;
        public final TextView portalUrl;
        public final TextView connectedView;

        public PlaylistViewHolder(View view) {
            super(view);
            friendlyName = view.findViewById(R.id.tv_friendly_name);
            portalUrl = view.findViewById(R.id.tv_portal_url);
            connectedView = view.findViewById(R.id.tv_connected);
        }
    }

    /**
     * Caches the label view of a section card.
     */
    public class AddConnectionViewHolder extends RecyclerView.ViewHolder {
        public final TextView addLabel;

        public AddConnectionViewHolder(View view) {
            super(view);
            addLabel = view.findViewById(R.id.tv_name);
        }
    }

    /**
     * Listener type stored by the adapter. Event handling casts it to ConnectionPosition.
     */
    public interface SubItemClickListener {

    }
}
