/*
 * Shows one card per entry of a map from setting name to icon resource, with the name as text and
 * the icon as image. Row order comes from a key list copied from the map once, in the constructor.
 * A click sets the settings activity's header to that name and opens the matching setting through
 * SettingActivity.showSetting. This requires the listener to be a SettingsListener.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivetor.app.xtv.activities.SettingActivity;
import com.x.iptv.mytvonline2.R;

import app.xtv.actions.SettingsListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SettingImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Maps each setting label to a drawable resource id. Each key is both the displayed text and
     * the value passed to showSetting.
     */
    public HashMap<String, Integer> iconMap;
    public List<String> keys;
    public LayoutInflater inflater;
    public SettingImageListener listener;

    /**
     * Interface with no methods. The click handler casts it to SettingsListener to reach the
     * activity.
     */
    public interface SettingImageListener {
    }

    public SettingImageAdapter(Context context, HashMap<String, Integer> iconMap, SettingImageListener listener) {
        this.iconMap = iconMap;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
        // The key set is copied once, so row order follows HashMap iteration order, which is not
        // guaranteed to match the order the entries were added.
        this.keys = new ArrayList<>(iconMap.keySet());
    }

    @Override
    public int getItemCount() {
        return iconMap.size();
    }

    public class SettingImageViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final ImageView iconView;

        public SettingImageViewHolder(View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.tv_setting_name);
            this.iconView = itemView.findViewById(R.id.iv_setting_image);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        view = inflater.inflate(R.layout.cardview_setting_list, parent, false);

        return new SettingImageViewHolder(view);

    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof SettingImageViewHolder) {
            final SettingImageViewHolder viewHolder = (SettingImageViewHolder) holder;
            String key = String.valueOf(keys.get(position));
            // The lookup uses a key taken from the map's own key set and unboxes the Integer
            // resource id.
            int iconId = iconMap.get(key);
            viewHolder.nameView.setText(key);
            viewHolder.iconView.setImageResource(iconId);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // listener must be a SettingsListener. The header text is set to the key
                        // before showSetting handles that key.
                        SettingsListener settingsListener = (SettingsListener) listener;
                        settingsListener.activity.selectedSettingName.setText(key);
                        SettingActivity.showSetting(settingsListener.activity, key);
                    }
                }
            });

        }

    }

}
