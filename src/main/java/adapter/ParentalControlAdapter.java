/*
 * Shows a list of channels as cards, each with a title and either a lock or an unlock icon
 * depending on the channel's parentalControl flag. The showAlternate flag decides whether the
 * title is the category name or the channel name. A click takes the entry at that position from
 * the listener's categories list, not from items, and passes it to the listener fragment's
 * toggleParentControl. This means the listener must be a ChannelHandlerListener.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.x.iptv.mytvonline2.R;

import app.ui.fragments.ParentControlCategoryFragment.ChannelHandlerListener;
import app.livetv.model.Item;
import app.livetv.model.Channel;

import java.util.List;

public class ParentalControlAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * When true, titles show categoryName; otherwise they show name.
   */
  public boolean showAlternate;
  public List<Channel> items;
  public LayoutInflater inflater;
  public ParentalListener listener;

  /**
   * Interface with no methods. The click handler casts it to ChannelHandlerListener to reach the
   * fragment and its categories.
   */
  public interface ParentalListener {
  }

  public ParentalControlAdapter(Context context, List<Channel> items, boolean showAlternate, ParentalListener listener) {
    this.items = items;
    this.listener = listener;
    this.showAlternate = showAlternate;
    this.inflater = LayoutInflater.from(context);
  }


  @Override
  public int getItemCount() {
    return items.size();
  }


  public class ParentalViewHolder extends RecyclerView.ViewHolder {
    public final TextView title;
    public final ImageView lockIcon, unlockIcon;

    /**
     * Looks up the title view and the two icon views that onBindViewHolder switches between.
     */
    public ParentalViewHolder(View itemView) {
      super(itemView);
      this.title = itemView.findViewById(R.id.text_category_name);
      final TextView itemSize = itemView.findViewById(R.id.text_category_item_size);
      this.lockIcon = itemView.findViewById(R.id.iv_parent_lock);
      this.unlockIcon = itemView.findViewById(R.id.iv_parent_unlock);
      final FrameLayout frameLayout = itemView.findViewById(R.id.frame_parent_lock);
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view;

    view = inflater.inflate(R.layout.cardview_parental_control, parent, false);

    return new ParentalViewHolder(view);
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
    if (holder instanceof ParentalViewHolder) {
      final Channel channel = items.get(position);
      final ParentalViewHolder viewHolder = (ParentalViewHolder) holder;

      if (showAlternate) {
        viewHolder.title.setText(channel.categoryName);
      } else {
        viewHolder.title.setText(channel.name);
      }
      // Exactly one of the two icons is visible: the lock when parentalControl is set, and the
      // unlock icon otherwise.
      if (channel.parentalControl) {
        viewHolder.lockIcon.setVisibility(View.VISIBLE);
        viewHolder.unlockIcon.setVisibility(View.GONE);
      } else {
        viewHolder.lockIcon.setVisibility(View.GONE);
        viewHolder.unlockIcon.setVisibility(View.VISIBLE);
      }


      // The click reads handler.categories at the bound position and casts that entry to Item
      // before asking the fragment to toggle it.
      viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (listener != null) {
            ChannelHandlerListener handler = (ChannelHandlerListener) listener;
            handler.fragment.toggleParentControl((Item) handler.categories.get(position));
          }
        }
      });
    }
  }
}
