/*
 * Shows a series' seasons and, for a chosen season, its episodes, and plays an episode either in
 * the app's own player or in an installed video app. onCreate takes the host activity and its
 * connection info, onCreateView fills the season grid from the activity's series, and loadEpisodes
 * rebuilds the episode grid for one season. The external-player path runs through showPlayerPopup,
 * whose click listener calls back into launchEpisode; the popup field holds the current window so
 * a new one can replace it.
 */
package app.ui.fragments;


import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.BrowseFrameLayout;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetor.app.xtv.activities.SeriesEpisodeActivity;
import com.brivetor.app.xtv.activities.VideoPlayerActivity;
import com.x.iptv.mytvonline2.R;

import adapter.EpisodeAdapter;
import adapter.PopupAdapter;
import adapter.SeasonAdapter2;
import app.util.DebugLog;
import app.dialog.AppUtils;
import app.livetv.model.ChannelRef;
import app.livetv.model.ConnectionInfo;
import app.livetv.model.SeriesInfo;
import app.livetv.model.StringPair;

import java.util.ArrayList;
import java.util.List;

public class SeriesEpisodesFragment extends Fragment {
    public TextView seriesNameText;
    public VerticalGridView seriesList;
    public VerticalGridView episodeList;
    public TextView noDataText;

    public SeriesEpisodeActivity activity;
    public ConnectionInfo appState;

    public PopupWindow popup;
    public View popupAnchor = null;

    public SeriesInfo series;

    public SeriesEpisodesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a SeriesEpisodeActivity, or the cast throws; activity is used by the
        // methods below, and appState only for building stream URLs.
        activity = (SeriesEpisodeActivity) getActivity();
        appState = activity.connectionInfo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_series_episodes, container, false);
        LinearLayout llGroup = root.findViewById(R.id.ll_group);
        ImageView imageBack = root.findViewById(R.id.img_back);
        BrowseFrameLayout recyclerContainer = root.findViewById(R.id.browse_frame);
        LinearLayout listContainer = root.findViewById(R.id.vod_header_with_group);
        seriesNameText = root.findViewById(R.id.text_series_name);
        seriesList = root.findViewById(R.id.recycler_series);
        episodeList = root.findViewById(R.id.episode_recycler);
        ProgressBar progressBar = root.findViewById(R.id.progressBar);
        noDataText = root.findViewById(R.id.text_no_data);


        // Kept on the fragment because loadEpisodes later filters its episode list; if the
        // activity has no series, the grids stay empty and no name is set.
        series = activity.seriesInfo;

        if(series != null){
            ArrayList<SeriesInfo.Season> seasonList = series.seasons;
            if(seasonList != null) {
                SeasonAdapter2 adapter = new SeasonAdapter2(activity, seasonList, new SeasonClickListener(this));
                seriesList.setAdapter(adapter);
                seriesList.setOnChildViewHolderSelectedListener(new SeasonRowSelectListener(this, seasonList));
            }

            seriesNameText.setText(series.name);
        }
        return root;
    }


    public final ArrayList<ChannelRef> loadPlayerApps() {
        ArrayList<ChannelRef> appList = new ArrayList();
        PackageManager packageManager = activity.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://"), "video/*");
        List<ResolveInfo> activityList = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY
                        | PackageManager.GET_RESOLVED_FILTER);
        for (int i = 0; i < activityList.size(); i++) {
            ResolveInfo app = activityList.get(i);
            DebugLog.log();
            ChannelRef item = new ChannelRef();
            item.channelName = app.loadLabel(packageManager).toString();
            item.channelLogo = app.activityInfo.packageName;

            appList.add(item);
        }
        return appList;
    }

    /**
     * A null episode does nothing. The URL is built from the connection info, the "series" type,
     * the episode id and its container extension; a null URL shows a toast instead.
     */
    public final void launchEpisode(SeriesInfo.EpisodeInfo episode, String appArg) {
        if(episode != null) {
            String streamUrl = AppUtils.buildStreamUrl(appState, "series", episode.id, episode.containerExtension );
            DebugLog.log();
            if(streamUrl != null) {
                // A null appArg means the in-app player, which gets title and URL as a StringPair
                // under the player_model extra; otherwise appArg is the package name picked in the
                // popup.
                if (appArg == null) {
                    StringPair item = new StringPair();
                    item.first = episode.title;
                    item.second = streamUrl;
                    Intent intent = new Intent(activity, VideoPlayerActivity.class);
                    intent.putExtra("player_model", item);
                    startActivity(intent);
                } else {
                    AppUtils.openInExternalPlayer(activity, appArg, streamUrl);
                }
            } else {
                Toast.makeText(activity, "Can't plat this movie.", Toast.LENGTH_LONG).show();
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public final void showPlayerPopup(View v, SeriesInfo.EpisodeInfo episode, int position) {

        // The package query runs in doInBackground, off the main thread, and the popup is built in
        // onPostExecute, which runs on the main thread as view work requires.
        new AsyncTask<Void, Void, Void>() {

            List<ChannelRef> apps;

            @Override
            protected Void doInBackground(Void... voids) {
                apps = loadPlayerApps();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Only one popup stays open: an earlier one is dismissed before the field is
                // replaced.
                if (SeriesEpisodesFragment.this.popup != null)
                    SeriesEpisodesFragment.this.popup.dismiss();
                final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflate the custom layout/view
                final View customView = inflater.inflate(R.layout.layout_popup, null);
                RecyclerView recyclerView = customView.findViewById(R.id.recycler_popup);
                recyclerView.setLayoutManager(new LinearLayoutManager(activity));

                // The final true makes the window focusable, so key input goes to its list.
                popup = new PopupWindow(
                        customView,
                        (int)activity.getResources().getDimension(R.dimen.popup_dialog_width),
                        ViewGroup.LayoutParams.WRAP_CONTENT ,
                        true
                );
                // Order is play label, one package name per found app, then close label;
                // PopupItemClickListener tells entries apart by comparing with the two labels.
                // With two video apps the list has four entries.
                ArrayList popupItems = new ArrayList<>();

                popupItems.add(activity.getString(R.string.longpressed_popup_play));

                if(apps != null) {
                    for (int i = 0; i < apps.size(); i++)
                        popupItems.add(apps.get(i).channelLogo);
                }

                popupItems.add(activity.getString(R.string.popup_close));

                PopupAdapter adapter = new PopupAdapter(activity, popupItems, new PopupItemClickListener(SeriesEpisodesFragment.this, popupItems, episode));
                recyclerView.setAdapter(adapter);

                if(SeriesEpisodesFragment.this.popup != null)
                    if(v != null)
                        SeriesEpisodesFragment.this.popup.showAsDropDown(v, v.getWidth() / 2, -v.getHeight() / 2);

            }
        }.execute();


    }

    /**
     * A null season leaves the grids unchanged; otherwise series and its episode list are read
     * without a null check.
     */
    public final void loadEpisodes(final SeriesInfo.Season season) {
        if(season != null) {
            ArrayList<SeriesInfo.EpisodeInfo> seasonEpisodes = new ArrayList<>();
            for (int i = 0; i < series.episodes.size(); i++) {
                SeriesInfo.EpisodeInfo episodeInfo = series.episodes.get(i);
                // If three episodes carry season ids 1, 2, 2 and the chosen season's id is 2, the
                // new list holds the last two in their original order.
                if (episodeInfo.season.equals(season.id))
                    seasonEpisodes.add(episodeInfo);
            }
            if (seasonEpisodes.size() > 0) {
                noDataText.setVisibility(View.GONE);
                episodeList.setVisibility(View.VISIBLE);
                EpisodeAdapter adapter = new EpisodeAdapter(activity, seasonEpisodes, new EpisodeClickHolder(SeriesEpisodesFragment.this));
                episodeList.setAdapter(adapter);
                // A fresh adapter replaces the old one each call, and focus starts on the first
                // episode.
                episodeList.setSelectedPosition(0);
                episodeList.setOnChildViewHolderSelectedListener(new EmptySelectionListener(SeriesEpisodesFragment.this));
            } else {
                DebugLog.log();
                // With no episodes the grid is hidden and the message shown, while the previous
                // adapter stays attached.
                noDataText.setVisibility(View.VISIBLE);
                episodeList.setVisibility(View.GONE);

            }
        }
    }

}
