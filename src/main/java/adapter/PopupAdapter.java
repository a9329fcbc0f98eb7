/*
 * Shows a list of strings as popup entries and reports a click to the listener with the holder and
 * the position. Any entry that contains a dot is passed through DebugLog.resolveName to get a
 * display label. If that call returns an empty string, the raw string is shown instead.
 */
package adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.x.iptv.mytvonline2.R;

import app.util.DebugLog;

import java.util.ArrayList;

public class PopupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Receives clicks. It may be null, in which case clicks do nothing.
   */
  public PopupListener listener;
  public ArrayList<String> items;
  public LayoutInflater inflater;
  public Context context;

  public interface PopupListener {
    void onItemClick(PopupAdapter.PopupViewHolder holder, int position);
  }

  public PopupAdapter(Context context, ArrayList<String> items, PopupListener listener) {
    this.context = context;
    this.items = items;
    this.listener = listener;
    this.inflater = LayoutInflater.from(context);
  }


  @Override
  public int getItemCount() {
    return items.size();
  }


  public class PopupViewHolder extends RecyclerView.ViewHolder {
    public final TextView label;

    public PopupViewHolder(View itemView) {
      super(itemView);

      this.label = itemView.findViewById(R.id.text_popup_item);
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view;


    view = inflater.inflate(R.layout.cardview_popup_layout, parent, false);


    return new PopupAdapter.PopupViewHolder(view);

  }

  @SuppressLint("CheckResult")
  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
    if (holder instanceof PopupAdapter.PopupViewHolder) {
      final PopupAdapter.PopupViewHolder viewHolder = (PopupAdapter.PopupViewHolder) holder;

      String name = items.get(position);

      // Only non-null names that contain a dot are resolved; all others, including null, are shown
      // as stored. Example: "a.b" is resolved, but if resolveName returns "" the label goes back
      // to "a.b".
      if (name != null) {
        if (name.contains(".")) {
          name = DebugLog.resolveName(context, name);
          if (name.equalsIgnoreCase("")) {
            name = items.get(position);
          }
        }
      }

      viewHolder.label.setText(name);

      // The click reports the position captured at bind time.
      viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (listener != null) {
            listener.onItemClick(viewHolder, position);
          }
        }
      });
    }

  }
}
