/*
 * Shows channel categories as a selectable list, with each Channel item supplying a categoryName.
 * Selection is kept by name in selectedName: on each bind the row with a matching name is
 * highlighted and remembered in selectedView. A click moves the highlight and then tells the
 * listener. updateSelectedPosition changes only the name, so rows change only when they are
 * rebound.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.x.iptv.mytvonline2.R;

import app.livetv.model.Channel;
import app.util.DebugLog;

import java.util.List;

public class GroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public View selectedView;
    public List<Channel> groups;
    public OnGroupClickListener listener;
    public LayoutInflater inflater;
    /**
     * Name of the selected group. If no category equals it, no row is highlighted.
     */
    public String selectedName;

    public interface OnGroupClickListener {
        void onGroupClick(RecyclerView.ViewHolder holder, Channel channel, int i);
    }

    /**
     * A group click as the item's view and position.
     */
    public abstract static class AppRecyclerListener implements OnGroupClickListener {
        /**
         * Receives the row view and the position captured when the row was bound.
         */
        public abstract void onItemClick(View v, int adapterPosition);

        @Override
        public void onGroupClick(RecyclerView.ViewHolder holder, Channel channel, int i) {
            onItemClick(holder.itemView, i);
        }
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;

        public GroupViewHolder(View view) {
            super(view);
            this.nameView = view.findViewById(R.id.text_group_name);
        }

        /**
         * Changes only the view's selected state; selectedName and selectedView are left alone.
         */
        public void updateSelectionState(boolean selected) {
            itemView.setSelected(selected);
        }
    }

    /**
     * The group at this position becomes the selected one.
     */
    public void updateSelectedPosition(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list. No view is refreshed
        // here, so the caller must notify the adapter for the highlight to move.
        selectedName = groups.get(position).categoryName;
    }

    public GroupAdapter(Context context, List<Channel> list, String initialGroupName, OnGroupClickListener onGroupClickListener) {
        this.groups = list;
        this.listener = onGroupClickListener;
        this.selectedName = initialGroupName;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return this.groups.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int i) {
        if (holder instanceof GroupViewHolder) {
            final GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
            final Channel channel = this.groups.get(i);
            DebugLog.log();
            // A null entry gets no text, selection state or click listener from this bind.
            if (channel != null) {
                groupViewHolder.nameView.setText(channel.categoryName);
                // The match is an exact, case-sensitive string comparison, and a null selectedName
                // matches nothing.
                if (channel.categoryName.equals(this.selectedName)) {
                    groupViewHolder.itemView.setSelected(true);
                    this.selectedView = groupViewHolder.itemView;
                } else {
                    groupViewHolder.itemView.setSelected(false);
                }
                groupViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A click moves the highlight and selectedName, so a rebind keeps it.
                        GroupAdapter.this.selectedName = channel.categoryName;
                        if (GroupAdapter.this.selectedView != null) {
                            GroupAdapter.this.selectedView.setSelected(false);
                        }
                        GroupAdapter.this.selectedView = groupViewHolder.itemView;
                        GroupAdapter.this.selectedView.setSelected(true);
                        if (GroupAdapter.this.listener != null) {
                            GroupAdapter.this.listener.onGroupClick(holder, channel, i);
                        }
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every row uses the same layout; viewType is not used.
        return new GroupViewHolder(this.inflater.inflate(R.layout.cardview_group, viewGroup, false));
    }
}
