/*
 * Lists apps, held as ChannelRef entries, as cards to pick an external player from. Each bind
 * shows channelName as the app name and channelLogo as the package name, then loads that package's
 * icon from the PackageManager through Glide. Focus, click and long click go to the listener with
 * the holder and the bound position, and selectedHolder follows the focused card.
 */
package adapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.x.iptv.mytvonline2.R;

import app.livetv.model.ChannelRef;

import java.util.List;

public class ExternalPlayerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<ChannelRef> apps;
    public Context context;
    public ExternalPlayerListener listener;
    public LayoutInflater inflater;
    /**
     * The focused card, or null when no card has focus. Only the focus listener sets and clears
     * it.
     */
    public AppViewHolder selectedHolder;

    /**
     * Each callback gets the position captured when the card was bound, not the current adapter
     * position.
     */
    public interface ExternalPlayerListener {
        void onAppClick(AppViewHolder holder, int position);
        void onAppLongClick(AppViewHolder holder, int position);
        void onAppFocusChange(AppViewHolder holder, int position, boolean isFocused);
    }

    public ExternalPlayerAdapter(Context context, List<ChannelRef> apps, ExternalPlayerListener listener) {
        this.context = context;
        this.apps = apps;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new AppViewHolder(inflater.inflate(R.layout.cardview_external_player, viewGroup, false));
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AppViewHolder) {
            final AppViewHolder appViewHolder = (AppViewHolder) holder;
            final ChannelRef channel = apps.get(position);
            appViewHolder.appName.setText(channel.channelName);
            // channelLogo is read as a package name: it is shown as text and used to look up the
            // icon.
            appViewHolder.packageName.setText(channel.channelLogo);

            // Charger l'icône depuis le package
            String packageName = channel.channelLogo; // Supposant que channelLogo contient le nom du package
            if (packageName != null) {
                PackageManager packageManager = context.getPackageManager();
                Drawable icon = null;
                // For a package that is not installed, getApplicationIcon throws
                // NameNotFoundException. The trace is printed, icon stays null, and no Glide load
                // starts for this card.
                try {
                    icon = packageManager.getApplicationIcon(packageName);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                if (icon != null) {
                    // The Drawable is already loaded, so Glide only applies the ALL disk cache
                    // strategy and the default icon as placeholder and error image.
                    RequestOptions coverRequestOptions = new RequestOptions();
                    coverRequestOptions.placeholder(R.drawable.default_external_player_icon); // Icône par défaut
                    coverRequestOptions.error(R.drawable.default_external_player_icon); // Icône par défaut

                    // L'icône du package devient le modèle de la requête
                    Glide.with(context).load(icon)
                            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                            .apply(coverRequestOptions)
                            .into(appViewHolder.appImage);
                }
            }

            appViewHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // On gain the field is set before the listener is told. On loss the listener
                    // is told first and the field is cleared after, so during the loss callback
                    // selectedHolder still holds this card.
                    if (hasFocus) {
                        selectedHolder = appViewHolder;
                        if (listener != null)
                            listener.onAppFocusChange(selectedHolder, position, true);
                    } else {
                        if (listener != null)
                            listener.onAppFocusChange(appViewHolder, position, false);
                        selectedHolder = null;
                    }
                }
            });

            appViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onAppClick(appViewHolder, position);
                }
            });

            appViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Without a listener this returns false, so Android treats the long press as
                    // unhandled.
                    if (listener != null) {
                        listener.onAppLongClick(appViewHolder, position);
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    /**
     * Holds the icon and the two text views of one app card.
     */
    public class AppViewHolder extends RecyclerView.ViewHolder {
        public final ImageView appImage;
        public final TextView appName;
        public final TextView packageName;

        public AppViewHolder(View view) {
            super(view);
            this.appImage = view.findViewById(R.id.app_image);
            this.appName = view.findViewById(R.id.app_name);
            this.packageName = view.findViewById(R.id.app_package_name);
        }
    }
}
