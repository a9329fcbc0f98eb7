/*
 * Shows a stored series catalogue by category: a group list on the left and a six-column grid of
 * the chosen group's series. onCreate reads the connection from the arguments, and onCreateView
 * then starts LoadSeriesTask, which builds the group list and a map from category name to series
 * in the background and opens the group list when done. Selecting a group goes through
 * GroupSelectionListener to selectGroup, which posts showSeries for that group. Header clicks open
 * the group list or a sort popup or ask the activity for another fragment, and handleKeyDown moves
 * D-pad focus up into the header.
 */
package app.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.BrowseFrameLayout;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.PopupAdapter;
import adapter.VodAdapter;
import app.db.dao.LiveTvRepository;
import app.livetv.model.ConnectionInfo;
import app.livetv.model.SeriesModel;
import app.util.DebugLog;
import com.brivetor.app.xtv.activities.MovieSeriesActivity;
import com.brivetor.app.xtv.activities.VodSeriesInfoActivity;
import com.x.iptv.mytvonline2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VodSeriesFragment extends Fragment implements View.OnClickListener {
    public MovieSeriesActivity activity;
    public LinearLayout groupList;
    public LinearLayout headerOptions;
    public VerticalGridView groupGrid;
    public VerticalGridView seriesGrid;
    public ProgressBar progressBar;
    public TextView emptyText;
    public TextView groupNameText;
    public TextView groupNameLabel;
    public TextView sortByText;
    public ImageView menuIcon;
    public ImageView searchIcon;
    public BrowseFrameLayout browseFrame;
    public PopupWindow sortPopup;
    public ConnectionInfo connectionInfo;
    /**
     * Category name of the chosen group, compared with categoryName to find its row in showGroups
     * and passed to both adapters; LoadSeriesTask sets it to the first group.
     */
    public String selectedGroup;
    public List<SeriesModel> currentSeries;
    public List<SeriesModel> groups;
    /**
     * Keys are categoryName, values come from getSeries by categoryId; a group with a null id or a
     * null lookup has no entry, so selecting it shows the empty text.
     */
    public HashMap<String, List<SeriesModel>> seriesByGroup;
    /**
     * Stays -1 until GroupSelectionListener stores a position; handleKeyDown checks for 0, the top
     * group.
     */
    public int selectedGroupIndex = -1;
    /**
     * Updated on each series grid selection; with six columns, values below 6 are the top row.
     */
    public int selectedSeriesIndex = -1;
    public VodAdapter seriesAdapter;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle saved) {
        View v = layoutInflater.inflate(R.layout.fragment_vod, container, false);
        this.groupList = v.findViewById(R.id.ll_group);
        this.menuIcon = v.findViewById(R.id.img_menu);
        this.browseFrame = v.findViewById(R.id.browse_frame);
        LinearLayout headerWithGroup = v.findViewById(R.id.vod_header_with_group);
        this.groupNameText = v.findViewById(R.id.text_group_name);
        this.headerOptions = v.findViewById(R.id.vod_ll_header_option);
        this.searchIcon = v.findViewById(R.id.vod_header_iv_search);
        this.groupNameLabel = v.findViewById(R.id.vod_header_tv_group_name);
        this.sortByText = v.findViewById(R.id.vod_header_tv_sortby);
        this.groupGrid = v.findViewById(R.id.recycler_group);
        this.seriesGrid = v.findViewById(R.id.vod_recycler);
        this.progressBar = v.findViewById(R.id.progressBar);
        this.emptyText = v.findViewById(R.id.text_no_data);
        RelativeLayout contentLayout = v.findViewById(R.id.rl_content_layout);
        // Hidden until the group list opens; HeaderShowTask shows it and hideGroups hides it
        // again.
        this.menuIcon.setVisibility(View.GONE);
        this.menuIcon.setOnClickListener(this);
        this.searchIcon.setOnClickListener(this);
        this.groupNameLabel.setOnClickListener(this);
        this.sortByText.setOnClickListener(this);
        this.browseFrame.setOnFocusSearchListener(new FocusSearchHandler(this));
        // connectionInfo is read in onCreate, which runs first; without it nothing loads and the
        // view stays empty. The null passed to LoadSeriesTask is ignored by its constructor.
        if (this.connectionInfo != null) {
            this.sortByText.setText(String.format(this.activity.getString(R.string.str_sort_by_s), this.activity.getString(R.string.sort_default)));
            new LoadSeriesTask(null).execute();
        }
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = (MovieSeriesActivity) getActivity();
        Bundle bundle = getArguments();
        // Without arguments connectionInfo stays null and onCreateView skips loading.
        if (bundle != null) {
            this.connectionInfo = bundle.getParcelable("connectionInfoModel");
        }
    }

    public final void showGroups() {
        if (this.groups != null) {
            // The series grid is shifted right by the group list's width so the list opened on the
            // left does not cover it; hideGroups sets the shift back to 0.
            float translationX = (float) this.groupList.getWidth();
            DebugLog.log();
            this.groupList.setVisibility(View.VISIBLE);
            this.headerOptions.setVisibility(View.GONE);
            this.seriesGrid.setTranslationX(translationX);
            final List<SeriesModel> finalGroups = this.groups;
            if (finalGroups != null) {
                VodAdapter groupAdapter = new VodAdapter(this.activity, finalGroups, true, this.selectedGroup,new SeriesGroupClickListener(this));
                this.groupGrid.setAdapter(groupAdapter);
                // Finds the first group whose categoryName equals selectedGroup; with no match, or
                // nothing selected yet, the grid keeps its default selection.
                int selectedPosition = -1;
                if (!(this.groups == null || this.selectedGroup == null)) {
                    for (int j = 0; j < this.groups.size(); j++) {
                        if (this.groups.get(j).categoryName.equals(this.selectedGroup)) {
                            selectedPosition = j;
                            break;
                        }
                    }
                }
                if (selectedPosition != -1) {
                    this.groupGrid.setSelectedPosition(selectedPosition);
                }
                // The new Handler uses the calling thread's looper, here the main thread, and
                // shows the menu icon 50 ms later.
                new Handler().postDelayed(new HeaderShowTask(this), 50);
                // The listener gets the same list as the adapter, so a selected position indexes
                // the group that row shows.
                this.groupGrid.setOnChildViewHolderSelectedListener(new GroupSelectionListener(this, finalGroups));
            }
        }
    }

    public final void hideGroups() {
        this.groupList.getWidth();
        // Reverses showGroups: grid back at x 0, header options visible again, menu icon hidden.
        this.seriesGrid.setTranslationX(0.0f);
        this.groupList.setVisibility(View.GONE);
        this.headerOptions.setVisibility(View.VISIBLE);
        this.menuIcon.setVisibility(View.GONE);
    }

    public final void showSeries(List<SeriesModel> series) {
        // selectGroup passes null here when the chosen group has no map entry.
        if (series == null || series.size() <= 0) {
            DebugLog.log();
            this.emptyText.setVisibility(View.VISIBLE);
            this.seriesGrid.setVisibility(View.GONE);
            return;
        }
        this.emptyText.setVisibility(View.GONE);
        this.seriesGrid.setVisibility(View.VISIBLE);
        // Opening a series starts the info screen with the model and connection, then finishes
        // this activity so it leaves the back stack.
        this.seriesAdapter = new VodAdapter(this.activity, series, false, this.selectedGroup,new VodAdapter.VodClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, SeriesModel model, int position) {
                Intent infoIntent = new Intent(VodSeriesFragment.this.activity, VodSeriesInfoActivity.class);
                infoIntent.putExtra("series_model", model);
                infoIntent.putExtra("connectionInfoModel", VodSeriesFragment.this.connectionInfo);
                VodSeriesFragment.this.startActivity(infoIntent);
                VodSeriesFragment.this.activity.finish();
            }
        });
        // Six items per row; handleKeyDown's top-row test depends on this number.
        this.seriesGrid.setNumColumns(6);
        this.seriesGrid.setHorizontalScrollBarEnabled(true);
        this.seriesGrid.setAdapter(this.seriesAdapter);
        this.seriesGrid.setSelectedPosition(0);
        this.seriesGrid.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                VodSeriesFragment.this.selectedSeriesIndex = position;
            }
        });
    }

    @Override
    public void onClick(View v) {
        MovieSeriesActivity movieSeriesActivity;
        int i;
        String tag;
        int id = v.getId();
        // The menu and search icons set the arguments for the single showFragment call at the end;
        // the group and sort labels return from the switch without reaching it.
        if (id == R.id.img_menu) {
            movieSeriesActivity = this.activity;
            i = 5;
            tag = "";
        } else if (id != R.id.vod_header_iv_search) {
            switch (id) {
                case R.id.vod_header_tv_group_name:
                    showGroups();
                    return;
                case R.id.vod_header_tv_sortby:
                    // An open sort popup is dismissed before a new one replaces it, so at most one
                    // is on screen.
                    if (this.sortPopup != null) {
                        this.sortPopup.dismiss();
                    }
                    // Inflated without a parent because the PopupWindow supplies the container.
                    View popupView = ((LayoutInflater) this.activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_popup, null);
                    RecyclerView rv = popupView.findViewById(R.id.recycler_popup);
                    rv.setLayoutManager(new LinearLayoutManager(this.activity));
                    ArrayList sortLabels = new ArrayList();
                    sortLabels.add(this.activity.getString(R.string.sort_default));
                    sortLabels.add(this.activity.getString(R.string.sort_a_z));
                    sortLabels.add(this.activity.getString(R.string.sort_z_a));
                    // The window fills the screen and is focusable so it takes D-pad input.
                    this.sortPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                    // The same label list goes to the adapter and to SeriesSortOptionListener, so
                    // a clicked position maps to the label shown.
                    rv.setAdapter(new PopupAdapter(this.activity, sortLabels, new SeriesSortOptionListener(this, sortLabels, true)));
                    if (this.sortPopup != null) {
                        this.sortPopup.showAtLocation(v, Gravity.CENTER, 0, 0);
                        return;
                    }
                    return;
                default:
                    return;
            }
        } else {
            movieSeriesActivity = this.activity;
            i = 4;
            tag = "series";
        }
        movieSeriesActivity.showFragment(i, tag);
    }

    /**
     * Only handles key-down of DPAD_UP. Returns true when focus was moved here,
     * false to let the caller continue.
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN || keyCode != KeyEvent.KEYCODE_DPAD_UP) {
            return false;
        }
        // From the top group item, Up moves to the menu icon.
        if (this.activity.getCurrentFocus() != null && this.activity.getCurrentFocus().getId() == R.id.linear_group_item && this.selectedGroupIndex == 0) {
            this.menuIcon.requestFocus();
            return true;
        } else if (this.activity.getCurrentFocus() == null || this.activity.getCurrentFocus().getId() != R.id.frame_vod || this.selectedSeriesIndex >= 6) {
            return false;
        } else {
            this.searchIcon.requestFocus();
            return true;
        }
    }

    public final void selectGroup(String group) {
        DebugLog.log();
        // Does nothing before LoadSeriesTask has built the map or when no group name is given.
        if (this.seriesByGroup != null && group != null) {
            final List groupSeries = this.seriesByGroup.get(group);
            this.currentSeries = groupSeries;
            // showSeries is posted to run after the current event on the main looper, while the
            // header texts below change at once.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    VodSeriesFragment.this.showSeries(groupSeries);
                }
            });
            this.groupNameText.setText(group);
            this.groupNameLabel.setText(String.format(this.activity.getString(R.string.live_group_s), group));
        }
    }

    @SuppressLint({"StaticFieldLeak"})
    public class LoadSeriesTask extends AsyncTask<Void, Void, Void> {
        // The argument is neither stored nor used.
        public LoadSeriesTask(FocusSearchHandler focusSearchHandler) {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the main thread before doInBackground, so the progress bar
            // shows for the whole load.
            VodSeriesFragment.this.progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public Void doInBackground(Void... params) {
            List<SeriesModel> byConnection;
            // The map is replaced on the background thread, and onPostExecute reads it afterwards.
            VodSeriesFragment.this.seriesByGroup = new HashMap();
            LiveTvRepository repo = LiveTvRepository.getInstance(VodSeriesFragment.this.activity);
            // Each returned row serves as a group entry whose categoryName and categoryId are read
            // below; the list is changed in place, so it must accept inserts.
            List<SeriesModel> series = repo.database.seriesDao().getRecentMovies(VodSeriesFragment.this.connectionInfo.id);
            // Built-in categories go in front of the stored ones.
            if (series.size() > 0) {
                // Inserting at index i keeps the defaults in array order ahead of the stored rows:
                // with two defaults and rows [A, B] the list becomes [d0, d1, A, B]. Nothing is
                // inserted when the query returns no rows.
                for (int i = 0; i < LiveTvRepository.defaultCategories.length; i++) {
                    SeriesModel groupModel = new SeriesModel();
                    groupModel.categoryName = LiveTvRepository.defaultCategories[i];
                    // Default categories use their name as id, so getSeries is queried with that
                    // name.
                    groupModel.categoryId = LiveTvRepository.defaultCategories[i];
                    series.add(i, groupModel);
                }
            }
            VodSeriesFragment.this.groups = series;
            if (VodSeriesFragment.this.groups != null) {
                int k = 0;
                while (k < VodSeriesFragment.this.groups.size()) {
                    SeriesModel model = VodSeriesFragment.this.groups.get(k);
                    String categoryId = model.categoryId;
                    // Groups whose id is null or whose lookup returns null are skipped, so the map
                    // can hold fewer entries than there are groups.
                    if (!(categoryId == null || (byConnection = LiveTvRepository.getInstance(VodSeriesFragment.this.activity).getSeries(VodSeriesFragment.this.connectionInfo.id, categoryId)) == null)) {
                        VodSeriesFragment.this.seriesByGroup.put(model.categoryName, byConnection);
                    }
                    k++;
                }
                // The two tests together amount to size > 0; the first entry of groups then
                // becomes selectedGroup, which showGroups highlights.
                if (VodSeriesFragment.this.seriesByGroup.size() > 5 || VodSeriesFragment.this.seriesByGroup.size() > 0) {
                    VodSeriesFragment.this.selectedGroup = VodSeriesFragment.this.groups.get(0).categoryName;
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            VodSeriesFragment.this.progressBar.setVisibility(View.GONE);
            // The group list opens only when some group has series; otherwise the empty text is
            // shown.
            if (VodSeriesFragment.this.seriesByGroup.size() > 0) {
                VodSeriesFragment.this.emptyText.setVisibility(View.GONE);
                DebugLog.log();
                VodSeriesFragment.this.showGroups();
                return;
            }
            VodSeriesFragment.this.emptyText.setVisibility(View.VISIBLE);
        }
    }
}
