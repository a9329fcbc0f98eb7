/*
 * Live TV screen for a leanback layout: it binds the player area, group and channel lists, the
 * info panel and the channel-by-number panel, and turns clicks and remote keys into show/hide
 * changes on them. The visibility of infoLayout, channelFrame, groupList and channelNumberLayout
 * is the screen's state, and the key helpers return true when they changed it. Channel data is
 * shared with the host LiveTVActivity (channels, channelGroups, selectedChannelItem,
 * selectedChannelId) or loaded from LiveTvRepository on AsyncTasks whose onPostExecute updates the
 * views. onCreate must run before onCreateView, because view setup reads activity.
 */
package app.ui.fragments;

import androidx.leanback.widget.OnChildViewHolderSelectedListener;

import androidx.leanback.widget.OnChildSelectedListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.AsyncTask;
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetor.app.xtv.MyApplication;
import com.brivetor.app.xtv.activities.LiveTVActivity;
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
import java.util.List;

public class LiveTvFragment2 extends Fragment implements View.OnClickListener
{

    public View vlcPlayerView;
    public ProgressBar progressBar;
    public TextView channelNumberView;
    public ImageView channelLogo;
    public TextView channelNameView;
    public TextView lockButton;
    public LiveVerticalGridView groupList;
    public LiveVerticalGridView channelList;
    public TextView groupNameView;
    public TextView channelButton;
    public TextView epgButton;
    public TextView historyButton;
    public TextView searchButton;
    public TextView favButton;
    public TextView mainMenuButton;


    public TextView currentEpgStartView;
    public TextView currentEpgEndView;
    public TextView currentEpgNameView;
    public ProgressBar epgProgressBar;
    public TextView nextEpgTimeView;
    public TextView nextEpgNameView;
    public TextView nextNextEpgTimeView;
    public TextView nextNextEpgNameView;
    public TextView noDataView;
    public TextView channelNotFoundView;
    public View channelNumberHintView;
    public RelativeLayout infoLayout;
    public FrameLayout channelFrame;
    public RelativeLayout currentProgressLayout;
    public LinearLayout nextShowsLayout;
    public View liveInfoView;
    public LinearLayout topCategoryLayout;
    public RelativeLayout channelNumberLayout;
    public TextView channelNumberInputView;
    /**
     * Kept so loadChannelGroup can cancel a load that is still running before it starts the next
     * one.
     */
    public AsyncTask<Void, Void, Void> groupLoadTask;

    public ConnectionInfo connectionInfo;
    public LiveTVActivity activity;

    /**
     * Created when the fragment is built, so it posts to that thread's looper. loadEpg uses it to
     * schedule and reset hideInfoRunnable.
     */
    public Handler handler = new Handler();

    /**
     * Digits typed so far for the channel-by-number jump. handleChannelKey appends to it, and an
     * empty value lets the next digit reopen the panel.
     */
    public String channelNumberInput = "";

    static
    {
        String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
    }

    public LiveTvFragment2()
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The host must be a LiveTVActivity, or this cast throws.
        activity = (LiveTVActivity) getActivity();
        Bundle arguments = getArguments();
        if (arguments != null)
        {
            // Without arguments connectionInfo stays null, and loadChannelGroup then fetches
            // nothing, which leaves the channel list on its no-data view.
            connectionInfo =  arguments.getParcelable("connectionInfoModel");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_main_live_mytvonline2, container, false);
        vlcPlayerView = view.findViewById(R.id.vlc_player);
        progressBar = view.findViewById(R.id.progressBar_main);
        topCategoryLayout = view.findViewById(R.id.linear_top_category);
        ImageView categoryIcon = view.findViewById(R.id.iv_left_right);
        groupNameView = view.findViewById(R.id.text_top_category_name);
        groupList = view.findViewById(R.id.recycler_group);
        channelList = view.findViewById(R.id.recycler_channels);
        channelFrame = view.findViewById(R.id.frame_recycler_channel);
        noDataView = view.findViewById(R.id.text_no_data);
        channelButton = view.findViewById(R.id.live_button_channel);
        epgButton = view.findViewById(R.id.live_button_epg);
        historyButton = view.findViewById(R.id.live_button_history);
        searchButton = view.findViewById(R.id.live_button_search);
        lockButton = view.findViewById(R.id.live_button_lock);
        favButton = view.findViewById(R.id.live_button_fav);
        mainMenuButton = view.findViewById(R.id.live_main_menu);
        infoLayout = view.findViewById(R.id.relative_info);
        LinearLayout epgInfoLayout = view.findViewById(R.id.linear_epg_info);
        channelLogo = view.findViewById(R.id.main_channel_logo);
        channelNumberView = view.findViewById(R.id.main_channel_no);
        channelNameView = view.findViewById(R.id.main_tv_channel_name);
        epgProgressBar = view.findViewById(R.id.live_info_epg_progress);
        currentEpgStartView = view.findViewById(R.id.live_info_cur_epg_start_time);
        currentEpgEndView = view.findViewById(R.id.live_info_cur_epg_end_time);
        currentEpgNameView = view.findViewById(R.id.live_info_cur_epg_name);
        nextEpgTimeView = view.findViewById(R.id.live_info_next_epg_time);
        nextEpgNameView = view.findViewById(R.id.live_info_next_epg_name);
        nextNextEpgTimeView = view.findViewById(R.id.live_info_next_to_next_epg_time);
        nextNextEpgNameView = view.findViewById(R.id.live_info_next_to_next_epg_name);
        currentProgressLayout = view.findViewById(R.id.rl_live_current_progress);
        nextShowsLayout = view.findViewById(R.id.ll_live_next_shows);
        liveInfoView = view.findViewById(R.id.ll_live_view);
        channelNumberLayout = view.findViewById(R.id.rl_channel_by_number);
        channelNumberInputView = view.findViewById(R.id.tv_channel_by_number);
        channelNumberHintView = view.findViewById(R.id.view_channel_by_number);
        channelNotFoundView = view.findViewById(R.id.text_channel_by_number_not_found);
        channelButton.setOnClickListener(this);
        epgButton.setOnClickListener(this);
        historyButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        lockButton.setOnClickListener(this);
        favButton.setOnClickListener(this);
        mainMenuButton.setOnClickListener(this);
        groupNameView.setOnClickListener(this);
        vlcPlayerView.setOnClickListener(this);
        // The info panel starts hidden. The group shown first is named by
        // activity.selectedChannelId, which this class uses as a category name throughout.
        hideInfo();
        selectGroup(activity.selectedChannelId);
        return view;
    }

    @Override
    public void onClick(View v)
    {
        DebugLog.log();
        switch (v.getId())
        {
            // Each menu button closes the info panel, then asks the activity to switch to a tab by
            // index (2 to 6).
            case R.id.live_button_channel:
                hideInfo();
                activity.switchTab(2);
                break;
            case R.id.live_button_epg:
                hideInfo();
                activity.switchTab(3);
                break;
            case R.id.live_button_history:
                hideInfo();
                activity.switchTab(4);
                break;
            case R.id.live_button_search:
                hideInfo();
                activity.switchTab(5);
                break;
            case R.id.live_main_menu:
                hideInfo();
                activity.switchTab(6);
                break;
            // The action string is chosen from the channel's current flag and must match the
            // strings that updateLockState compares against. The change goes through the parental
            // password dialog first.
            case R.id.live_button_lock: {
                final String action;
                final Channel channel = activity.selectedChannelItem.liveTvModel;
                boolean locked = channel.parentalControl;
                if (locked) {
                    action = "remove_parental_control";
                } else {
                    action = "add_parental_control";
                }
                requestParentalAction(action, channel);
            }

            break;
            // Favourite state is toggled by FavouriteTask2 with "add" or "remove", chosen from the
            // channel's current flag.
            case R.id.live_button_fav:
                final Channel channel = activity.selectedChannelItem.liveTvModel;
                boolean favorite = channel.favourite;
                final String action;
                if (favorite) {
                    action = "remove";
                } else {
                    action = "add";
                }
                new FavouriteTask2(this, action, channel).execute();
                break;

            // With the group list open, a tap closes it. Otherwise toggleGroupPanel opens the next
            // layer.
            case R.id.text_top_category_name:
                if(groupList.getVisibility()==View.VISIBLE) {
                    hideGroupOrPlayer();
                    return;
                }
                toggleGroupPanel();
                break;
            // A tap on the player closes one open layer while the channel frame is showing.
            // Otherwise it opens the info panel.
            case R.id.vlc_player:
                if(channelFrame.getVisibility()==View.VISIBLE) {
                    hideGroupOrPlayer();
                    return;
                }
                showInfo();
                break;
        }
    }


    /**
     * Maps remote keys to panel actions. It returns true when the key was consumed and false for
     * any key not listed, so the caller can fall back to default handling.
     */
    public boolean handleChannelKey(int keyCode)
    {
        DebugLog.log();
        switch (keyCode)
        {
            // Centre opens info. Left opens the channel frame first and the group list on a second
            // press. Right closes them in reverse order.
            case KeyEvent.KEYCODE_DPAD_CENTER:
                return showInfo();

            case KeyEvent.KEYCODE_DPAD_LEFT:
                return toggleGroupPanel();
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return hideGroupOrPlayer();

            // Digit keys build up a channel number to jump to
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
                DebugLog.log();
                // The panel is opened and a 3-second SearchTextRunnable is posted only when the
                // panel is hidden or nothing has been typed yet. Later digits just append, so
                // pressing 1 then 2 shows "12" with a single timer running.
                if ((channelNumberLayout.getVisibility() == View.GONE)
                        || TextUtils.isEmpty(channelNumberInput))
                {
                    infoLayout.setVisibility(View.GONE);
                    channelFrame.setVisibility(View.GONE);
                    channelNumberLayout.setVisibility(View.VISIBLE);
                    channelNumberHintView.setVisibility(View.GONE);
                    channelNotFoundView.setVisibility(View.GONE);
                    // A separate local Handler, so removeCallbacks on the field handler does not
                    // touch this timer.
                    Handler handler = new Handler();
                    handler.postDelayed(new SearchTextRunnable(LiveTvFragment2.this), 3_000);
                }

                // The inner switch turns the key code into its digit. -1 would only remain for a
                // key outside 0–9, which the outer cases already exclude.
                int number = -1;
                switch (keyCode)
                {
                    case KeyEvent.KEYCODE_0:
                        number = 0;
                        break;
                    case KeyEvent.KEYCODE_1:
                        number = 1;
                        break;
                    case KeyEvent.KEYCODE_2:
                        number = 2;
                        break;
                    case KeyEvent.KEYCODE_3:
                        number = 3;
                        break;
                    case KeyEvent.KEYCODE_4:
                        number = 4;
                        break;
                    case KeyEvent.KEYCODE_5:
                        number = 5;
                        break;
                    case KeyEvent.KEYCODE_6:
                        number = 6;
                        break;
                    case KeyEvent.KEYCODE_7:
                        number = 7;
                        break;
                    case KeyEvent.KEYCODE_8:
                        number = 8;
                        break;
                    case KeyEvent.KEYCODE_9:
                        number = 9;
                        break;
                }
                if (number != -1)
                {
                    channelNumberInput += String.valueOf(number);
                    channelNumberInputView.setText(channelNumberInput);
                }
                return true;
        }
        return false;
    }

    /**
     * Returns whether the info panel was actually open, so callers can tell if the key did
     * anything.
     */
    public final boolean hideInfo()
    {
        if(infoLayout.getVisibility() == View.VISIBLE) {
            infoLayout.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * Closes one layer per call: the group list first, and then the channel frame together with
     * the top category bar.
     */
    public final boolean hideGroupOrPlayer()
    {
        if(groupList.getVisibility() == View.VISIBLE) {
            groupList.setVisibility(View.GONE);
            return true;
        } else if(channelFrame.getVisibility() == View.VISIBLE) {
            channelFrame.setVisibility(View.GONE);
            topCategoryLayout.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * Opens info only when neither the channel frame nor info is showing, and moves focus to the
     * channel button so the D-pad lands in the button row.
     */
    public final boolean showInfo()
    {
        if(channelFrame.getVisibility() == View.GONE && infoLayout.getVisibility() == View.GONE) {

            infoLayout.setVisibility(View.VISIBLE);
            channelButton.requestFocus();
            return true;
        }
        return false;
    }

    /**
     * Works in two stages. With the channel frame hidden and info closed, it reloads the selected
     * group and shows the frame and top bar. If info is open, nothing happens and it returns
     * false. With the frame open and the group list hidden, it rebuilds the group adapter and
     * shows the list. A list that is already visible returns false.
     */
    public final boolean toggleGroupPanel()
    {
        if (channelFrame.getVisibility() == View.GONE)
        {
            if(infoLayout.getVisibility()==View.GONE)
            {
                selectGroup(activity.selectedChannelId);
                topCategoryLayout.setVisibility(View.VISIBLE);
                channelFrame.setVisibility(View.VISIBLE);
                return true;
            }
        }
        else if(channelFrame.getVisibility() == View.VISIBLE && groupList.getVisibility() == View.GONE)
        {
            // A new GroupAdapter is built from activity.channels on every opening. If channels is
            // null, the list is still made visible with whatever adapter it already had.
            List<Channel> channels = activity.channels;
            if(channels != null) {
                DebugLog.log();
                GroupAdapter groupAdapter = new GroupAdapter(activity, channels, activity.selectedChannelId, new LiveGroupClickListener2(this, channels));
                groupList.setLoop(false);
                groupList.setAdapter(groupAdapter);

                // The row for the current group is preselected when the activity finds it. For -1
                // the list keeps its default position.
                int selectedIndex = activity.indexOfChannelId();
                if (selectedIndex != -1) {
                    groupList.setSelectedPosition(selectedIndex);
                }
                groupList.setOnChildViewHolderSelectedListener(
                        new GroupSelectListener(LiveTvFragment2.this, channels));
            }
            groupList.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

    /**
     * Called by GroupSelectListener. The raw category text set here is replaced by selectGroup's
     * formatted label, except when categoryName is null, where selectGroup does nothing else.
     */
    public final void onGroupSelected(List<Channel> channels, int position)
    {
        Channel channel = channels.get(position);
        groupNameView.setText(channel.categoryName);
        selectGroup(channel.categoryName);
    }



    /**
     * A null group only closes info. A non-empty cached channelGroups map is read synchronously,
     * and a name missing from it yields null, which showChannels renders as the no-data view. With
     * no cache, the group is loaded from the repository asynchronously.
     */
    public final void selectGroup(String channelGroup)
    {
        hideInfo();
        DebugLog.log();
        if (channelGroup != null)
        {
            groupNameView.setText(String.format(activity.getString(R.string.live_group_s), channelGroup));
            if ((activity.channelGroups != null) && (activity.channelGroups.size() > 0))
            {
                List<LiveChannelWithEpg> models = activity.channelGroups.get(channelGroup);
                showChannels(models);
            }
            else
            {
                loadChannelGroup(channelGroup);
            }
        }
    }

    /**
     * A channel lookup of this fragment; ProgressHideTask hides its number panel.
     */
    public abstract class ChannelTask extends AsyncTask<Void, Void, Void> {
        public LiveChannelWithEpg channel;
        public final LiveTvFragment2 outer = LiveTvFragment2.this;
    }

    /**
     * A null model returns at once and leaves the previous channel's details on screen.
     */
    public final void showEpgInfo(LiveChannelWithEpg model)
    {
        if (model == null)
        {
            return;
        }
        Channel streamDescription = model.liveTvModel;
        channelNumberView.setText(String.valueOf(streamDescription.num));
        channelNameView.setText(streamDescription.name);
        if (model.liveTvModel.favourite)
        {
            favButton.setText("Remove From Favourite");
        }
        else
        {
            favButton.setText("Add to Favourite");
        }
        if (model.liveTvModel.parentalControl)
        {
            lockButton.setText("Unlock");
        }
        else
        {
            lockButton.setText("lock");
        }
        // The TV icon serves as both the placeholder and the error image, so a missing or failing
        // logo URL still shows an icon.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.live_icon_tv);
        requestOptions.error(R.drawable.live_icon_tv);
        Glide.with(this.activity)
                .load(streamDescription.streamIcon)
                .apply(requestOptions)
                .into(channelLogo);
        List<EpgModel> epgList = model.epgList;
        if ((epgList != null) && (epgList.size() > 0))
        {
            nextShowsLayout.setVisibility(View.VISIBLE);
            liveInfoView.setVisibility(View.VISIBLE);
            currentProgressLayout.setVisibility(View.VISIBLE);
            // i counts filled slots: 0 is current, 1 is next, 2 is the one after. Programmes
            // already ended are skipped, so list order decides which show fills each slot. Slots
            // with no matching entry show nothing.
            currentEpgNameView.setText("");
            currentEpgStartView.setText("");
            currentEpgEndView.setText("");
            epgProgressBar.setProgress(0);
            nextEpgNameView.setText("");
            nextEpgTimeView.setText("");
            nextNextEpgNameView.setText("");
            nextNextEpgTimeView.setText("");
            int i = 0;
            int index = 0;
            // The formatter takes startTime and endTime as epoch milliseconds.
            SimpleDateFormat sdf = AppUtils.getTimeFormat(activity);
            while (index < epgList.size())
            {
                EpgModel epgModel = epgList.get(index);
                if (epgModel.endTime > System.currentTimeMillis())
                {
                    if (i == 0)
                    {
                        i++;
                        currentEpgNameView.setText(epgModel.programmeTitle);
                        currentEpgStartView.setText(String.format("%s", sdf.format(epgModel.startTime)));
                        currentEpgEndView.setText(String.format("%s", sdf.format(epgModel.endTime)));
                        // The bar's max is the programme length and its progress is the time
                        // elapsed. For example, a 20:00–21:00 show viewed at 20:15 gives max
                        // 3,600,000 and progress 900,000, a quarter full.
                        long diff = epgModel.endTime - epgModel.startTime;
                        long currentDiff = System.currentTimeMillis() - epgModel.startTime;
                        epgProgressBar.setMax((int) diff);
                        epgProgressBar.setProgress((int) currentDiff);
                    }
                    else if (i == 1)
                    {
                        i++;
                        nextEpgNameView.setText(epgModel.programmeTitle);
                        nextEpgTimeView.setText(String.format("%s - ", sdf.format(epgModel.startTime)));
                    }
                    else if (i == 2)
                    {
                        nextNextEpgNameView.setText(epgModel.programmeTitle);
                        nextNextEpgTimeView.setText(String.format("%s - ", sdf.format(epgModel.startTime)));

                        // Stops the scan once the third slot is filled.
                        break;
                    }
                }

                index++;
            }
        }
        else
        {
            // A null or empty EPG list hides the schedule rows and shows the no-programme text
            // instead.
            nextShowsLayout.setVisibility(View.GONE);
            liveInfoView.setVisibility(View.GONE);
            currentProgressLayout.setVisibility(View.GONE);
            currentEpgNameView.setText(activity.getText(R.string.str_no_programme_found));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // The grant result is passed to PermissionHelper. On a grant, the selected channel is
        // offered for recording as "<channel name>.mp4" from its live stream URL with the "ts"
        // extension.
        PermissionHelper helper = PermissionHelper.createFor(activity);
        helper.onRequestPermissionsResult(requestCode, grantResults, new PermissionHelper.PermissionCallback()
        {
            @Override
            public void onPermissionGranted()
            {
                String savePath = InputValidator.append(new StringBuilder(), activity.selectedChannelItem.liveTvModel.name, ".mp4").toString();
                String fileUrl = AppUtils.buildStreamUrl(connectionInfo, "live",
                        activity.selectedChannelItem.liveTvModel.streamId, "ts");
                Dialogs.showStartRecordingDialog(activity, savePath, fileUrl);
            }
        });
    }

    /**
     * Looks up one stream by id off the UI thread. On a hit, the number panel closes and the
     * result becomes the selected item. Its EPG shows in the info panel for 5 seconds, its
     * category becomes the selected group, that group reloads, and the activity is told to play
     * it. On a miss, the not-found hint shows and ProgressHideTask runs after 2 seconds.
     */
    @SuppressLint("StaticFieldLeak")
    public final void loadEpg(long streamId)
    {
        new ChannelTask()
        {
            LiveChannelWithEpg result;

            @Override
            protected Void doInBackground(Void... voids)
            {
                result = LiveTvRepository.getInstance(activity).getStream(connectionInfo.id, streamId);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid)
            {
                super.onPostExecute(aVoid);
                DebugLog.log();
                if (result != null)
                {

                    channelNumberLayout.setVisibility(View.GONE);

                    showEpgInfo(activity.selectedChannelItem = result);
                    infoLayout.setVisibility(View.VISIBLE);
                    // Removing the pending hide first restarts the 5-second timer on repeated
                    // lookups instead of letting an earlier post close the panel early.
                    handler.removeCallbacks(hideInfoRunnable);
                    handler.postDelayed(hideInfoRunnable, 5_000);
                    activity.selectedChannelId = result.liveTvModel.categoryName;
                    // The group reload is asynchronous, so selectChannel below runs before the new
                    // list is shown.
                    loadChannelGroup(activity.selectedChannelId);
                    activity.selectChannel(activity.selectedChannelItem, activity.selectedChannelId);
                }
                else
                {
                    channelNumberHintView.setVisibility(View.VISIBLE);
                    channelNotFoundView.setVisibility(View.VISIBLE);
                    Handler handler = new Handler();
                    handler.postDelayed(new ProgressHideTask(this), 2_000);
                }
            }
        }.execute();
    }

    /**
     * Only hides the info panel. It is scheduled by loadEpg.
     */
    public Runnable hideInfoRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            infoLayout.setVisibility(View.GONE);
        }
    };

    /**
     * Requires a stored parental password; when none is set, a toast is shown and nothing changes.
     * The dialog's callback applies the lock change and does not read its path argument.
     */
    public final void requestParentalAction(final String action, final Channel channel)
    {
        String password = MyApplication.getInstance().getPreferences().getParentalControlPassword();
        if (password != null)
        {
            hideInfo();
            Dialogs.showParentControlDialog(activity, new PathSelectedListener()
            {
                @Override
                public void onPathSelected(Dialog dialog, String path)
                {
                    updateLockState(action, channel);
                }
            });
        }
        else
        {
            Toast.makeText(activity, "Please set parental password from setting.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Writes the visibility flag to the repository and the channel object on the background
     * thread, then updates the button label on the UI thread. The match is case-insensitive, and
     * any action other than "add_parental_control" unlocks.
     */
    @SuppressLint("StaticFieldLeak")
    public final void updateLockState(final String action, final Channel channel)
    {
        new AsyncTask<Void, Void, Void>()
        {
            @Override
            protected Void doInBackground(Void... params)
            {
                if (action.equalsIgnoreCase("add_parental_control"))
                {
                    LiveTvRepository.getInstance(activity).updateLiveTvVisibility(channel.connectionId, channel.streamId, true);
                    channel.parentalControl = true;
                }
                else
                {
                    LiveTvRepository.getInstance(activity).updateLiveTvVisibility(channel.connectionId, channel.streamId, false);
                    channel.parentalControl = false;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid)
            {
                super.onPostExecute(aVoid);
                if (action.equalsIgnoreCase("add_parental_control"))
                {
                    lockButton.setText("Unlock");
                }
                else
                {
                    lockButton.setText("Lock");
                }
            }
        }.execute();
    }

    /**
     * Rebuilds the channel adapter on every call. A null or empty list hides the channel list and
     * shows the no-data view.
     */
    public final void showChannels(final List<LiveChannelWithEpg> models)
    {
        // A one-element array, so the anonymous listener can keep and replace the last highlighted
        // name view even though captured locals must be effectively final.
        final View[] oldSelected = {null};
        if ((models != null) && (models.size() > 0))
        {
            channelList.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);

            ChannelAdapter channelAdapter = new ChannelAdapter(activity, models, activity.selectedChannelItem, false, new ChannelAdapter.OnChannelClickListener()
            {
                @Override
                public void onChannelClick(RecyclerView.ViewHolder holder, Channel item, int position)
                {
                    // A click plays the chosen channel under its own category and refreshes the
                    // info panel with it.
                    activity.selectChannel(models.get(position), item.categoryName);
                    showEpgInfo(models.get(position));
                }
            });
            channelList.setLoop(false);
            channelList.setAdapter(channelAdapter);
            channelList.setOnChildSelectedListener(new OnChildSelectedListener()
            {
                @Override
                public void onChildSelected(ViewGroup parent, View view, int position, long id)
                {
                    DebugLog.log();
                }
            });

            // The current channel's row is preselected when found. For -1 the list keeps its
            // default position.
            int selectedIndex = activity.indexOfSelectedItem(models);
            if (selectedIndex != -1)
            {
                channelList.setSelectedPosition(selectedIndex);
            }
            channelList.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener()
            {
                @Override
                public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition)
                {
                    // Clears the previous row's highlight before marking the new one, so only one
                    // name view is selected at a time. The cast assumes ChannelAdapter's view
                    // holder.
                    if (oldSelected[0] != null)
                    {
                        oldSelected[0].setSelected(false);
                    }
                    oldSelected[0] = ((ChannelAdapter.ChannelViewHolder) child).nameView;
                    oldSelected[0].setSelected(true);
                }
            });
        }
        else
        {
            channelList.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("StaticFieldLeak")
    public final void loadChannelGroup(final String groupName)
    {
        // Only a RUNNING task is cancelled. Cancelling with true means its onPostExecute is
        // skipped, so a stale group cannot overwrite the newer one.
        if ((groupLoadTask != null) && (groupLoadTask.getStatus() == AsyncTask.Status.RUNNING))
        {
            groupLoadTask.cancel(true);
        }
        groupLoadTask = new AsyncTask<Void, Void, Void>()
        {
            private List<LiveChannelWithEpg> channels;

            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();
                // The progress bar stays visible from onPreExecute until onPostExecute hides it.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected Void doInBackground(Void... params)
            {
                // With a null connectionInfo, channels stays null and the result is the no-data
                // view.
                if (connectionInfo != null)
                {
                    channels = LiveTvRepository.getInstance(activity).getMovies(connectionInfo.id, groupName);
                }
                DebugLog.log();
                return null;
            }

            @Override
            protected void onPostExecute(Void voied)
            {
                super.onPostExecute(voied);
                progressBar.setVisibility(View.GONE);
                if (channels != null && channels.size() > 0)
                {
                    // On the first load with nothing selected, the last played channel, else the
                    // group's first, is picked and started.
                    if (activity.selectedChannelItem == null)
                    {
                        activity.selectedChannelItem = activity.lastPlayedItem != null ? activity.lastPlayedItem : channels.get(0);
                        // Playback is started with activity.selectedChannelId as the category,
                        // which may differ from groupName.
                        activity.selectChannel(activity.selectedChannelItem, activity.selectedChannelId);
                    }
                }
                // Runs even for an empty result. showEpgInfo returns early when nothing is
                // selected, and showChannels then shows the no-data view.
                showEpgInfo(activity.selectedChannelItem);
                showChannels(channels);
            }
        };
        groupLoadTask.execute();
    }

}
