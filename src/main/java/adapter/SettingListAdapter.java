/*
 * Shows the option strings for one setting, marks any option that matches a stored preference as
 * selected, and saves the option that is clicked. At bind time a row counts as selected if it
 * equals the stored sort order, the stored list type, or the stored time period (default "24
 * Hour"), tested in that order. On click, the previous selection is cleared and the clicked card
 * is selected. The owning SortByFragment's requestTag then decides which preference key receives
 * the value. The listener must be a SortSelectionListener, because its items list supplies the
 * value that is stored.
 */
package adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivetor.app.xtv.MyApplication;
import com.x.iptv.mytvonline2.R;

import app.dialog.AppPreferences;
import app.ui.fragments.SortByFragment;
import app.ui.fragments.SortSelectionListener;

import java.util.ArrayList;

public class SettingListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<String> items;
    /**
     * Last view marked selected. It is set during binding when a row matches a preference, and
     * again on click. The click handler deselects it before selecting the new card.
     */
    public View selectedView;
    public LayoutInflater inflater;
    public SettingListener listener;

    /**
     * Interface with no methods. The click handler casts it to SortSelectionListener.
     */
    public interface SettingListener {
    }

    public SettingListAdapter(Context context, ArrayList<String> items, SettingListener listener) {
        this.items = items;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class SettingViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;

        public SettingViewHolder(View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.tv_setting_name);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        view = inflater.inflate(R.layout.cardview_setting_list_item, parent, false);

        return new SettingViewHolder(view);

    }


    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof SettingViewHolder) {
            final SettingViewHolder viewHolder = (SettingViewHolder) holder;
            viewHolder.nameView.setText(items.get(position));

            // A row is selected if it equals any of the three stored values, so the same adapter
            // can serve the sort, list type and time format screens. Example: with no time period
            // stored, the row reading "24 Hour" is selected because that is the default passed to
            // getString.
            if (MyApplication.getInstance().getPreferences().getSortBy().equals(items.get(position))) {
                viewHolder.nameView.setSelected(true);
                selectedView = viewHolder.nameView;
            } else if (MyApplication.getInstance().getPreferences().getListType().equals(items.get(position))) {
                viewHolder.nameView.setSelected(true);
                selectedView = viewHolder.nameView;
            } else if (MyApplication.getInstance().getPreferences().prefs.getString("key_time_Period", "24 Hour").equals(items.get(position))) {
                viewHolder.nameView.setSelected(true);
                selectedView = viewHolder.nameView;
            } else {
                // Non-matching rows are cleared explicitly because a recycled view may still carry
                // the selected state from an earlier row.
                viewHolder.nameView.setSelected(false);
            }
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener nothing happens, not even the change of selection.
                    if (listener != null) {
                        if (selectedView != null) {
                            selectedView.setSelected(false);
                        }

                        selectedView = viewHolder.itemView;

                        selectedView.setSelected(true);

                        // store the chosen value under the key of the setting being edited
                        SortSelectionListener selectionListener = (SortSelectionListener) listener;
                        SortByFragment fragment = selectionListener.owner;
                        // requestTag is compared with localized string resources to find which
                        // setting is being edited. A tag that matches none of them moves the
                        // selection but stores nothing.
                        if (fragment.requestTag.equals(fragment.context.getString(R.string.settings_channel_list_style))) {
                            AppPreferences preferences = MyApplication.getInstance().getPreferences();
                            // The value comes from the listener's items list at the bound position
                            // and is cast to String.
                            String value = (String) selectionListener.items.get(position);
                            preferences.editor.putString("key_list_type", value);
                            preferences.editor.commit();
                        } else if (fragment.requestTag.equals(fragment.context.getString(R.string.channel_list_sort))) {
                            AppPreferences preferences = MyApplication.getInstance().getPreferences();
                            String value = (String) selectionListener.items.get(position);
                            preferences.editor.putString("key_sort_by", value);
                            preferences.editor.commit();
                        } else if (fragment.requestTag.equals(fragment.context.getString(R.string.settings_time_format))) {
                            AppPreferences preferences = MyApplication.getInstance().getPreferences();
                            String value = (String) selectionListener.items.get(position);
                            preferences.editor.putString("key_time_Period", value);
                            preferences.editor.commit();
                        }
                    }
                }
            });

        }

    }


}
