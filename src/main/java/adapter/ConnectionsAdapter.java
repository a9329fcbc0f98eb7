/*
 * Shows connection groups as rows of a vertical list, each row holding a title and a horizontal
 * nested list of the group's items. For every bound row, a new SubConnectionsAdapter is created
 * with a ConnectionPosition that holds this adapter and the row position. The nested adapter reads
 * this adapter's listener field whenever a click or focus change happens, and reports the item,
 * its index within the row and the row index.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.x.iptv.mytvonline2.R;

import app.livetv.model.Item;
import app.livetv.model.ItemGroup;

import java.util.ArrayList;

/**
 * Adapter class for Connections list
 */
public class ConnectionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public ArrayList<ItemGroup> connections;
    /**
     * Read by nested SubConnectionsAdapter instances at event time and cast there to
     * ConnectionItemListener. Replacing this field therefore affects rows that are already bound.
     */
    public ConnectionsListener listener;
    public LayoutInflater inflater;

    public ConnectionsAdapter(Context context, ArrayList<ItemGroup> connections, ConnectionsListener listener) {
        this.context = context;
        this.connections = connections;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return connections.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.cardview_connections_main, parent, false);
        return new ConnectionsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        final ConnectionsViewHolder holder = (ConnectionsViewHolder) viewHolder;
        ItemGroup group = connections.get(position);
        // A null group leaves the holder showing whatever it was last bound to.
        if (group != null) {
            holder.title.setText(group.groupName);
            ArrayList<Item> subConnections = group.items;
            // When items is null, the row keeps any nested adapter it had from an earlier bind.
            if (subConnections != null) {
                // A fresh nested adapter and layout manager are created on every bind. The
                // position passed here comes back as the last argument of the listener calls.
                SubConnectionsAdapter adapter = new SubConnectionsAdapter(context, subConnections, new ConnectionPosition(this, position));
                holder.subList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                holder.subList.setAdapter(adapter);
            }
        }
    }

    /**
     * Holds the row title and the nested horizontal list.
     */
    public class ConnectionsViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final RecyclerView subList;

        public ConnectionsViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.text_title);
            subList = view.findViewById(R.id.recycler_sub);
        }
    }

    /**
     * Both calls carry the holder, the item, its index within the row and the row index.
     * onItemClick fires on a click, and onItemScroll fires when an item gains focus.
     */
    public interface ConnectionsListener {
        void onItemClick(RecyclerView.ViewHolder holder, Item item, int itemPosition, int position);

        void onItemScroll(RecyclerView.ViewHolder holder, Item item, int itemPosition, int position);

    }
}
