/*
 * Hosts the live TV screen: a VLC player view with fragments swapped into one container on top of
 * it. On create it reads the connection info from the intent, prepares three constraint layouts
 * and starts ChannelLoadTask, which loads categories off the main thread, picks an initial
 * category and then opens tab 1. switchTab picks the fragment and layout, while selectChannel and
 * playChannel hand a stream URL to the player and record the choice. currentFragment is the state
 * that the back, key and permission handlers read to route events. restorePreviousFragment and the
 * auto-hide runnable drop it back to the fragment underneath.
 */
package com.brivetor.app.xtv.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.xtv.actions.LiveTVClickListener;
import app.xtv.actions.LiveTVResetRunnable;
import app.xtv.actions.LiveTVSaveTask;
import activity.BaseActivity;
import app.db.dao.LiveTvRepository;
import app.util.DebugLog;
import app.dialog.AppUtils;
import app.dialog.Dialogs;
import app.dialog.PathSelectedListener;
import app.ui.fragments.EpgFragment;
import app.ui.fragments.LiveChannelFragment;
import app.ui.fragments.LiveEpgFragment;
import app.ui.fragments.LiveHistoryFragment;
import app.ui.fragments.LiveSearchFragment;
import app.ui.fragments.LiveTvFragment;
import app.ui.fragments.LiveTvFragment2;
import app.ui.fragments.MainMenuFragment;
import app.ui.fragments.MainMenuFragment2;
import app.livetv.model.Channel;
import app.livetv.model.ConnectionInfo;
import app.livetv.model.LiveChannelWithEpg;

import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fof.android.vlcplayer.VLCPlayer;
import com.brivetor.app.xtv.MyApplication;
import com.x.iptv.mytvonline2.R;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class LiveTVActivity extends BaseActivity {
    /**
     * Delay in milliseconds before scheduleAutoHide pops the top fragment. It is static, so it is
     * shared by every instance, and onCreate sets it back to 5000 each time.
     */
    public static int controlsTimeout = 5000;
    /**
     * Filled by ChannelLoadTask on a background thread. Each entry's categoryName is what
     * selectedChannelId is matched against.
     */
    public List<Channel> channels;
    /**
     * Replaced with a new empty map at the start of each load.
     */
    public HashMap<String, List<LiveChannelWithEpg>> channelGroups;
    public String selectedChannelId = null; // Group of the currently selected channel
    public LiveChannelWithEpg selectedChannelItem = null; // Currently selected channel
    public ConnectionInfo connectionInfo;
    public ConstraintLayout mainLayout;
    /**
     * Holds the constraints of the inflated layout, so tab 1 can restore the original arrangement
     * after tab 2 or 3 changed it.
     */
    public ConstraintSet mainConstraints = new ConstraintSet();
    public ConstraintSet classicConstraints = new ConstraintSet();
    public ConstraintSet epgConstraints = new ConstraintSet();
    public FragmentManager fragmentManager;
    public Fragment currentFragment = null;
    /**
     * Created when the activity is constructed, so its posted runnables run on the main thread.
     */
    public Handler handler = new Handler();
    public VLCPlayer player;
    public ProgressBar progressBar;
    public TextView noDataText;
    public Context context;
    /**
     * Channel found by the last-played name stored in preferences, if any.
     */
    public LiveChannelWithEpg lastPlayedItem = null;
    public boolean fromPortal;

    /**
     * Reacts only to the action it is registered for in onCreate, and only logs state when it
     * arrives.
     */
    public BroadcastReceiver epgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (intent.getAction().equals("com.my.tv.online.utils.epg_download_completed")) {
                    DebugLog.logState();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_tv);

        context = this;
        player = findViewById(R.id.vlc_Player);
        progressBar = findViewById(R.id.progressBar);
        noDataText = findViewById(R.id.text_no_data);
        mainLayout = findViewById(R.id.main_constrain_layout);

        // Must follow setContentView, because the clone copies the constraints of the views
        // already in mainLayout.
        mainConstraints.clone(mainLayout);

        // These two sets are read from separate layout resources and are applied to mainLayout
        // later by tabs 2 and 3.
        classicConstraints.clone(context, R.layout.activity_live_tv_classic);
        epgConstraints.clone(context, R.layout.activity_live_tv_epg);
        player.setOnClickListener(new LiveTVClickListener(this));
        controlsTimeout = 5000;
        player.initPlayer();
        player.setLiveContent(true);
        // Must be present. ChannelLoadTask reads connectionInfo.id in the background
        // without a null check.
        connectionInfo = getIntent().getParcelableExtra("connectionInfoModel");
        fromPortal = getIntent().getBooleanExtra("fromPortal", false);
        // Unregistered in onDestroy. Registering here keeps the receiver alive for the whole life
        // of the activity.
        registerReceiver(epgReceiver, new IntentFilter("com.my.tv.online.utils.epg_download_completed"));

        // Must be set before ChannelLoadTask finishes, because onPostExecute calls switchTab,
        // which begins a transaction on it.
        fragmentManager = getSupportFragmentManager();
        // Load channels and the initial selection in the background
        new ChannelLoadTask().execute();
    }

    /**
     * Linear search for the first channel whose categoryName equals selectedChannelId. It returns
     * -1 when channels or selectedChannelId is null, or when nothing matches. For example, with
     * selectedChannelId equal to the third entry's categoryName, the result is 2.
     */
    public int indexOfChannelId() {
        int index = -1;
        if (channels != null) {
            if (selectedChannelId != null) {
                for (int i = 0; i < channels.size(); i++) {
                    if (channels.get(i).categoryName.equals(selectedChannelId)) {
                        index = i;
                        break;
                    }
                }
            }
        }
        return index;
    }

    /**
     * Finds the position of selectedChannelItem in the given list by comparing liveTvModel.uid. It
     * returns -1 for a null list, no selection or no match, and stops at the first hit, so with
     * duplicate uids the lowest index wins.
     */
    public int indexOfSelectedItem(List<LiveChannelWithEpg> channels) {
        int index = -1;
        if (channels != null) {
            if (selectedChannelItem != null) {
                for (int i = 0; i < channels.size(); i++) {
                    if (channels.get(i).liveTvModel.uid == selectedChannelItem.liveTvModel.uid) {
                        index = i;
                        break;
                    }
                }
            }
        }
        return index;
    }

    /**
     * Tabs 1-3 build a full screen without the back-stack flag. Tabs 4-7 are added over the current
     * screen, so back or auto-hide can return to it. For any other index, currentFragment is left
     * as it is and passed again.
     */
    public void switchTab(int index) {
        // Only tabs 4 to 7 set this. The other tabs replace the container's contents instead of
        // stacking on top of them.
        boolean addToBackStack = false;
        switch (index) {
            case 1:
                mainConstraints.applyTo(mainLayout);
                DebugLog.logState();
                // Tab 1 uses a different fragment class depending on which of two app_name values
                // the build has. With any other app_name, neither branch runs and currentFragment
                // keeps its old value.
                if (context.getString(R.string.app_name).equals("Example Player")) {
                    LiveTvFragment liveTvFragment = new LiveTvFragment();
                    Bundle args = new Bundle();
                    args.putParcelable("connectionInfoModel", connectionInfo);
                    args.putString("param2", "");
                    liveTvFragment.setArguments(args);
                    currentFragment = liveTvFragment;
                }else if(context.getString(R.string.app_name).equals("Sample Stream")){
                    LiveTvFragment2 liveTvFragment = new LiveTvFragment2();
                    Bundle args = new Bundle();
                    args.putParcelable("connectionInfoModel", connectionInfo);
                    args.putString("param2", "");
                    liveTvFragment.setArguments(args);
                    currentFragment = liveTvFragment;
                }
                break;
            case 2:
                classicConstraints.applyTo(mainLayout);
                LiveChannelFragment channelFragment = new LiveChannelFragment();
                Bundle args = new Bundle();
                args.putParcelable("connectionInfoModel", connectionInfo);
                args.putString("param2", "");
                channelFragment.setArguments(args);
                currentFragment = channelFragment;
                break;
            case 3:
                epgConstraints.applyTo(mainLayout);
                LiveEpgFragment epgFragment = new LiveEpgFragment();
                args = new Bundle();
                args.putParcelable("connectionInfoModel", connectionInfo);
                args.putString("param2", "");
                epgFragment.setArguments(args);
                currentFragment = epgFragment;
                break;
            case 4:
                LiveHistoryFragment liveHistoryFragment = new LiveHistoryFragment();
                args = new Bundle();
                args.putString("param1", "");
                args.putString("param2", "");
                liveHistoryFragment.setArguments(args);
                currentFragment = liveHistoryFragment;
                addToBackStack = true;
                break;
            case 5:
                LiveSearchFragment liveSearchFragment = new LiveSearchFragment();
                args = new Bundle();
                args.putString("param1", "");
                args.putString("param2", "");
                liveSearchFragment.setArguments(args);
                currentFragment = liveSearchFragment;
                addToBackStack = true;
                break;
            case 6:
                if (context.getString(R.string.app_name).equals("Example Player")) {
                    currentFragment = MainMenuFragment.newInstance(connectionInfo,fromPortal);
                }else if(context.getString(R.string.app_name).equals("Sample Stream")){
                    currentFragment = MainMenuFragment2.newInstance(connectionInfo,fromPortal);
                }
                addToBackStack = true;
                break;
            case 7:
                EpgFragment guideFragment = new EpgFragment();
                args = new Bundle();
                args.putString("param1", "");
                args.putString("param2", "");
                guideFragment.setArguments(args);
                currentFragment = guideFragment;
                addToBackStack = true;
                break;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        if (currentFragment != null) {
            if (addToBackStack) {
                // add keeps the fragment underneath in the container, which
                // restorePreviousFragment relies on to find the screen to go back to.
                fragmentTransaction.add(R.id.fragment_container, currentFragment, currentFragment.getClass().getName());
            }else{
                // replace removes whatever was in the container, so after tabs 1 to 3 nothing
                // older remains to return to.
                fragmentTransaction.replace(R.id.fragment_container, currentFragment, currentFragment.getClass().getName());
            }
            fragmentTransaction.commit();
        }
    }

    /**
     * Does nothing unless both the channel and its group are non-null. Under parental control, the
     * selection and playback happen only inside the dialog callback, so until that callback fires
     * the previous channel stays selected and playing.
     */
    public void selectChannel(LiveChannelWithEpg _channel, String _group_id) {
        if (_channel != null) {
            if (_group_id != null) {
                Channel selectedChannel = _channel.liveTvModel;
                if (selectedChannel.parentalControl) {
                    Dialogs.showParentControlDialog(context, new PathSelectedListener() {
                        @Override
                        public void onPathSelected(Dialog dialog, String path) {
                            selectedChannelItem = _channel;
                            selectedChannelId = _group_id;
                            playChannel(selectedChannelItem.liveTvModel);
                        }
                    });
                } else {
                    selectedChannelItem = _channel;
                    selectedChannelId = _group_id;
                    playChannel(selectedChannel);
                }
            }

        }
    }

    public void playChannel(Channel _channel) {
        if (_channel != null) {
            // A streamId containing "http" is used as the URL as is. Any other value is treated as
            // an id and built into a live "ts" URL from connectionInfo.
            String url = _channel.streamId.contains("http")?_channel.streamId:AppUtils.buildStreamUrl(connectionInfo, "live", _channel.streamId, "ts");
            DebugLog.logState();
            if (url != null && player!=null) {
                player.setSource(Uri.parse(url), new HashMap<>());
                if (selectedChannelItem !=null) {
                    // Records selectedChannelItem, not the _channel argument. If playChannel is
                    // called directly with a different channel, the saved item and the playing
                    // stream can differ.
                    new LiveTVSaveTask(this, selectedChannelItem).execute();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            // Playback stops whenever the activity leaves the foreground, and onResume starts it
            // again.
            player.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null) {
            player.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
        }
        // Drops any pending auto-hide, so restorePreviousFragment cannot run against a destroyed
        // activity.
        handler.removeCallbacks(hideControlsRunnable);
        // unregisterReceiver throws if the receiver is not registered. The exception is swallowed
        // so that destroy always completes.
        try {
            unregisterReceiver(epgReceiver);
        }catch (Exception ignored){}
    }

    /**
     * Needs both currentFragment and fragmentManager. The fragment left on top of the container
     * becomes current, so each call goes back one screen.
     */
    public void restorePreviousFragment() {
        if (currentFragment != null) {
            if (fragmentManager != null) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.remove(currentFragment);
                // Allows the removal even after state has been saved, for example when the
                // auto-hide fires late.
                fragmentTransaction.commitAllowingStateLoss();
                // Runs the removal at once, so the lookup on the next line sees the fragment that
                // is now on top and not the one being removed.
                fragmentManager.executePendingTransactions();
                currentFragment = fragmentManager.findFragmentById(R.id.fragment_container);
            }
        }
    }

    public Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            restorePreviousFragment();
        }
    };

    /**
     * Cancels any pending run first, so each call restarts the countdown from controlsTimeout
     * instead of queueing a second pop.
     */
    public void scheduleAutoHide() {
        handler.removeCallbacks(hideControlsRunnable);
        handler.postDelayed(hideControlsRunnable, controlsTimeout);
    }

    @Override
    public void onBackPressed() {
        // Each fragment type gets its own back handling. A case that returns has consumed the
        // press. Anything not consumed, including a null currentFragment, falls through to opening
        // the main menu.
        if (currentFragment != null) {
            boolean res = false;
            if (currentFragment instanceof LiveTvFragment) {
                LiveTvFragment liveTvFragment = (LiveTvFragment) currentFragment;
                // The channel list is checked before the info panel, so one press closes only the
                // list. If the hide method returns false, or nothing is visible, control falls
                // through to the menu.
                if (liveTvFragment.groupList.getVisibility() == View.VISIBLE || liveTvFragment.channelFrame.getVisibility() == View.VISIBLE) {
                    res = liveTvFragment.hideChannelList();
                } else if (liveTvFragment.infoPanel.getVisibility() == View.VISIBLE) {
                    res = liveTvFragment.hideInfoPanel();
                }
                if (res) {
                    return;
                }
            }
            if (currentFragment instanceof LiveTvFragment2) {
                LiveTvFragment2 liveTvFragment = (LiveTvFragment2) currentFragment;
                if (liveTvFragment.groupList.getVisibility() == View.VISIBLE || liveTvFragment.channelFrame.getVisibility() == View.VISIBLE) {
                    res = liveTvFragment.hideGroupOrPlayer();
                } else if (liveTvFragment.infoLayout.getVisibility() == View.VISIBLE) {
                    res = liveTvFragment.hideInfo();
                }
                if (res) {
                    return;
                }
            }
            // For this fragment and LiveEpgFragment, back always returns. It first closes the
            // group panel, and a second press goes to tab 1.
            if (currentFragment instanceof LiveChannelFragment) {
                LiveChannelFragment liveChannelFragment = (LiveChannelFragment) currentFragment;
                if (liveChannelFragment.groupPanel.getVisibility() == View.VISIBLE) {
                    liveChannelFragment.showLivePanel();
                } else {
                    liveChannelFragment.activity.switchTab(1);
                }
                return;
            }
            if (currentFragment instanceof LiveEpgFragment) {
                LiveEpgFragment liveEpgFragment = (LiveEpgFragment) currentFragment;
                if (liveEpgFragment.groupLayout.getVisibility() == View.VISIBLE) {
                    liveEpgFragment.groupLayout.setVisibility(View.GONE);
                } else {
                    liveEpgFragment.activity.switchTab(1);
                }
                return;
            }
            if (currentFragment instanceof LiveHistoryFragment) {
                restorePreviousFragment();
                return;
            }
            if (currentFragment instanceof LiveSearchFragment) {
                restorePreviousFragment();
                return;
            }
            if (currentFragment instanceof EpgFragment) {
                restorePreviousFragment();
                return;
            }
            // Removes the pending auto-hide before popping, so the timer cannot pop a second
            // fragment afterwards.
            if (currentFragment instanceof MainMenuFragment || currentFragment instanceof MainMenuFragment2) {
                handler.removeCallbacks(hideControlsRunnable);
                restorePreviousFragment();
                return;
            }
        }

        // Reached only when no fragment consumed the press. It opens the menu on top of the
        // current screen and stores the selected channel's name as the last channel.
        switchTab(6);

        if (selectedChannelItem !=null) {
            MyApplication.getInstance().getPreferences().saveLastChannel(selectedChannelItem.liveTvModel.name);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        DebugLog.logState();
        // The menu key always opens the menu tab, before any fragment sees the key.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            switchTab(6);
            return true;
        }

        // Each fragment type is offered the key through its own handler. Keys the fragment does
        // not consume go to the default activity handling.
        if (currentFragment != null) {
            if (currentFragment instanceof LiveTvFragment) {
                if (((LiveTvFragment) currentFragment).handleKey(keyCode)) {
                    return true;
                }
            }

            if (currentFragment instanceof LiveTvFragment2) {
                if (((LiveTvFragment2) currentFragment).handleChannelKey(keyCode)) {
                    return true;
                }
            }

            if (currentFragment instanceof LiveChannelFragment) {
                if (((LiveChannelFragment) currentFragment).handleKeyCode(keyCode)) {
                    return true;
                }
            }

            if (currentFragment instanceof LiveEpgFragment) {
                if (((LiveEpgFragment) currentFragment).handleKey(keyCode,event)) {
                    return true;
                }
            }

            if (currentFragment instanceof LiveHistoryFragment) {
                if (((LiveHistoryFragment) currentFragment).handleKeyDown(keyCode)) {
                    return true;
                }
            }

            if (currentFragment instanceof LiveSearchFragment) {
                if (((LiveSearchFragment) currentFragment).handleKeyDown(keyCode)) {
                    return true;
                }
            }

            if (currentFragment instanceof EpgFragment) {
                if (((EpgFragment) currentFragment).handleKeyDown(keyCode)) {
                    return true;
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only LiveTvFragment receives permission results. They are dropped while any other
        // fragment is current.
        if (currentFragment != null) {
            if (currentFragment instanceof LiveTvFragment) {
                LiveTvFragment liveTvFragment = (LiveTvFragment) currentFragment;
                liveTvFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Shows the progress bar, then loads categories and the initial selection in the background,
     * and on the main thread opens tab 1 or shows the no-data text. The activity fields it writes
     * in doInBackground are read back in onPostExecute.
     */
    @SuppressLint("StaticFieldLeak")
    public class ChannelLoadTask extends AsyncTask<Void, Void, Void> {
        public final LiveTVActivity activity = LiveTVActivity.this;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public Void doInBackground(Void... voids) {
            // Runs on a background thread, so the fields written here must not be read by the UI
            // until onPostExecute.
            channelGroups = new HashMap<>();
            channels = LiveTvRepository.getInstance(context).getCategories(connectionInfo.id, true);
            DebugLog.logState();
            if (channels != null) {
                String last_played_item_name = MyApplication.getInstance().getPreferences().prefs.getString("key_last_played_channel_name", null);
                // Looked up even when no name is stored. The check below then ignores the result
                // unless the name is non-null and a channel matched.
                lastPlayedItem = LiveTvRepository.getInstance(context).database.channelDao().getStreamByIdAndName(connectionInfo.id, last_played_item_name);
                if (last_played_item_name != null && lastPlayedItem != null) {
                    // A stored last-played channel that still exists decides the starting
                    // category.
                    selectedChannelId = lastPlayedItem.liveTvModel.categoryName;
                }else {
                    // Without a last-played channel, the sixth category is used when there are
                    // more than five, otherwise the first. For example, 8 categories give index 5
                    // and 3 categories give index 0. With zero categories, selectedChannelId keeps
                    // its previous value.
                    if (channels.size() > 5) {
                        selectedChannelId = channels.get(5).categoryName;
                    } else if (channels.size() > 0) {
                        selectedChannelId = channels.get(0).categoryName;
                    }

                    if (selectedChannelId != null) {
                        if (channelGroups.get(selectedChannelId) != null) {
                            // Uses the same rule inside the group: the sixth channel when the
                            // group has more than five, otherwise the first.
                            if (Objects.requireNonNull(channelGroups.get(selectedChannelId)).size() > 5) {
                                selectedChannelItem = Objects.requireNonNull(channelGroups.get(selectedChannelId)).get(5);
                            } else {
                                selectedChannelItem = Objects.requireNonNull(channelGroups.get(selectedChannelId)).get(0);
                            }
                        }
                    }
                }
            }


            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            getProgressBar(LiveTVActivity.this).setVisibility(View.GONE);
            // At least one entry opens tab 1. No list or zero entries leaves only the no-data text
            // showing.
            if (channels != null && channels.size() > 0) {
                getNoDataText(LiveTVActivity.this).setVisibility(View.GONE);
                DebugLog.logState();
                switchTab(1);
                if (fromPortal) {
                    // Opened from the portal, a LiveTVResetRunnable runs two seconds after tab 1
                    // is shown. This Handler is created in onPostExecute, so it posts to the main
                    // thread.
                    new Handler().postDelayed(new LiveTVResetRunnable(this), 2000);
                }
            } else {
                getNoDataText(LiveTVActivity.this).setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Static accessors used by ChannelLoadTask to reach the activity's views.
     */
    public static ProgressBar getProgressBar(LiveTVActivity activity) {
        return activity.progressBar;
    }

    public static TextView getNoDataText(LiveTVActivity activity) {
        return activity.noDataText;
    }
}
