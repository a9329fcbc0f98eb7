/*
 * Builds the main menu from a map of titles to icon resource ids and turns a click into
 * navigation. The title order is taken once from the map's key set. On a click, the title is
 * compared with localized menu strings to pick a destination activity, which receives the
 * connection info held by the owning MainMenuFragment. Refresh deletes the stored playlist and
 * restarts data loading. Logout shows a progress dialog and starts Firebase Remote Config fetches
 * handled by callbacks, and exit finishes the activity task.
 */
package adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.brivetor.app.xtv.activities.CatchupActivity;
import com.brivetor.app.xtv.activities.ConnectionsActivity;
import com.brivetor.app.xtv.activities.FetchDataActivity;
import com.brivetor.app.xtv.activities.LiveTVActivity;
import com.brivetor.app.xtv.activities.MovieSeriesActivity;
import com.brivetor.app.xtv.activities.MultiScreenActivity;
import com.brivetor.app.xtv.activities.SettingActivity;
import com.brivetor.app.xtv.activities.VpnActivity;
import com.x.iptv.mytvonline2.R;

import app.db.dao.LiveTvRepository;
import app.ui.fragments.ExceptionLogCallback;
import app.ui.fragments.LoginCallback;
import app.ui.fragments.MainMenuFragment;
import app.ui.fragments.SelectionHolder;
import app.ui.fragments.SuccessLogCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Maps each title to a drawable id. Every title needs a value, because the bind unboxes it for
     * setImageResource.
     */
    public HashMap<String, Integer> menuIcons;
    public MainMenuListener listener;
    public LayoutInflater inflater;
    /**
     * Key order captured at construction; HashMap sets no order, so the menu order is whatever the
     * map iterates.
     */
    public List<String> titles;

    /**
     * Has no methods; the click handler casts it to SelectionHolder to reach the fragment.
     */
    public interface MainMenuListener {
    }

    public class MainMenuViewHolder extends RecyclerView.ViewHolder {
        public final ImageView iconView;
        public final TextView titleView;

        public MainMenuViewHolder(View view) {
            super(view);
            this.iconView = view.findViewById(R.id.menu_image);
            this.titleView = view.findViewById(R.id.menu_text);
        }
    }

    public MainMenuAdapter(Context context, HashMap<String, Integer> iconsByTitle, MainMenuListener mainMenuListener) {
        this.menuIcons = iconsByTitle;
        this.listener = mainMenuListener;
        this.inflater = LayoutInflater.from(context);
        this.titles = new ArrayList<>(iconsByTitle.keySet());
    }

    @Override
    public int getItemCount() {
        // Counts the map, which equals titles.size() while the map is unchanged after
        // construction.
        return this.menuIcons.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        if (holder instanceof MainMenuViewHolder) {
            MainMenuViewHolder menuHolder = (MainMenuViewHolder) holder;
            menuHolder.titleView.setText(this.titles.get(i));
            menuHolder.iconView.setImageResource(this.menuIcons.get(this.titles.get(i)));
            // The first item requests focus each time it is bound, so focus lands on the top
            // entry.
            if (i == 0) {
                menuHolder.itemView.requestFocus();
            }
            menuHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (MainMenuAdapter.this.listener != null) {
                        // The title is looked up again at click time by the position captured at
                        // bind.
                        String menuTitle = MainMenuAdapter.this.titles.get(i);
                        MainMenuFragment menuFragment = ((SelectionHolder) MainMenuAdapter.this.listener).fragment;
                        Intent intent = null;
                        // Titles are compared with the current localized strings, so a title
                        // starts anything only if it equals one of these resources exactly; an
                        // unmatched title starts nothing.
                        if (menuTitle.equals(menuFragment.appContext.getString(R.string.mainmenu_live_tv))) {
                            intent = new Intent(menuFragment.appContext, LiveTVActivity.class);
                            intent.putExtra("connectionInfoModel", menuFragment.connectionInfo);
                        } else if (menuTitle.equals(menuFragment.appContext.getString(R.string.mainmenu_vod))) {
                            intent = (new Intent(menuFragment.appContext, MovieSeriesActivity.class));
                            intent.putExtra("connectionInfoModel", menuFragment.connectionInfo);
                            // One activity serves both movies and series, told apart by the
                            // media_type extra.
                            intent.putExtra("media_type", "movie");
                        } else if (menuTitle.equals(menuFragment.appContext.getString(R.string.mainmenu_tv_series))) {
                            intent = (new Intent(menuFragment.appContext, MovieSeriesActivity.class));
                            intent.putExtra("connectionInfoModel", menuFragment.connectionInfo);
                            intent.putExtra("media_type", "series");
                        } else if (menuTitle.equals(menuFragment.appContext.getString(R.string.mainmenu_catchup))) {
                            intent = (new Intent(menuFragment.appContext, CatchupActivity.class));
                            intent.putExtra("connectionInfoModel", menuFragment.connectionInfo);
                            intent.putExtra("req_frag", 1);
                        } else if (menuTitle.equals(menuFragment.appContext.getString(R.string.mainmenu_recordings))) {
                        } else {
                            if (menuTitle.equals(menuFragment.appContext.getString(R.string.mainmenu_connections))) {
                                // Connections is the only destination started without the
                                // connectionInfoModel extra.
                                intent = new Intent(menuFragment.appContext, ConnectionsActivity.class);
                            } else if (menuTitle.equals(menuFragment.appContext.getString(R.string.mainmenu_multiscreen))) {
                                intent = new Intent(menuFragment.appContext, MultiScreenActivity.class);
                                intent.putExtra("connectionInfoModel", menuFragment.connectionInfo);
                            } else if (menuTitle.equals(menuFragment.appContext.getString(R.string.mainmenu_vpn))) {
                                intent = new Intent(menuFragment.appContext, VpnActivity.class);
                                intent.putExtra("connectionInfoModel", menuFragment.connectionInfo);
                            } else if (menuTitle.equals(menuFragment.appContext.getString(R.string.mainmenu_refresh))) {
                                // Deletes the playlist for this connection id first, then starts
                                // FetchDataActivity and finishes the host activity. The early
                                // return skips the shared start below.
                                LiveTvRepository.getInstance(menuFragment.appContext).deletePlaylist(menuFragment.connectionInfo.id);
                                intent = new Intent(menuFragment.appContext, FetchDataActivity.class);
                                intent.putExtra("connectionInfoModel", menuFragment.connectionInfo);
                                menuFragment.startActivity(intent);
                                ((Activity) menuFragment.appContext).finish();
                                return;
                            } else if (menuTitle.equals(menuFragment.appContext.getString(R.string.mainmenu_logout))) {
                                // Logout shows an indeterminate dialog and starts Remote Config
                                // fetches. Failure, success and completion go to
                                // ExceptionLogCallback, SuccessLogCallback and LoginCallback, each
                                // registered with the activity so it is removed when the activity
                                // stops.
                                menuFragment.progressDialog = new ProgressDialog(menuFragment.appContext);
                                menuFragment.progressDialog.setMessage("Loading...");
                                menuFragment.progressDialog.setIndeterminate(true);
                                menuFragment.progressDialog.show();
                                menuFragment.apiClient = FirebaseRemoteConfig.getInstance();
                                FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder()
                                        .setDeveloperModeEnabled(false)
                                        .build();
                                menuFragment.apiClient.setConfigSettings(settings);
                                menuFragment.apiClient.fetch().addOnFailureListener((Activity) menuFragment.appContext, new ExceptionLogCallback(menuFragment));
                                menuFragment.apiClient.fetch().addOnSuccessListener((Activity) menuFragment.appContext, new SuccessLogCallback(menuFragment));
                                menuFragment.apiClient.fetch(30000L).addOnCompleteListener((Activity) menuFragment.appContext, new LoginCallback(menuFragment));
                            } else if (menuTitle.equals(menuFragment.appContext.getString(R.string.mainmenu_settings))) {
                                intent = new Intent(menuFragment.appContext, SettingActivity.class);
                                intent.putExtra("connectionInfoModel", menuFragment.connectionInfo);
                            } else if (menuTitle.equals(menuFragment.appContext.getString(R.string.mainmenu_exit))) {
                                ((Activity) menuFragment.appContext).finishAffinity();
                            }
                        }
                        // Only branches that built an intent start one. Logout, exit and
                        // recordings reach here with intent null.
                        if (intent != null) {
                            menuFragment.startActivity(intent);
                        }
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // One layout for all items; viewType is not used.
        return new MainMenuViewHolder(this.inflater.inflate(R.layout.cardview_main_menu, viewGroup, false));
    }
}
