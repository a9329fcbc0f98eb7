/*
 * Runs the live-TV screen that sits over a player view. It builds the group and channel lists,
 * shows an info panel with the selected channel's current and next programme, and sends
 * remote-control keys and button clicks either to overlays or to other tabs of the host activity.
 * Channel data comes from the activity's cached channelGroups map or from a background repository
 * query in loadChannels, and both paths end in showChannels and showProgramInfo. The fragment
 * reads and writes state on the host LiveTVActivity directly: selectedChannelItem,
 * selectedChannelId, channels and channelGroups. The visibility of channelFrame, groupList and
 * infoPanel acts as overlay state, and handleKey, showOverlay and hideChannelList step between
 * those states.
 */
package app.ui.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.leanback.widget.OnChildSelectedListener;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brivetor.app.xtv.MyApplication;
import com.brivetor.app.xtv.activities.LiveTVActivity;
import com.brivetor.app.xtv.views.FuncIcon;
import com.brivetor.app.xtv.views.LiveVerticalGridView;
import com.x.iptv.mytvonline2.R;

import adapter.ChannelAdapter;
import adapter.GroupAdapter;
import app.db.dao.LiveTvRepository;
import app.dialog.AppUtils;
import app.dialog.Dialogs;
import app.dialog.PathSelectedListener;
import app.dialog.PermissionHelper;
import app.livetv.model.Channel;
import app.livetv.model.ConnectionInfo;
import app.livetv.model.EpgModel;
import app.livetv.model.LiveChannelWithEpg;
import app.util.DebugLog;
import app.helpers.InputValidator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Must be hosted by a LiveTVActivity, because onCreate casts the host and almost every later
 * method dereferences it.
 */
public class LiveTvFragment extends Fragment implements View.OnClickListener {

    /**
     * What HideViewRunnable hides the channel-number panel of.
     */
    public static class PlayerHolder {
        public final LiveTvFragment fragment;
        public final View player;

        public PlayerHolder(LiveTvFragment fragment, View player) {
            this.fragment = fragment;
            this.player = player;
        }
    }
    /**
     * Write access to external storage is the only permission checked before recording. The record
     * click handler assigns this array to a PermissionHelper.
     */
    public static String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    /**
     * The no-argument constructor binds this Handler to the looper of the thread that builds the
     * fragment. It is used only to schedule and cancel hideInfoTask.
     */
    public Handler handler = new Handler();
    public LiveTVActivity activity;
    public View playerView;

    public ProgressBar progressBar;
    public LinearLayout topCategoryLayout;
    public TextView topCategoryName;
    public LiveVerticalGridView groupList;
    public LiveVerticalGridView channelList;
    public RelativeLayout channelNumberLayout;
    public FrameLayout channelFrame;
    public TextView noDataText;
    public TextView channelNumberText;
    public TextView channelNotFoundText;
    public View channelNumberView;

    /**
     * Holds the digits typed so far when jumping to a channel by number. handleKey appends one
     * digit per key press and treats an empty value as the start of a new entry.
     */
    public String numberInput = "";
    public ConnectionInfo connectionInfo;

    public FuncIcon channelButton, epgButton, historyButton, settingsButton, searchButton, lockButton, menuButton;
    public FuncIcon favButton;
    public FuncIcon recButton;

    public RelativeLayout infoPanel;
    public ImageView channelLogo;
    public TextView channelNumber, channelName;
    public ProgressBar epgProgress;
    public ImageView infoLeftArrow, infoRightArrow;
    public TextView currentEpgTime, currentEpgName;
    public TextView nextEpgTime, nextEpgName;
    public TextView noEpgText;

    /**
     * loadProgram schedules this task five seconds after it shows a channel found by number. Any
     * pending copy is removed first, so repeated lookups restart the delay instead of stacking.
     */
    public Runnable hideInfoTask = new Runnable() {
        @Override
        public void run() {
            infoPanel.setVisibility(View.GONE);
        }
    };

    /**
     * Kept so that a new loadChannels call can cancel a load that is still running. Only the most
     * recent group load is tracked.
     */
    public AsyncTask<Void, Void, Void> groupLoadTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if any other activity hosts the fragment.
        activity = (LiveTVActivity) getActivity();

        if (getArguments() != null) {
            // Without arguments connectionInfo stays null, and loadChannels then queries nothing
            // and ends with an empty channel list.
            connectionInfo = getArguments().getParcelable("connectionInfoModel");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_live, container, false);

        playerView = view.findViewById(R.id.vlc_player);
        progressBar = view.findViewById(R.id.progressBar_main);
        topCategoryLayout = view.findViewById(R.id.linear_top_category);

        ImageView leftRightIcon = view.findViewById(R.id.iv_left_right);
        topCategoryName = view.findViewById(R.id.text_top_category_name);
        groupList = view.findViewById(R.id.recycler_group);
        channelList = view.findViewById(R.id.recycler_channels);
        channelFrame = view.findViewById(R.id.frame_recycler_channel);
        noDataText = view.findViewById(R.id.text_no_data);

        channelButton = view.findViewById(R.id.live_button_channel);
        epgButton = view.findViewById(R.id.live_button_epg);
        historyButton = view.findViewById(R.id.live_button_history);
        settingsButton = view.findViewById(R.id.live_button_setting);
        searchButton = view.findViewById(R.id.live_button_search);
        lockButton = view.findViewById(R.id.live_button_lock);
        favButton = view.findViewById(R.id.live_button_fav);
        recButton = view.findViewById(R.id.live_button_rec);
        menuButton = view.findViewById(R.id.live_main_menu);

        infoPanel = view.findViewById(R.id.relative_info);
        LinearLayout epgInfoLayout = view.findViewById(R.id.linear_epg_info);
        channelLogo = view.findViewById(R.id.main_channel_logo);
        channelNumber = view.findViewById(R.id.main_channel_no);
        channelName = view.findViewById(R.id.main_tv_channel_name);
        epgProgress = view.findViewById(R.id.live_info_epg_progress);
        RelativeLayout liveInfoLayout = view.findViewById(R.id.live_info_layout);

        infoLeftArrow = view.findViewById(R.id.live_info_left);
        infoRightArrow = view.findViewById(R.id.live_info_right);

        currentEpgTime = view.findViewById(R.id.live_info_cur_epg_time);
        currentEpgName = view.findViewById(R.id.live_info_cur_epg_name);
        nextEpgTime = view.findViewById(R.id.live_info_next_epg_time);
        nextEpgName = view.findViewById(R.id.live_info_next_epg_name);
        noEpgText = view.findViewById(R.id.live_info_no_epg);

        channelNumberLayout = view.findViewById(R.id.rl_channel_by_number);
        channelNumberText = view.findViewById(R.id.tv_channel_by_number);
        channelNumberView = view.findViewById(R.id.view_channel_by_number);
        channelNotFoundText = view.findViewById(R.id.text_channel_by_number_not_found);

        // Sets the initial labels and icons. showProgramInfo later swaps the favourite and lock
        // icons to match the selected channel.
        menuButton.setFuncInfo(activity.getDrawable(R.drawable.ic_menu), "Main Menu", null);
        channelButton.setFuncInfo(activity.getDrawable(R.drawable.ic_channellist), "Channel", null);
        epgButton.setFuncInfo(activity.getDrawable(R.drawable.ic_epggrid), "EPG", null);
        historyButton.setFuncInfo(activity.getDrawable(R.drawable.ic_history), "History", null);
        settingsButton.setFuncInfo(activity.getDrawable(R.drawable.ic_settings), "Settings", null);
        searchButton.setFuncInfo(activity.getDrawable(R.drawable.ic_search), "Search", null);
        lockButton.setFuncInfo(activity.getDrawable(R.drawable.ic_lock), "Lock", null);
        favButton.setFuncInfo(activity.getDrawable(R.drawable.ic_favorite), "Favourite", null);
        recButton.setFuncInfo(activity.getDrawable(R.drawable.ic_recplay), "Recording", null);

        // The fragment is the one click listener for all these views, and onClick dispatches on
        // the view id.
        channelButton.setOnClickListener(LiveTvFragment.this);
        epgButton.setOnClickListener(LiveTvFragment.this);
        historyButton.setOnClickListener(LiveTvFragment.this);
        settingsButton.setOnClickListener(LiveTvFragment.this);
        searchButton.setOnClickListener(LiveTvFragment.this);
        lockButton.setOnClickListener(LiveTvFragment.this);
        favButton.setOnClickListener(LiveTvFragment.this);
        recButton.setOnClickListener(LiveTvFragment.this);

        infoLeftArrow.setOnClickListener(LiveTvFragment.this);
        infoRightArrow.setOnClickListener(LiveTvFragment.this);
        menuButton.setOnClickListener(LiveTvFragment.this);

        topCategoryName.setOnClickListener(LiveTvFragment.this);
        playerView.setOnClickListener(LiveTvFragment.this);

        // Starts with the info panel hidden and shows the group the activity last selected.
        // selectGroup does nothing when selectedChannelId is null.
        hideInfoPanel();
        selectGroup(activity.selectedChannelId);
        return view;
    }

    @SuppressLint("StaticFieldLeak")
    public final void loadChannels(final String groupName) {
        // cancel(true) may interrupt the worker thread. A cancelled AsyncTask calls onCancelled
        // instead of onPostExecute, so its results never reach the lists.
        if (groupLoadTask != null && groupLoadTask.getStatus() == AsyncTask.Status.RUNNING) {
            groupLoadTask.cancel(true);
        }

        groupLoadTask = new AsyncTask<Void, Void, Void>() {

            // Written on the worker thread and read in onPostExecute. It stays null when
            // connectionInfo is null.
            private List<LiveChannelWithEpg> channels;

            @Override
            protected Void doInBackground(Void... voids) {
                if (connectionInfo != null) {
                    // Queries the repository for this connection id and group name off the main
                    // thread.
                    channels = LiveTvRepository.getInstance(activity).getMovies(connectionInfo.id, groupName);
                }
                DebugLog.trace();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                progressBar.setVisibility(View.GONE);
                // If nothing is selected yet, the last played item is chosen, or else the group's
                // first channel, and it is passed to the activity with the current group id.
                // Example: on a first launch with no history, channels.get(0) is selected.
                if (channels != null && channels.size() > 0) {
                    if (activity.selectedChannelItem == null) {
                        activity.selectedChannelItem = activity.lastPlayedItem != null ? activity.lastPlayedItem : channels.get(0);
                        activity.selectChannel(activity.selectedChannelItem, activity.selectedChannelId);
                    }
                }
                // Runs even when the group is empty, so the panel shows whatever the activity
                // already holds. showProgramInfo returns early on null.
                showProgramInfo(activity.selectedChannelItem);
                // A null or empty list makes showChannels hide the grid and show the no-data text.
                showChannels(channels);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
            }
        };

        groupLoadTask.execute();
    }


    public final void showChannels(final List<LiveChannelWithEpg> channels) {
        // A one-element array lets the anonymous listener below replace the highlighted view. It
        // holds the name view that was last marked selected.
        final View[] selectedRef = {null};

        if (channels == null || channels.size() <= 0) {
            channelList.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
        } else {
            channelList.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);
            ChannelAdapter adapter = new ChannelAdapter(activity, channels, activity.selectedChannelItem,false, new ChannelAdapter.OnChannelClickListener() {
                @Override
                public void onChannelClick(RecyclerView.ViewHolder item, Channel clickedChannel, int position) {
                    DebugLog.trace();

                    // The position indexes the same channels list the adapter was built from, so
                    // the activity gets the item of the clicked row. The group comes from the
                    // clicked Channel's categoryName.
                    activity.selectChannel(channels.get(position), clickedChannel.categoryName);
                    showProgramInfo(channels.get(position));
                }
            });
            channelList.setLoop(false);
            channelList.setAdapter(adapter);
            channelList.setOnChildSelectedListener(new OnChildSelectedListener() {
                @Override
                public void onChildSelected(ViewGroup parent, View view, int position, long id) {
                    DebugLog.trace();
                }
            });

            // A result of -1 means the selected item is not in this group, and the grid keeps its
            // default position.
            int selectedPos = activity.indexOfSelectedItem(channels);
            if (selectedPos != -1) {
                channelList.setSelectedPosition(selectedPos);
            }

            // keep only the currently selected row highlighted
            channelList.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
                @Override
                public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                    if (selectedRef[0] != null) {
                        selectedRef[0].setSelected(false);
                    }
                    // The cast holds because the adapter set just above builds every child holder
                    // of this grid.
                    selectedRef[0] = ((ChannelAdapter.ChannelViewHolder) child).nameView;
                    selectedRef[0].setSelected(true);
                }
            });

        }
    }

    public final void showProgramInfo(LiveChannelWithEpg channel) {
        // Returns early when called with nothing selected, for example after loadChannels on an
        // empty group, or when there is no activity.
        if (channel == null || activity == null) return;

        Channel channelData = channel.liveTvModel;
        channelNumber.setText(String.valueOf(channelData.num));
        channelName.setText(channelData.name);

        // These icons follow the flags on the channel model. After a favourite or lock change,
        // either this method must run again or the button must be updated directly, as
        // updateParentalLock does.
        if (channel.liveTvModel.favourite) {
            favButton.setFuncInfo(activity.getDrawable(R.drawable.ic_favorite_active), "Favourite", null);
        } else {
            favButton.setFuncInfo(activity.getDrawable(R.drawable.ic_favorite), "Favourite", null);
        }
        if (channel.liveTvModel.parentalControl) {
            lockButton.setFuncInfo(activity.getDrawable(R.drawable.ic_parent_lock_svg), "Lock", null);
        } else {
            lockButton.setFuncInfo(activity.getDrawable(R.drawable.ic_parent_unlock_svg), "Lock", null);
        }


        // The TV icon is shown while the logo loads and again if loading fails.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.live_icon_tv);
        requestOptions.error(R.drawable.live_icon_tv);

        Glide.with(activity)
                .load(channelData.streamIcon)
                .apply(requestOptions)
                .into(channelLogo);

        List<EpgModel> epgList = channel.epgList;
        if (epgList != null && epgList.size() > 0) {
            noEpgText.setVisibility(View.GONE);
            nextEpgName.setVisibility(View.VISIBLE);
            nextEpgTime.setVisibility(View.VISIBLE);
            currentEpgName.setVisibility(View.VISIBLE);
            currentEpgTime.setVisibility(View.VISIBLE);
            // One time format from AppUtils is used for both the current and the next slot.
            SimpleDateFormat sdf = AppUtils.getTimeFormat(activity);

            // Counts the slots filled so far: 0 means current is still empty, and 1 means next is
            // the slot to fill.
            int index = 0;
            // Relies on epgList being in time order. Programmes that have already ended are
            // skipped, the first remaining one is "current" and the second is "next". Example: at
            // 10:30, with 9-10, 10-11 and 11-12 in the list, current is 10-11 and next is 11-12.
            // A slot left unfilled shows nothing.
            currentEpgName.setText("");
            currentEpgTime.setText("");
            epgProgress.setProgress(0);
            nextEpgName.setText("");
            nextEpgTime.setText("");
            for (int i = 0; i < channel.epgList.size(); i++) {
                EpgModel item = channel.epgList.get(i);
                // A programme whose end time equals the offset-adjusted current time counts as
                // already finished.
                if (item.endTime <= AppUtils.getTimeMillisWithOffset()) {
                    continue;
                }

                if (index == 0) {
                    index++;
                    currentEpgName.setText(item.programmeTitle);
                    currentEpgTime.setText(String.format("%s - %s", sdf.format(item.startTime), sdf.format(item.endTime)));

                    // Progress is measured in milliseconds. Example: a 10:00–11:00 programme at
                    // 10:30 gives a max of 3,600,000 and a progress of 1,800,000, half the bar.
                    // The int casts stay exact for spans up to about 24.8 days. If the first
                    // unfinished programme has not started yet, current is negative and
                    // ProgressBar clamps it to zero.
                    long duration = item.endTime - item.startTime;
                    long current = AppUtils.getTimeMillisWithOffset() - item.startTime;

                    epgProgress.setMax((int) duration);
                    epgProgress.setProgress((int) current);
                } else if (index == 1) {
                    nextEpgName.setText(item.programmeTitle);
                    nextEpgTime.setText(String.format("%s - %s", sdf.format(item.startTime), sdf.format(item.endTime)));
                    // Stops as soon as both slots are set, so later entries are never read.
                    break;
                }
            }
        } else {
            noEpgText.setVisibility(View.VISIBLE);
            nextEpgName.setVisibility(View.GONE);
            nextEpgTime.setVisibility(View.GONE);
            currentEpgName.setVisibility(View.GONE);
            currentEpgTime.setVisibility(View.GONE);
        }
    }

    /**
     * Treats the Channel at the given index as a group: its categoryName becomes the title and is
     * passed to selectGroup. When categoryName is non-null, selectGroup then overwrites the title
     * with the formatted group label. An index outside the list throws IndexOutOfBoundsException.
     */
    public final void showChannelTitle(final List<Channel> channels, int index) {
        final Channel channelInfo = channels.get(index);
        topCategoryName.setText(channelInfo.categoryName);
        selectGroup(channelInfo.categoryName);
    }

    /**
     * Returns true when the key is consumed. Digit keys always return true, and each D-pad case
     * returns whatever its branch or helper reports. Keys not listed return false.
     */
    public boolean handleKey(int keyCode) {
        DebugLog.trace();
        switch (keyCode) {
            case KeyEvent.KEYCODE_0:
            case KeyEvent.KEYCODE_1:
            case KeyEvent.KEYCODE_2:
            case KeyEvent.KEYCODE_3:
            case KeyEvent.KEYCODE_4:
            case KeyEvent.KEYCODE_5:
            case KeyEvent.KEYCODE_6:
            case KeyEvent.KEYCODE_7:
            case KeyEvent.KEYCODE_8:
            case KeyEvent.KEYCODE_9:
                DebugLog.trace();

                // A new entry starts when the number panel is hidden or nothing has been typed.
                // The other overlays are hidden, the panel is shown without the not-found message,
                // and a SeekInputRunnable is posted for three seconds later. Later digits of the
                // same entry post nothing more.
                if (channelNumberLayout.getVisibility() == View.GONE || TextUtils.isEmpty(numberInput)) {
                    infoPanel.setVisibility(View.GONE);
                    channelFrame.setVisibility(View.GONE);

                    channelNumberLayout.setVisibility(View.VISIBLE);
                    channelNumberView.setVisibility(View.GONE);
                    channelNotFoundText.setVisibility(View.GONE);

                    // A fresh Handler is used here, so this callback cannot be removed through the
                    // handler field.
                    new Handler().postDelayed(new SeekInputRunnable(this), 3000);
                }

                // Maps the key code to its digit. Example: KEYCODE_7 gives 7, and if numberInput
                // is already "1" the panel then shows "17".
                int number = -1;
                if (keyCode == KeyEvent.KEYCODE_0)
                    number = 0;

                if (keyCode == KeyEvent.KEYCODE_1)
                    number = 1;

                if (keyCode == KeyEvent.KEYCODE_2)
                    number = 2;

                if (keyCode == KeyEvent.KEYCODE_3)
                    number = 3;

                if (keyCode == KeyEvent.KEYCODE_4)
                    number = 4;

                if (keyCode == KeyEvent.KEYCODE_5)
                    number = 5;

                if (keyCode == KeyEvent.KEYCODE_6)
                    number = 6;

                if (keyCode == KeyEvent.KEYCODE_7)
                    number = 7;

                if (keyCode == KeyEvent.KEYCODE_8)
                    number = 8;

                if (keyCode == KeyEvent.KEYCODE_9)
                    number = 9;


                if (number != -1) {
                    numberInput = numberInput + String.valueOf(number);
                    channelNumberText.setText(numberInput);
                }

                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:

                // Left opens the overlays one layer per press; see showOverlay.
                return showOverlay();
            case KeyEvent.KEYCODE_DPAD_RIGHT:

                // Right closes one layer per press, or leaves for tab 7 when no layer is open.
                return hideChannelList();
            case KeyEvent.KEYCODE_DPAD_DOWN:

                // With the Classic list type, Down with no overlay open switches to tab 2 instead
                // of opening the in-player overlay. With an overlay open, the key is left
                // unhandled.
                if (MyApplication.getInstance().getPreferences().getListType().equals("Classic")) {
                    if (channelFrame.getVisibility() == View.GONE &&
                            infoPanel.getVisibility() == View.GONE) {
                        activity.switchTab(2);
                        return true;
                    }
                    return false;
                }
                if (channelFrame.getVisibility() == View.GONE &&
                        infoPanel.getVisibility() == View.GONE) {
                    return showOverlay();
                }
                return false;


            case KeyEvent.KEYCODE_DPAD_CENTER:
                // Center opens the info panel only when neither the panel nor the channel frame is
                // showing.
                return showInfoPanel();

        }
        return false;
    }

    /**
     * Returns whether anything was hidden, so key handlers can report the key as consumed.
     */
    public final boolean hideInfoPanel() {
        if (infoPanel.getVisibility() == View.VISIBLE) {
            infoPanel.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    public final boolean showInfoPanel() {
        DebugLog.trace();
        if (channelFrame.getVisibility() == View.GONE &&
                infoPanel.getVisibility() == View.GONE) {
            infoPanel.setVisibility(View.VISIBLE);
            // Focus moves to the channel button so that D-pad navigation starts inside the panel.
            channelButton.requestFocus();
            return true;
        }
        return false;
    }

    /**
     * Closes the outermost layer first: the group list, then the channel frame with its title bar.
     * With nothing open, it switches to tab 7. Example: with groups and channels both showing, the
     * first call hides only the groups and a second call hides the channels.
     */
    public final boolean hideChannelList() {
        if (groupList.getVisibility() == View.VISIBLE) {
            groupList.setVisibility(View.GONE);
            return true;
        }

        if (channelFrame.getVisibility() == View.VISIBLE) {
            channelFrame.setVisibility(View.GONE);
            topCategoryLayout.setVisibility(View.GONE);
            return true;
        }


        if (channelFrame.getVisibility() == View.GONE &&
                infoPanel.getVisibility() == View.GONE) {
            infoPanel.setVisibility(View.GONE);
            activity.switchTab(7);

            return true;
        }

        // This branch is reached only when infoPanel is not GONE, because the branch above handles
        // the hidden case. It leaves for tab 7 only if focus is on the info layout.
        if ((channelFrame.getVisibility() == View.GONE) &&
                (activity.getCurrentFocus() != null && activity.getCurrentFocus().getId() == R.id.live_info_layout)) {
            infoPanel.setVisibility(View.GONE);
            activity.switchTab(7);
            return true;
        }
        return false;
    }

    /**
     * Opens one layer per call, the reverse of hideChannelList. With nothing open, it shows the
     * channel frame for the current group. With the info layout focused, it swaps the panel for
     * the channel frame. With channels showing and groups hidden, it builds and shows the group
     * list. It returns false when no step applies.
     */
    public final boolean showOverlay() {
        if (channelFrame.getVisibility() == View.GONE &&
                infoPanel.getVisibility() == View.GONE) {

            // Refreshes the channel list for the activity's current group before making it
            // visible.
            selectGroup(activity.selectedChannelId);
            topCategoryLayout.setVisibility(View.VISIBLE);
            channelFrame.setVisibility(View.VISIBLE);
            return true;
        }

        if (channelFrame.getVisibility() == View.GONE &&
                activity.getCurrentFocus() != null &&
                activity.getCurrentFocus().getId() == R.id.live_info_layout) {

            infoPanel.setVisibility(View.GONE);
            selectGroup(activity.selectedChannelId);
            topCategoryLayout.setVisibility(View.VISIBLE);
            channelFrame.setVisibility(View.VISIBLE);
            return true;
        }

        if (channelFrame.getVisibility() == View.VISIBLE &&
                activity.getCurrentFocus() != null &&
                groupList.getVisibility() == View.GONE) {

            // The group adapter is rebuilt from activity.channels each time this step runs, using
            // the activity's current group id as the selection.
            String groupId = activity.selectedChannelId;
            List<Channel> list = activity.channels;
            if (list != null) {
                DebugLog.trace();

                GroupAdapter adapter = new GroupAdapter(activity, list, groupId, new LiveGroupClickListener(this, list));
                groupList.setLoop(false);
                groupList.setAdapter(adapter);

                //select proper item
                int pos = activity.indexOfChannelId();
                // A result of -1 leaves the grid at its default position when the current group is
                // not found.
                if (pos != -1)
                    groupList.setSelectedPosition(pos);

                groupList.setOnChildViewHolderSelectedListener(new ItemSelectionListener(this, list));
            }

            // The grid is shown even when activity.channels is null, and then keeps any adapter
            // set by an earlier call.
            groupList.setVisibility(View.VISIBLE);


            return true;
        }
        return false;
    }


    /**
     * Uses the activity's cached channelGroups map when it has entries, and otherwise calls
     * loadChannels to query the repository. A group missing from a non-empty map yields null,
     * which shows the no-data text. A null groupId only hides the info panel.
     */
    public final void selectGroup(final String groupId) {
        hideInfoPanel();
        DebugLog.trace();

        if (groupId != null) {
            // The title is built from the live_group_s string resource with the group id as its
            // argument.
            topCategoryName.setText(String.format(activity.getString(R.string.live_group_s), groupId));

            //channels already populated
            if (activity.channelGroups != null && activity.channelGroups.size() > 0) {

                List<LiveChannelWithEpg> channels = activity.channelGroups.get(groupId);

                showChannels(channels);
            } else {
                loadChannels(groupId);
            }
        }
    }

    @Override
    public void onClick(View v) {
        DebugLog.trace();

        switch (v.getId()) {
            case R.id.live_button_channel:
                hideInfoPanel();
                // With the Classic list type, tab 2 opens instead of the overlay, as with the Down
                // key in handleKey.
                if (MyApplication.getInstance().getPreferences().getListType().equals("Classic")) {
                    activity.switchTab(2);
                    return;
                }

                showOverlay();
                break;

            case R.id.live_button_epg:
                hideInfoPanel();
                activity.switchTab(3);
                break;

            case R.id.live_button_history:
                hideInfoPanel();
                activity.switchTab(4);
                break;

            case R.id.live_button_search:
                hideInfoPanel();
                activity.switchTab(5);
                break;

            case R.id.live_button_lock:
                // The button toggles: the action string depends on the channel's current
                // parentalControl flag. requestParentalLock needs a stored parental password and
                // shows a dialog before anything changes.
                Channel channelModel = activity.selectedChannelItem.liveTvModel;
                String action = channelModel.parentalControl ? "remove_parental_control" : "add_parental_control";
                requestParentalLock(action, channelModel);
                break;
            case R.id.live_button_fav:
                Channel favouriteChannel = activity.selectedChannelItem.liveTvModel;
                // The action is "remove" when the channel is already a favourite and "add"
                // otherwise.
                String favouriteAction = favouriteChannel.favourite ? "remove" : "add";
                new FavouriteTask(this, favouriteAction, favouriteChannel).execute();
                break;
            case R.id.live_button_rec:
                hideInfoPanel();
                // Recording starts here only if no permission is missing. Otherwise a runtime
                // request is made with request code 1001.
                boolean isGranted = false;
                PermissionHelper permissionHelper = PermissionHelper.createFor(activity);
                permissionHelper.permissions = storagePermissions;

                boolean hasMissingPermission = false;
                // Below API 23 permissions are granted at install time, so the check is skipped
                // and hasMissingPermission stays false.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    for (String permission : permissionHelper.permissions) {
                        if (ContextCompat.checkSelfPermission(permissionHelper.activity, permission) != PackageManager.PERMISSION_GRANTED) {
                            hasMissingPermission = true;
                            break;
                        }
                    }
                }

                if (hasMissingPermission) {
                    // Collects only the permissions that are still missing, so the request does
                    // not ask again for ones already granted.
                    List<String> permissionsNotGranted = new ArrayList<>();
                    for (String permission : permissionHelper.permissions) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                && permissionHelper.activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                            permissionsNotGranted.add(permission);
                        }
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        permissionHelper.activity.requestPermissions(permissionsNotGranted.toArray(new String[permissionsNotGranted.size()]), 1001);
                    }
                } else {
                    isGranted = true;
                }
                if (isGranted) {
                    startRecording();
                }
                break;
            case R.id.live_main_menu:
                hideInfoPanel();
                activity.switchTab(6);
                break;

            case R.id.text_top_category_name:
                // The category title toggles the group list: it hides the list if open, and
                // otherwise opens the next overlay layer.
                if (groupList.getVisibility() == View.VISIBLE) {
                    hideChannelList();
                } else {
                    showOverlay();
                }
                break;
            case R.id.live_info_left:
                infoPanel.setVisibility(View.GONE);
                showOverlay();
                break;
            case R.id.vlc_player:
                // Tapping the player closes the list if it is showing, and otherwise opens the
                // info panel.
                if (channelFrame.getVisibility() == View.VISIBLE) {
                    hideChannelList();
                } else {
                    showInfoPanel();
                }
                break;
        }
    }

    /**
     * Builds a file name from the selected channel's name with an .mp4 extension and a live stream
     * URL with a ts extension, then hands both to the recording dialog. Needs a selected channel
     * and connectionInfo.
     */
    public final void startRecording() {
        String name = InputValidator.buildFileName(new StringBuilder(), activity.selectedChannelItem.liveTvModel.name, ".mp4");
        String streamUrl = AppUtils.buildStreamUrl(connectionInfo, "live", activity.selectedChannelItem.liveTvModel.streamId, "ts");
        Dialogs.showStartRecordingDialog(activity, name, streamUrl);
    }

    @SuppressLint("StaticFieldLeak")
    public final void updateParentalLock(final String action, final Channel channel) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                if (action.equalsIgnoreCase("add_parental_control")) {
                    LiveTvRepository.getInstance(activity).updateLiveTvVisibility(channel.connectionId, channel.streamId, true);
                    // Changing the shared Channel object means showProgramInfo and the next lock
                    // click see the new state without a reload.
                    channel.parentalControl = true;
                } else {
                    LiveTvRepository.getInstance(activity).updateLiveTvVisibility(channel.connectionId, channel.streamId, false);
                    channel.parentalControl = false;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                if (action.equalsIgnoreCase("add_parental_control")) {
                    lockButton.setFuncInfo(activity.getDrawable(R.drawable.ic_parent_lock_svg), "Lock", null);
                } else {
                    lockButton.setFuncInfo(activity.getDrawable(R.drawable.ic_parent_unlock_svg), "Lock", null);
                }
            }
        }.execute();
    }

    public final void requestParentalLock(final String action, final Channel channel) {
        // The dialog opens only when a parental password is stored. The lock change runs from the
        // dialog's listener.
        if (MyApplication.getInstance().getPreferences().getParentalControlPassword() != null) {
            hideInfoPanel();
            Dialogs.showParentControlDialog(activity, new PathSelectedListener() {
                @Override
                public void onPathSelected(final Dialog dialog, String path) {
                    updateParentalLock(action, channel);
                }
            });
        } else {
            Toast.makeText(activity, "Please set parental password from setting.", Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes the result to a new PermissionHelper, whose callback starts recording.
        PermissionHelper permissionHelper = PermissionHelper.createFor(activity);
        permissionHelper.onRequestPermissionsResult(requestCode, grantResults, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                startRecording();
            }
        });
    }

    /**
     * Looks up one stream by id for the jump-by-number feature. If found, it hides the number
     * panel, makes the stream the selected item, shows its info for five seconds, loads its group
     * and tells the activity. If not found, the not-found message shows for two seconds.
     */
    @SuppressLint("StaticFieldLeak")
    public final void loadProgram(final long streamId) {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            private LiveChannelWithEpg liveChannelWithEpg;

            @Override
            protected Void doInBackground(Void... voids) {
                liveChannelWithEpg = LiveTvRepository.getInstance(activity).getStream(connectionInfo.id, streamId);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                DebugLog.trace();

                if (liveChannelWithEpg != null) {
                    channelNumberLayout.setVisibility(View.GONE);
                    // The assignment makes the found stream the activity's selected item before it
                    // is displayed.
                    showProgramInfo(activity.selectedChannelItem = liveChannelWithEpg);
                    infoPanel.setVisibility(View.VISIBLE);
                    handler.removeCallbacks(hideInfoTask);
                    handler.postDelayed(hideInfoTask, 5000L);

                    // The group is set before loadChannels so that the list and the later
                    // selectChannel call use the found stream's category. Because
                    // selectedChannelItem is already set, loadChannels will not replace it with
                    // the group's first channel.
                    activity.selectedChannelId = liveChannelWithEpg.liveTvModel.categoryName;
                    loadChannels(activity.selectedChannelId);

                    activity.selectChannel(activity.selectedChannelItem, activity.selectedChannelId);
                } else {
                    channelNumberView.setVisibility(View.VISIBLE);
                    channelNotFoundText.setVisibility(View.VISIBLE);
                    // Hides the not-found message again after two seconds, leaving the number
                    // panel itself visible.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            channelNumberView.setVisibility(View.GONE);
                            channelNotFoundText.setVisibility(View.GONE);
                        }
                    }, 2000);
                }
            }
        };
        task.execute();
    }
}
