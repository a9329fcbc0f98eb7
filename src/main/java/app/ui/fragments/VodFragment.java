/*
 * Shows a connection's movie catalogue on a TV screen as a group list beside a six-column grid of
 * titles. LoadDataTask reads group entries from LiveTvRepository off the main thread, puts the
 * default categories first, and fills moviesByGroup keyed by each entry's description. showGroups
 * then builds the group grid, whose selection listener calls selectGroup to rebuild the title
 * grid. The listeners keep focusedGroupPosition and focusedVodPosition, which handleKeyDown uses,
 * while FocusSearchListener opens and closes the group panel. Long-pressing a title lists the
 * installed video players, and playMovie starts playback in the app's player or the chosen one.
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
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.BrowseFrameLayout;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetor.app.xtv.activities.MovieSeriesActivity;
import com.brivetor.app.xtv.activities.VideoPlayerActivity;
import com.brivetor.app.xtv.activities.VodSeriesInfoActivity;
import com.x.iptv.mytvonline2.R;

import adapter.PopupAdapter;
import adapter.VodAdapter2;
import app.db.dao.LiveTvRepository;
import app.dialog.AppUtils;
import app.livetv.model.ChannelRef;
import app.livetv.model.ConnectionInfo;
import app.livetv.model.ScheduledProgramme;
import app.livetv.model.StringPair;
import app.util.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VodFragment extends Fragment implements View.OnClickListener {


    /**
     * Holds the group list; while it is shown, its width is how far the title grid is pushed
     * right.
     */
    public LinearLayout groupLayout;

    /**
     * Group entries, not titles. After loading, the default categories sit at the front; each
     * entry's title serves as its category id and its description as its display name and map key.
     */
    public List<ScheduledProgramme> movies;
    /**
     * Titles per group, keyed by the entry's description; only groups whose lookup returned a
     * non-null list get a key.
     */
    public HashMap<String, List<ScheduledProgramme>> moviesByGroup;
    public ProgressBar progressBar;


    /**
     * Description of the group whose titles are shown; showGroups uses it to pick the starting
     * row.
     */
    public String selectedGroup;
    public ImageView menuIcon;

    public MovieSeriesActivity activity;
    public VodAdapter2 vodAdapter;
    public TextView noDataText;
    public List<ScheduledProgramme> currentList;


    public TextView groupNameText;
    public VerticalGridView groupGrid;
    public VerticalGridView vodGrid;
    public BrowseFrameLayout browseFrame;
    public ConnectionInfo connectionInfo;
    public LinearLayout optionsLayout;
    public ImageView searchIcon;
    public TextView groupNameHeader;
    public TextView sortByText;
    /**
     * The popup currently on screen; each new popup dismisses the previous one first.
     */
    public PopupWindow popupWindow;
    /**
     * Last selected positions in the group and title grids, -1 until a selection happens;
     * handleKeyDown reads both.
     */
    public int focusedGroupPosition = -1;
    public int focusedVodPosition = -1;


    private ArrayList<ChannelRef> loadVideoPlayers() {
        ArrayList<ChannelRef> data = new ArrayList();
        PackageManager packageManager = this.activity.getPackageManager();
        Intent videoIntent = new Intent("android.intent.action.VIEW");
        videoIntent.setDataAndType(Uri.parse("file://"), "video/*");
        List<ResolveInfo> videoresolver = packageManager.queryIntentActivities(videoIntent, PackageManager.MATCH_DEFAULT_ONLY | PackageManager.GET_RESOLVED_FILTER);
        for (int i = 0; i < videoresolver.size(); i++) {
            ResolveInfo resolveInfo = videoresolver.get(i);
            DebugLog.log();
            ChannelRef channelRef = new ChannelRef();
            channelRef.channelName = resolveInfo.loadLabel(packageManager).toString();
            channelRef.channelLogo = resolveInfo.activityInfo.packageName;
            data.add(channelRef);
        }
        return data;
    }


    /**
     * Opens the group panel next to the title grid; does nothing until movies has loaded.
     */
    void showGroups() {
        if (movies != null) {

            int totalWidth = groupLayout.getWidth();
            DebugLog.log();
            groupLayout.setVisibility(View.VISIBLE);
            optionsLayout.setVisibility(View.GONE);


            // Shifts the title grid right by the panel's width at once, before the animation below
            // runs.
            vodGrid.setTranslationX(totalWidth);

            // Adapter setup
            if (movies != null) {
                // A new group adapter is built on every call, flagged true for group rows and
                // given the selected group to mark.
                VodAdapter2 playlistGroupAdapter = new VodAdapter2(this.activity, this.movies, true, selectedGroup, new VodItemListener(this));
                this.groupGrid.setAdapter(playlistGroupAdapter);

                // Position of the currently selected group, -1 if none
                int selectedGroupPosition = -1;
                // Finds the first entry whose description matches; for example, if selectedGroup
                // matches entry 2, row 2 is selected. No match leaves the grid's default
                // selection.
                if (selectedGroup != null) {
                    for (int i = 0; i < movies.size(); ++i) {
                        if (movies.get(i).description.equals(selectedGroup)) {
                            selectedGroupPosition = i;
                            break;
                        }
                    }
                }
                if (selectedGroupPosition != -1) {
                    this.groupGrid.setSelectedPosition(selectedGroupPosition);
                }

                // After 50 ms, slides the panel to translation 0 and keeps the title grid at the
                // panel's width, each over 200 ms.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        groupLayout.animate().translationX(0.0F).setDuration(200L).start();
                        vodGrid.animate().translationX(totalWidth).setDuration(200L).start();
                    }
                }, 50);

                // Every group row selection records its position and name and shows that group's
                // titles, so the title grid follows focus as it moves through the list.
                groupGrid.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
                    @Override
                    public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                        focusedGroupPosition = position;
                        String groupName = movies.get(position).description;
                        selectedGroup = groupName;
                        selectGroup(groupName);
                    }
                });
            }
        }
    }

    /**
     * Builds the stream URL from connectionInfo with the "movie" kind, plot and castList. A null
     * player opens VideoPlayerActivity with a StringPair of channelLogo and the URL under
     * "player_model"; any other value goes to AppUtils.openInExternalPlayer as the player. A null
     * URL shows a toast, and a null item does nothing.
     */
    public void playMovie(ScheduledProgramme channelData, String player) {
        if (channelData != null) {
            String url = AppUtils.buildStreamUrl(this.connectionInfo, "movie", channelData.plot, channelData.castList);
            DebugLog.log();
            if (url != null) {
                if (player == null) {
                    StringPair model = new StringPair();
                    model.first = channelData.channelLogo;
                    model.second = url;
                    Intent playIntent = new Intent(this.activity, VideoPlayerActivity.class);
                    playIntent.putExtra("player_model", model);
                    startActivity(playIntent);
                } else {
                    AppUtils.openInExternalPlayer(this.activity, player, url);
                }
            } else {
                Toast.makeText(this.activity, "Can't plat this movie.", Toast.LENGTH_LONG).show();
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be a MovieSeriesActivity; any other host throws here.
        this.activity = (MovieSeriesActivity) getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, connectionInfo stays null and onCreateView loads nothing.
            this.connectionInfo = bundle.getParcelable("connectionInfoModel");
            String string = getArguments().getString("vod_type");
        }
    }

    /**
     * Header clicks: the menu and search icons ask the activity for other screens, the group name
     * opens the group panel, and sort-by opens a popup of default, A–Z and Z–A options handled by
     * MovieSortOptionListener.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_menu) {
            this.activity.showFragment(5, "");
        } else if (id == R.id.vod_header_iv_search) {
            this.activity.showFragment(4, "movie");
        } else if (id != R.id.vod_header_tv_group_name) {
            if (id == R.id.vod_header_tv_sortby) {
                // Dismisses any open popup so that only one is shown.
                if (this.popupWindow != null) {
                    this.popupWindow.dismiss();
                }
                View popupView = ((LayoutInflater) this.activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_popup, null);
                RecyclerView rvPopup = popupView.findViewById(R.id.recycler_popup);
                rvPopup.setLayoutManager(new LinearLayoutManager(this.activity));
                ArrayList<String> options = new ArrayList<>();
                options.add(this.activity.getString(R.string.sort_default));
                options.add(this.activity.getString(R.string.sort_a_z));
                options.add(this.activity.getString(R.string.sort_z_a));
                // The sort popup covers the screen, and is focusable so the D-pad can reach the
                // options.
                this.popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                PopupAdapter sortOptionAdapter = new PopupAdapter(this.activity, options, new MovieSortOptionListener(this, options, true));
                rvPopup.setAdapter(sortOptionAdapter);
                if (this.popupWindow != null) {
                    this.popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                }
            }
        } else {
            showGroups();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout, binds the views, wires header clicks and focus search, and starts
        // loading only when a connection was passed in.
        View view = inflater.inflate(R.layout.fragment_vod, container, false);

        this.groupLayout = view.findViewById(R.id.ll_group);
        this.menuIcon = view.findViewById(R.id.img_menu);
        this.browseFrame = view.findViewById(R.id.browse_frame);
        LinearLayout vodHeaderWithGroup = view.findViewById(R.id.vod_header_with_group);
        this.groupNameText = view.findViewById(R.id.text_group_name);
        this.optionsLayout = view.findViewById(R.id.vod_ll_header_option);
        this.searchIcon = view.findViewById(R.id.vod_header_iv_search);
        this.groupNameHeader = view.findViewById(R.id.vod_header_tv_group_name);
        this.sortByText = view.findViewById(R.id.vod_header_tv_sortby);
        this.groupGrid = view.findViewById(R.id.recycler_group);
        this.vodGrid = view.findViewById(R.id.vod_recycler);
        this.progressBar = view.findViewById(R.id.progressBar);
        this.noDataText = view.findViewById(R.id.text_no_data);
        RelativeLayout vodMainView = view.findViewById(R.id.rl_content_layout);
        this.menuIcon.setVisibility(View.GONE);
        this.menuIcon.setOnClickListener(this);
        this.searchIcon.setOnClickListener(this);
        this.groupNameHeader.setOnClickListener(this);
        this.sortByText.setOnClickListener(this);


        // Moving focus left or right out of the grid or the icons opens and closes the group
        // panel.
        this.browseFrame.setOnFocusSearchListener(new FocusSearchListener(this));

        if (connectionInfo != null) {
            //call db to get groups and channels

            sortByText.setText(String.format(activity.getString(R.string.str_sort_by_s), activity.getString(R.string.sort_default)));
            // Loads off the main thread; when it finishes, the group panel appears.
            new LoadDataTask().execute();
        }
        return view;
    }


    /**
     * Closes the group panel: the title grid returns to its place and the sort and search header
     * comes back.
     */
    public void hideGroups() {
        int x = groupLayout.getWidth();

        vodGrid.setTranslationX(0.0F);
        groupLayout.setVisibility(View.GONE);
        optionsLayout.setVisibility(View.VISIBLE);
        menuIcon.setVisibility(View.GONE);


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }


    /**
     * Loads groups and titles in the background, then shows either the group panel or the no-data
     * text.
     */
    public class LoadDataTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Built anew on each run, so groups from an earlier load are dropped.
            moviesByGroup = new HashMap<String, List<ScheduledProgramme>>();
            LiveTvRepository liveTvRepository = LiveTvRepository.getInstance(VodFragment.this.activity);
            movies = liveTvRepository.database.movieDao().getRecentSeries(connectionInfo.id);
            // The default categories go in front, in array order, only when the database returned
            // entries. For example, with two default categories, the first database entry moves
            // from position 0 to position 2.
            if (movies.size() > 0) {
                for (int i = 0; i < LiveTvRepository.defaultCategories.length; i++) {
                    ScheduledProgramme categoryData = new ScheduledProgramme();

                    categoryData.description = LiveTvRepository.defaultCategories[i];
                    categoryData.title = LiveTvRepository.defaultCategories[i];
                    movies.add(i, categoryData);
                }
            }
            if (movies != null) {
                for (int i = 0; i < movies.size(); i++) {
                    ScheduledProgramme categoryData = movies.get(i);
                    // The entry's title is the category id for the episode lookup, and the result
                    // is stored under the entry's description.
                    String categoryId = categoryData.title;
                    List<ScheduledProgramme> groupMovies = null;
                    if (categoryId != null) {
                        groupMovies = LiveTvRepository.getInstance(activity).getEpisodes(connectionInfo.id, categoryId);
                        if (groupMovies != null) {
                            moviesByGroup.put(categoryData.description, groupMovies);
                        }
                    }
                }

                // Both tests pass exactly when at least one group got titles; then the first
                // entry's group is preselected.
                if (moviesByGroup.size() > 5 || moviesByGroup.size() > 0) {
                    selectedGroup = movies.get(0).description;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressBar.setVisibility(View.GONE);
            // The group panel is shown only when some group has titles.
            if (moviesByGroup.size() > 0) {
                noDataText.setVisibility(View.GONE);
                DebugLog.log();
                showGroups();
            } else {
                noDataText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Handles only the press of DPAD_UP. It returns true when it moved focus itself
     * and false to let normal handling go on.
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        } else if (keyCode != KeyEvent.KEYCODE_DPAD_UP) {
            return false;
        } else {
            // Up from the first group (position 0) goes to the menu icon, since nothing sits above
            // it in the list. A hidden icon takes no focus, and the key goes on.
            if (this.activity.getCurrentFocus() != null && this.activity.getCurrentFocus().getId() == R.id.linear_group_item && this.focusedGroupPosition == 0) {
                return this.menuIcon.requestFocus();
            } else if (this.activity.getCurrentFocus() == null || this.activity.getCurrentFocus().getId() != R.id.frame_vod || this.focusedVodPosition >= 6) {
                return false;
            } else {
                this.searchIcon.requestFocus();
                return true;
            }
        }
    }


    /**
     * Shows the named group's titles and updates both group labels. A null group or unloaded data
     * does nothing, and a name with no key shows the no-data text.
     */
    public void selectGroup(String group) {
        DebugLog.log();
        HashMap<String, List<ScheduledProgramme>> groups = this.moviesByGroup;
        if (groups != null && group != null) {
            final List<ScheduledProgramme> list = groups.get(group);
            this.currentList = list;
            // Rebuilds the title grid on a later pass of the main looper, outside the caller,
            // which is often the group grid's selection callback.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    showVodList(list);
                }
            });
            this.groupNameText.setText(group);
            this.groupNameHeader.setText(String.format(this.activity.getString(R.string.live_group_s), group));
        }
    }


    /**
     * Replaces the title grid's adapter with one for this list, six titles per row, with the first
     * title selected; an empty or null list shows the no-data text instead.
     */
    private void showVodList(List<ScheduledProgramme> list) {
        if (list != null && list.size() > 0) {
            this.noDataText.setVisibility(View.GONE);
            this.vodGrid.setVisibility(View.VISIBLE);

            this.vodAdapter = new VodAdapter2(this.activity, list, false, this.selectedGroup, new VodAdapter2.VodListener() {
                @Override
                public void onItemLongClick(RecyclerView.ViewHolder holder, ScheduledProgramme item, int index) {
                    showPopupMenu(holder.itemView, item, index);
                }

                @Override
                public void onItemClick(RecyclerView.ViewHolder holder, ScheduledProgramme item, int index) {
                    // Opens the detail screen with the title and the connection, then closes the
                    // host activity.
                    Intent intent = new Intent(activity, VodSeriesInfoActivity.class);
                    intent.putExtra("vod_model", item);
                    intent.putExtra("connectionInfoModel", connectionInfo);
                    startActivity(intent);
                    activity.finish();
                }
            });

            this.vodGrid.setNumColumns(6);
            this.vodGrid.setHorizontalScrollBarEnabled(true);
            this.vodGrid.setAdapter(this.vodAdapter);
            this.vodGrid.setSelectedPosition(0);
            // Keeps focusedVodPosition current for handleKeyDown's first-row check.
            this.vodGrid.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
                @Override
                public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subpositiion) {
                    focusedVodPosition = position;
                }
            });
        } else {
            DebugLog.log();
            this.noDataText.setVisibility(View.VISIBLE);
            this.vodGrid.setVisibility(View.GONE);
        }
    }


    /**
     * Lists video players off the main thread, then shows a popup beside the long-pressed title.
     */
    @SuppressLint("StaticFieldLeak")
    private void showPopupMenu(final View anchor, final ScheduledProgramme movie, final int index) {
        AsyncTask<Void, Void, List<ChannelRef>> asyncTask = new AsyncTask<Void, Void, List<ChannelRef>>() {
            List<ChannelRef> channels;

            @Override
            protected List<ChannelRef> doInBackground(Void... voids) {
                // The list is kept in the field; the null returned here is what onPostExecute
                // receives.
                channels = loadVideoPlayers();
                return null;
            }

            @Override
            protected void onPostExecute(List<ChannelRef> channelRefs) {
                super.onPostExecute(channelRefs);
                if (popupWindow != null) popupWindow.dismiss();
                View popupView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_popup, null);
                RecyclerView rvPopup = popupView.findViewById(R.id.recycler_popup);
                rvPopup.setLayoutManager(new LinearLayoutManager(activity));
                popupWindow = new PopupWindow(popupView, (int) activity.getResources().getDimension(R.dimen.popup_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT, true);
                // The options are Play, then one entry per player package name, then Close. For
                // example, two players give four entries: 0 plays in the app, 1 and 2 pass that
                // package to playMovie, and 3 only dismisses.
                ArrayList<String> options = new ArrayList<>();
                options.add(activity.getString(R.string.longpressed_popup_play));
                if (channels != null)
                    for (int i = 0; i < channels.size(); i++) {
                        options.add(channels.get(i).channelLogo);
                    }
                options.add(activity.getString(R.string.popup_close));
                PopupAdapter sortOptionAdapter = new PopupAdapter(activity, options, new PopupAdapter.PopupListener() {
                    @Override
                    public void onItemClick(PopupAdapter.PopupViewHolder holder, int index) {
                        String player = options.get(index);
                        popupWindow.dismiss();
                        // First entry plays in the app, last entry closes the popup
                        if (index == 0) {
                            playMovie(movie, null);
                        } else if (index != options.size() - 1) {
                            playMovie(movie, player);
                        }
                    }
                });
                rvPopup.setAdapter(sortOptionAdapter);
                if (popupWindow != null && anchor != null) {
                    // Places the popup from the title's centre: half its width to the right and
                    // half its height up.
                    popupWindow.showAsDropDown(anchor, anchor.getWidth() / 2, -(anchor).getHeight()/2);
                }

            }
        };
        asyncTask.execute();

    }


}
