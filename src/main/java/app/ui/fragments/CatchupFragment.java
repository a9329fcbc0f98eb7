/*
 * Shows catch-up channels sorted into category groups, using one grid for the groups and one for
 * the channels. onActivityCreated reads the connection from the arguments and starts
 * LoadGroupsTask, which reads the stored groups, puts the default categories in front and picks
 * the first entry as selectedGroupName before showGroups fills the group grid. Selecting or
 * clicking a group records its name, updates the header and calls loadCatchupItems, whose task
 * fetches that group's streams and passes them to bindCatchupItems. Clicking a channel opens
 * CatchupActivity again with req_frag 2, the connection, the group name and the chosen channel.
 * selectedGroupName is shared by the load task, both group listeners and the channel click
 * handler.
 */
package app.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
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

import com.brivetor.app.xtv.activities.CatchupActivity;
import com.x.iptv.mytvonline2.R;

import java.util.List;

import adapter.ChannelCatchupAdapter;
import adapter.GroupAdapter;
import app.db.dao.LiveTvRepository;
import app.dialog.AppUtils;
import app.livetv.model.Channel;
import app.livetv.model.ConnectionInfo;
import app.livetv.model.LiveChannelWithEpg;
import app.util.DebugLog;

@SuppressWarnings({"ALL", "TryFinallyCanBeTryWithResources"})
public class CatchupFragment extends Fragment implements View.OnClickListener {

    // Stays -1 until a group row is selected; handleGroupKeyDown treats 0 as meaning the first
    // group has focus.
    int groupPosition = -1;
    CatchupActivity activity;
    ConnectionInfo connectionInfo;

    private TextView groupNameView, noDataView;
    private VerticalGridView vodRecycler;
    private VerticalGridView groupRecycler;
    private ProgressBar loadingBar;
    private int focusedPosition = 0;
    private List<Channel> groups;
    public PopupWindow popup;
    private String selectedGroupName;
    private ImageView menuIcon;

    public CatchupFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_catchup, container, false);

        LinearLayout scrollLay = view.findViewById(R.id.ll_group);
        menuIcon = view.findViewById(R.id.img_menu);
        BrowseFrameLayout browseFrameLayout = view.findViewById(R.id.browse_frame);
        LinearLayout vodHeader = view.findViewById(R.id.vod_header_with_group);
        groupNameView = view.findViewById(R.id.text_group_name);
        vodRecycler = view.findViewById(R.id.vod_recycler);
        groupRecycler = view.findViewById(R.id.recycler_group);
        loadingBar = view.findViewById(R.id.progressBar);
        noDataView = view.findViewById(R.id.text_no_data);
        RelativeLayout contentLayout = view.findViewById(R.id.rl_content_layout);

        menuIcon.setOnClickListener(this);

        // groups is of Channel type


        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be a CatchupActivity, or this cast throws ClassCastException.
        activity = (CatchupActivity) getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Read under the same key that the channel click handler uses when it passes the
            // connection to the next CatchupActivity.
            connectionInfo = bundle.getParcelable("connectionInfoModel");
        }
        // The connection is known from here on, after the view is built.
        if (connectionInfo != null) {
            new LoadGroupsTask().execute();
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    private void bindCatchupItems(final List<LiveChannelWithEpg> catchupModelList) {
        // A null or empty list hides the channel grid and shows the no-data text instead.
        if (catchupModelList != null && catchupModelList.size() > 0) {
            vodRecycler.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);

            final ChannelCatchupAdapter catchupAdapter = new ChannelCatchupAdapter(activity, catchupModelList, (holder, position) -> {
                Intent intent = new Intent(activity, CatchupActivity.class);
                intent.putExtra("req_frag", 2);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("currentlySelectedGroupName", selectedGroupName);
                // Each LiveChannelWithEpg must be Parcelable, or this cast fails when the channel
                // is clicked.
                intent.putExtra("liveChannelWithEpgModel", (Parcelable) catchupModelList.get(position));
                startActivity(intent);
            });

            vodRecycler.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
                @Override
                public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                    focusedPosition = position;
                }
            });


            // In TV mode the leanback grid keeps its own single-column layout; otherwise a
            // LinearLayoutManager replaces it for touch scrolling.
            if (AppUtils.isTvMode(activity)) {
                vodRecycler.setNumColumns(1);

            } else {
                vodRecycler.setLayoutManager(new LinearLayoutManager(activity));
            }
            // A fresh adapter is set on every call, so each group change rebuilds the whole
            // channel list.
            vodRecycler.setAdapter(catchupAdapter);

        } else {
            vodRecycler.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    /*when up arrow is pressed on the first group, move focus to the menu icon*/
    public boolean handleGroupKeyDown(int keyCode, KeyEvent event) {
        // The event is consumed only on the key press, not on its release, and only for D-pad up.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                // Both the id of the focused view and groupPosition must match, so pressing up
                // inside the channel grid or on a later group moves focus normally.
                if (activity.getCurrentFocus() != null && activity.getCurrentFocus().getId() == R.id.group_item && groupPosition == 0) {
                    menuIcon.requestFocus();
                    return true;
                }
            }

        }
        // Returning false lets the host go on with its default key handling.
        return false;
    }

    @SuppressLint("StaticFieldLeak")
    private void loadCatchupItems(final String groupName) {

        // execute runs AsyncTasks one at a time by default, so fast group changes bind their
        // results in call order and the last selection wins.
        new AsyncTask<Void, Void, Void>() {

            List<LiveChannelWithEpg> items;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                LiveTvRepository movieRepo = LiveTvRepository.getInstance(activity);

                // Fetches the streams of the chosen group for this connection on the background
                // thread.
                items = movieRepo.getStreams(connectionInfo.id, groupName);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Runs on the main thread, so the grid views can be touched here.
                bindCatchupItems(items);
            }
        }.execute();
    }


    private void showGroups(final List<Channel> items) {
        DebugLog.log();
        if (items != null && items.size() > 0) {
            groupRecycler.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);

            // Receives the initial selectedGroupName set by LoadGroupsTask so the adapter can mark
            // that group.
            final GroupAdapter groupAdapter = new GroupAdapter(activity, items, selectedGroupName, new GroupAdapter.OnGroupClickListener() {
                @Override
                public void onGroupClick(RecyclerView.ViewHolder holder, Channel item, int position) {
                    DebugLog.log();
                    // A click and a selection change run the same steps, so either one reloads the
                    // channels for that group.
                    selectedGroupName = items.get(position).categoryName;

                    groupNameView.setText(selectedGroupName);
                    loadCatchupItems(selectedGroupName);
                }
            });
            groupRecycler.setAdapter(groupAdapter);

            groupRecycler.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
                @Override
                public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {

                    DebugLog.log();
                    selectedGroupName = items.get(position).categoryName;

                    groupNameView.setText(selectedGroupName);
                    loadCatchupItems(selectedGroupName);

                    // Only selection updates the position that handleGroupKeyDown checks; a click
                    // does not.
                    groupPosition = position;
                }
            });

        } else {
            groupRecycler.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }
    }


    @SuppressLint("StaticFieldLeak")
    private class LoadGroupsTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows only the spinner while groups load; showGroups later decides between the grid
            // and the no-data text.
            loadingBar.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
            groupRecycler.setVisibility(View.GONE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            LiveTvRepository movieRepo = LiveTvRepository.getInstance(activity);
            // Returns the stored groups for this connection as Channel rows, using only their
            // categoryName.
            groups = movieRepo.database.channelDao().getAllGroups(connectionInfo.id);

            // the default categories are put in front of the stored groups
            if (groups.size() > 0){
                // Inserting at index i keeps the array order: with two defaults d0, d1 and stored
                // groups [A, B], the list becomes [d0, d1, A, B]. When no groups are stored, no
                // defaults are added.
                for ( int i = 0; i < LiveTvRepository.defaultCategories.length; i++) {
                    Channel group = new Channel();
                    group.categoryName = LiveTvRepository.defaultCategories[i];
                    group.categoryName = LiveTvRepository.defaultCategories[i];
                    groups.add(i, group);
                }
            }
            if (groups != null && groups.size() > 0) {
                // Set on the background thread before showGroups runs, so the adapter gets the
                // first entry as its initial selection.
                selectedGroupName = groups.get(0).categoryName;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            loadingBar.setVisibility(View.GONE);

            // Runs on the main thread after the load, so hiding the spinner and building the grid
            // are safe here.
            showGroups(groups);
        }
    }

    @Override
    public void onClick(View view) {
        // The menu icon asks the host activity to load fragment 3 with an empty argument.
        if (view.getId() == R.id.img_menu) {
            activity.loadFragment(3, "");
        }

    }
}
