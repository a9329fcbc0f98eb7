/*
 * Classic live-TV screen that switches between a group list and a channel list with an EPG detail
 * panel, driven by state held on the hosting LiveTVActivity. onCreate takes the activity, time
 * format and connection info; onCreateView binds the views and then shows a group. Choosing a
 * group fills the channel list from the activity's cached channel groups, or starts a
 * ChannelLoadTask when none are cached. Moving the channel selection refreshes the EPG panel, and
 * D-pad left and right open and close the group list.
 */
package app.ui.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetor.app.xtv.activities.LiveTVActivity;
import com.brivetor.app.xtv.views.LiveVerticalGridView;
import com.brivetor.app.xtv.views.WDate;
import com.brivetor.app.xtv.views.WDigitalClock;

import adapter.ChannelAdapter;
import adapter.GroupAdapter;
import app.dialog.AppUtils;
import app.livetv.model.Channel;
import app.livetv.model.ConnectionInfo;
import app.livetv.model.EpgModel;
import app.livetv.model.LiveChannelWithEpg;
import app.util.DebugLog;

import java.text.SimpleDateFormat;
import java.util.List;

public class LiveChannelFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onCreate by casting getActivity, so the fragment must be hosted by a LiveTVActivity
     * or the cast throws.
     */
    public LiveTVActivity activity;
    public TextView categoryNameText;
    public TextView channelNameText;
    public TextView channelNotFoundText;
    public ProgressBar channelProgressBar;
    public LinearLayout groupPanel;
    public LiveVerticalGridView groupList;
    public LinearLayout livePanel;
    public TextView noEpgText;
    public TextView nextEpgNameText;
    public TextView nextEpgTimeText;
    public TextView secNextEpgNameText;
    public TextView secNextEpgTimeText;
    public TextView currentEpgTimeText;
    public TextView currentEpgNameText;
    public TextView currentEpgDescText;
    public LinearLayout epgDetailsPanel;
    public ProgressBar epgProgressBar;
    public LinearLayout groupTopNamePanel;
    public LinearLayout channelCategoryPanel;
    public LinearLayout channelEpgPanel;
    /**
     * Kept so that showGroup can cancel a load that is still running before it starts another.
     */
    public AsyncTask<Void, Void, Void> loadTask;
    /**
     * Read from the "connectionInfoModel" argument; stays null when the fragment has no arguments.
     */
    public ConnectionInfo connectionInfo;

    public TextView topGroupNameText;

    public RelativeLayout topBar;
    public LiveVerticalGridView channelList;

    /**
     * Formats EPG start and end times; it is null until onCreate, so showEpg depends on onCreate
     * having run.
     */
    public SimpleDateFormat timeFormat = null;

    public static ProgressBar getChannelProgressBar(LiveChannelFragment liveChannelFragment) {
        return liveChannelFragment.channelProgressBar;
    }

    /**
     * Builds a looping channel adapter over the list and restores the activity's current
     * selection. A null list leaves the grid as it was.
     */
    public final void showChannels(final List channels) {
        // A one-element array lets the anonymous listener below remember and replace the last
        // highlighted name view, since captured locals must be effectively final.
        final View[] selectedView = {null};
        if (channels != null) {
            ChannelAdapter channelAdapter = new ChannelAdapter(activity, channels, activity.selectedChannelItem,
                    true, new ChannelAdapter.OnChannelClickListener() {
                @Override
                public void onChannelClick(RecyclerView.ViewHolder vh, Channel channel, int position) {
                    LiveChannelWithEpg selectedItem = activity.selectedChannelItem;
                    // Channels are compared by uid: with uid 42 selected, clicking uid 42 calls
                    // switchTab(1), while clicking uid 7 selects that channel with its category
                    // name.
                    if (selectedItem == null || selectedItem.liveTvModel.uid != channel.uid) {
                        activity.selectChannel((LiveChannelWithEpg) channels.get(position), channel.categoryName);
                    } else {
                        activity.switchTab(1);
                    }
                }
            });
            channelList.setLoop(true);
            channelList.setAdapter(channelAdapter);
            // A result of -1 means the selected channel is not in this list, so the grid keeps its
            // default position.
            final int i = activity.indexOfSelectedItem(channels);
            if (i != -1) {
                channelList.setSelectedPosition(i);
            }
            channelList.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {

                @Override
                public void onChildViewHolderSelected(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int position, int subposition) {
                    // Clearing the previous name view first leaves only one row highlighted.
                    if (selectedView[0] != null) {
                        selectedView[0].setSelected(false);
                    }
                    // When viewHolder is null the old highlight is removed and the EPG panel is
                    // left unchanged.
                    if (viewHolder != null) {
                        selectedView[0] = ((ChannelAdapter.ChannelViewHolder) viewHolder).nameView;
                        selectedView[0].setSelected(true);
                        // position indexes the same list the adapter was built from, so it maps
                        // each row to its channel entry.
                        setEpg(LiveChannelFragment.this, (LiveChannelWithEpg) channels.get(position));
                    }
                }
            });
        }
    }

    /**
     * Sets the category title, then either loads channels asynchronously or shows a cached group
     * at once. A null name does nothing.
     */
    public final void showGroup(String shownGroupName) {
        DebugLog.log();
        if (shownGroupName != null) {
            categoryNameText.setText(String.format(activity.getString(com.x.iptv.mytvonline2.R.string.live_group_s), shownGroupName));
            // With no cached groups, a load still running is cancelled first so that an older load
            // does not keep working alongside the new one.
            if (activity.channelGroups == null || activity.channelGroups.size() <= 0) {
                if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
                    loadTask.cancel(true);
                }
                loadTask = new ChannelLoadTask(this, shownGroupName).execute();
                return;
            }
            // If the lookup yields null, showChannels does nothing and the grid keeps its content.
            List list = activity.channelGroups.get(shownGroupName);
            showChannels(list);
        }
    }

    /**
     * Static bridge that the selection listener in showChannels uses to reach showEpg.
     */
    public static void setEpg(LiveChannelFragment liveChannelFragment, LiveChannelWithEpg liveChannelWithEpg) {
        liveChannelFragment.showEpg(liveChannelWithEpg);
    }

    public static ConnectionInfo getConnectionInfo(LiveChannelFragment liveChannelFragment) {
        return liveChannelFragment.connectionInfo;
    }

    /**
     * Returns true when it acted: an open EpgFragment is closed back to the previous fragment, or
     * the live panel and top bar are swapped for the group panel. Returns false when the group
     * panel is not GONE.
     */
    public final boolean showGroupList() {
        if (activity.currentFragment != null && (activity.currentFragment instanceof EpgFragment)) {
            activity.restorePreviousFragment();
            return true;
        } else if (groupPanel.getVisibility() != View.GONE) {
            return false;
        } else {
            livePanel.setVisibility(View.GONE);
            groupPanel.setVisibility(View.VISIBLE);
            topBar.setVisibility(View.GONE);
            LiveTVActivity liveTVActivity = activity;
            List list = liveTVActivity.channels;
            if (list != null) {
                // The group adapter is rebuilt each time the panel opens, marking the selected
                // channel id, and click and selection events go to listeners given this fragment
                // and the list.
                GroupAdapter groupAdapter = new GroupAdapter(liveTVActivity, list, liveTVActivity.selectedChannelId, new GroupClickListener(this, list));
                groupList.setLoop(true);
                groupList.setAdapter(groupAdapter);
                // -1 means the selected id was not found, so the grid keeps its default position.
                int indexOfChannelId = activity.indexOfChannelId();
                if (indexOfChannelId != -1) {
                    groupList.setSelectedPosition(indexOfChannelId);
                }
                groupList.setOnChildViewHolderSelectedListener(new ChannelGroupSelectedListener(this, list));
            }
            return true;
        }
    }

    /**
     * When the group panel is visible it is swapped back for the live panel and top bar. Otherwise
     * switchTab(7) is requested if this fragment is the activity's current one; in any other state
     * false is returned.
     */
    public final boolean hideGroupList() {
        DebugLog.log();
        if (groupPanel.getVisibility() != View.VISIBLE) {
            LiveTVActivity liveTVActivity = activity;
            if (liveTVActivity.currentFragment == null || !(liveTVActivity.currentFragment instanceof LiveChannelFragment)) {
                return false;
            }
            activity.switchTab(7);
            return true;
        }
        livePanel.setVisibility(View.VISIBLE);
        groupPanel.setVisibility(View.GONE);
        topBar.setVisibility(View.VISIBLE);
        return true;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == com.x.iptv.mytvonline2.R.id.ll_channel_top_category_name) {
            showGroupList();
        } else if (id == com.x.iptv.mytvonline2.R.id.ll_group_top_name) {
            hideGroupList();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated without attaching to the container; the fragment manager attaches the returned
        // view.
        View inflate = layoutInflater.inflate(com.x.iptv.mytvonline2.R.layout.fragment_live_classic, viewGroup, false);
        LinearLayout linearLayout = inflate.findViewById(com.x.iptv.mytvonline2.R.id.ll_channel);

        groupPanel = inflate.findViewById(com.x.iptv.mytvonline2.R.id.ll_group);
        livePanel = inflate.findViewById(com.x.iptv.mytvonline2.R.id.ll_live);

        channelCategoryPanel = inflate.findViewById(com.x.iptv.mytvonline2.R.id.ll_channel_top_category_name);
        channelEpgPanel = inflate.findViewById(com.x.iptv.mytvonline2.R.id.ll_channel_top_epg);
        groupTopNamePanel = inflate.findViewById(com.x.iptv.mytvonline2.R.id.ll_group_top_name);
        topBar = inflate.findViewById(com.x.iptv.mytvonline2.R.id.rl_channel_top);

        categoryNameText = inflate.findViewById(com.x.iptv.mytvonline2.R.id.text_channel_category_name);
        topGroupNameText = inflate.findViewById(com.x.iptv.mytvonline2.R.id.text_top_group_name);
        groupList = inflate.findViewById(com.x.iptv.mytvonline2.R.id.recycler_group);
        channelList = inflate.findViewById(com.x.iptv.mytvonline2.R.id.recycler_channels);
        channelProgressBar = inflate.findViewById(com.x.iptv.mytvonline2.R.id.channel_progressBar);
        channelNotFoundText = inflate.findViewById(com.x.iptv.mytvonline2.R.id.live_classic_channel_not_found);

        WDate wdate = inflate.findViewById(com.x.iptv.mytvonline2.R.id.live_date);

        final WDigitalClock wDigitalClock = inflate.findViewById(com.x.iptv.mytvonline2.R.id.live_clock);

        channelNameText = inflate.findViewById(com.x.iptv.mytvonline2.R.id.live_classic_channel_name);
        epgDetailsPanel = inflate.findViewById(com.x.iptv.mytvonline2.R.id.ll_epg_details);
        currentEpgTimeText = inflate.findViewById(com.x.iptv.mytvonline2.R.id.live_classic_current_epg_time);
        currentEpgNameText = inflate.findViewById(com.x.iptv.mytvonline2.R.id.live_classic_current_epg_name);
        currentEpgDescText = inflate.findViewById(com.x.iptv.mytvonline2.R.id.live_classic_current_epg_description);

        epgProgressBar = inflate.findViewById(com.x.iptv.mytvonline2.R.id.live_classic_epg_progress);
        nextEpgTimeText = inflate.findViewById(com.x.iptv.mytvonline2.R.id.live_classic_next_epg_time);
        nextEpgNameText = inflate.findViewById(com.x.iptv.mytvonline2.R.id.live_classic_next_epg_name);
        secNextEpgTimeText = inflate.findViewById(com.x.iptv.mytvonline2.R.id.live_classic_sec_next_epg_time);
        secNextEpgNameText = inflate.findViewById(com.x.iptv.mytvonline2.R.id.live_classic_sec_next_epg_name);
        noEpgText = inflate.findViewById(com.x.iptv.mytvonline2.R.id.live_classic_no_epg);
        // The category and group title panels open and close the group list through onClick.
        channelCategoryPanel.setOnClickListener(this);
        channelEpgPanel.setOnClickListener(this);
        groupTopNamePanel.setOnClickListener(this);


        // Runs after every view lookup because showGroup and showChannels write to these views;
        // the group is named by the activity's selectedChannelId.
        showGroup(activity.selectedChannelId);
        return inflate;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        activity = (LiveTVActivity) getActivity();
        timeFormat = AppUtils.getTimeFormat(activity);
        if (getArguments() != null) {
            // The key must match the one the caller put into the arguments bundle.
            connectionInfo = getArguments().getParcelable("connectionInfoModel");
        }
    }

    /**
     * Fills up to three EPG slots (current, next and the one after) from programmes whose end time
     * is later than the offset-adjusted clock, in list order. A null item does nothing; a null or
     * empty EPG list shows the no-EPG text instead.
     */
    public final void showEpg(LiveChannelWithEpg liveChannelWithEpg) {
        if (liveChannelWithEpg != null) {
            Channel liveTvModel = liveChannelWithEpg.liveTvModel;
            channelNameText.setText(liveTvModel.name);
            if (liveChannelWithEpg.epgList == null || liveChannelWithEpg.epgList.size() <= 0) {
                noEpgText.setVisibility(View.VISIBLE);
                epgDetailsPanel.setVisibility(View.GONE);
                return;
            }
            noEpgText.setVisibility(View.GONE);
            epgDetailsPanel.setVisibility(View.VISIBLE);
            int i = 0;
            EpgModel epgModel;
            // Slots left unfilled show nothing.
            currentEpgNameText.setText("");
            currentEpgDescText.setText("");
            currentEpgTimeText.setText("");
            epgProgressBar.setProgress(0);
            nextEpgNameText.setText("");
            nextEpgTimeText.setText("");
            secNextEpgNameText.setText("");
            secNextEpgTimeText.setText("");
            // Programmes already ended are skipped and i picks the slot. Example, now 10:30, ends
            // at 10:00, 11:00, 12:00, 13:00, 14:00: the first is skipped, 11:00 fills current,
            // 12:00 next, 13:00 the third slot, and the loop returns before 14:00.
            for (int epgIndex = 0; epgIndex < liveChannelWithEpg.epgList.size(); epgIndex++) {
                epgModel = liveChannelWithEpg.epgList.get(epgIndex);
                if (epgModel.endTime > AppUtils.getTimeMillisWithOffset()) {
                    if (i == 0) {
                        i++;
                        currentEpgNameText.setText(epgModel.programmeTitle);
                        currentEpgDescText.setText(epgModel.programmeDesc);
                        currentEpgTimeText.setText(String.format("%s - %s", timeFormat.format(epgModel.startTime), timeFormat.format(epgModel.endTime)));
                        // Elapsed milliseconds against programme length: a 9:00–10:00 show at 9:15
                        // gives max 3,600,000 and progress 900,000. The int casts hold for spans
                        // under about 24 days.
                        long currentTimeMillis = AppUtils.getTimeMillisWithOffset() - epgModel.startTime;
                        epgProgressBar.setMax((int) (epgModel.endTime - epgModel.startTime));
                        epgProgressBar.setProgress((int) currentTimeMillis);
                    } else if (i == 1) {
                        i++;
                        nextEpgNameText.setText(epgModel.programmeTitle);
                        nextEpgTimeText.setText(String.format("%s - %s", timeFormat.format(epgModel.startTime), timeFormat.format(epgModel.endTime)));
                    } else if (i == 2) {
                        secNextEpgNameText.setText(epgModel.programmeTitle);
                        secNextEpgTimeText.setText(String.format("%s - %s", timeFormat.format(epgModel.startTime), timeFormat.format(epgModel.endTime)));
                        return;
                    }
                }
            }
        }
    }

    /**
     * Same view swap as the visible branch of hideGroupList, with no tab switch or return value.
     */
    public final void showLivePanel() {
        livePanel.setVisibility(View.VISIBLE);
        groupPanel.setVisibility(View.GONE);
        topBar.setVisibility(View.VISIBLE);
    }

    /**
     * D-pad left opens the group list and right closes it; other keys return false. The result
     * tells whether the key was handled.
     */
    public boolean handleKeyCode(int i) {
        if (i != KeyEvent.KEYCODE_DPAD_LEFT) {
            if (i != KeyEvent.KEYCODE_DPAD_RIGHT) {
                return false;
            }
            return hideGroupList();
        }
        return showGroupList();
    }
}
