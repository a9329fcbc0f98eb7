/*
 * Runs a four-pane multi-view screen where each pane is a FrameLayout whose view id doubles as the
 * container id for a MultiScreenFragment player. Panes are created by addContainers, get a channel
 * through loadChannels and setupChannelList, and are filled by addPlayerFragment. enterFullScreen
 * moves one pane's player view into a full-screen layer and shows an info panel built from that
 * channel's EPG list; onBackPressed undoes these layers one at a time. The static
 * selectedContainerId and currentContainerId carry the pane being acted on between these steps.
 */
package com.brivetor.app.xtv.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import activity.BaseActivity;

import app.dialog.AppUtils;
import app.dialog.Dialogs;

import adapter.ChannelAdapter;

import app.ui.fragments.MultiScreenFragment;

import app.xtv.actions.MultiScreenClickListener;
import app.xtv.actions.MultiScreenFocusListener;
import app.xtv.actions.MultiScreenLimitTask;
import app.xtv.actions.MultiScreenLoadTask;
import app.xtv.actions.MultiScreenLongClickListener;
import app.xtv.actions.MultiScreenRefreshCallback;

import app.livetv.model.ConnectionInfo;
import app.livetv.model.EpgModel;
import app.livetv.model.LiveChannelWithEpg;
import app.livetv.model.Channel;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;

import com.brivetor.app.xtv.views.FlowLayout;
import com.brivetor.app.xtv.views.LiveVerticalGridView;
import com.brivetor.app.xtv.views.WDate;
import com.brivetor.app.xtv.views.WDigitalClock;
import com.x.iptv.mytvonline2.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import app.util.DebugLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MultiScreenActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Points at this activity; set in onCreate and used as the Context for the adapter, Glide and
     * dialogs.
     */
    public MultiScreenActivity activity;
    public FlowLayout flowLayout;
    public FrameLayout frameRecycler;
    public FrameLayout extraFragmentContainer;
    public FrameLayout fullScreenLayout;
    public FrameLayout parentFullScreenLayout;
    public View selectedView;
    /**
     * True only while a pane's player view sits in fullScreenLayout; onBackPressed reads it to
     * decide whether to move the view back.
     */
    public boolean fullScreenMode;
    /**
     * Running count of panes created; each new pane's view id is taken from it, so ids grow 1, 2,
     * 3 and so on.
     */
    public int containerCount = 0;
    public RelativeLayout infoLayout;
    public TextView channelNameText, channelNoText;
    public ImageView channelLogo;
    public LinearLayout epgDetailsLayout;
    public TextView currentEpgTimeText, currentEpgNameText, currentEpgDescriptionText;
    public ProgressBar epgProgress;
    public TextView nextEpgTimeText, nextEpgNameText;
    public TextView secondNextEpgTimeText, secondNextEpgNameText;

    public TextView noEpgText;
    public LiveVerticalGridView channelGrid;
    public ProgressBar progressBar;
    public FragmentManager fragmentManager;
    /**
     * Static, so shared by every instance of the activity; -1 means no pane has been chosen yet.
     */
    public static int selectedContainerId = -1;
    /**
     * Container id of the pane that the channel picker and the full-screen and back handlers act
     * on; -1 until a pane is chosen.
     */
    public static int currentContainerId = -1;
    public ConnectionInfo connectionInfo;
    public SimpleDateFormat timeFormat;

    public PopupWindow popupWindow;
    /**
     * Distinct container ids that have had a channel picked from the list; the click handler adds
     * an id only if it is not already present.
     */
    public ArrayList<Integer> previousContainerIds = new ArrayList<>();

    /**
     * Creates four focusable panes, each with click, long-click and focus listeners that receive
     * the pane's id. On the first call the ids are 1 to 4; a second call would continue with 5 to
     * 8, because containerCount is never reset.
     */
    public static void addContainers(MultiScreenActivity multiScreenActivity) {
        for (int k=0; k<4; k++) {
            multiScreenActivity.containerCount++;
            final ViewGroup linearLayout = multiScreenActivity.flowLayout;
            final int containerCount = multiScreenActivity.containerCount;

            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            FrameLayout frameLayout = new FrameLayout(multiScreenActivity);
            frameLayout.setBackgroundResource(R.drawable.bg_multi_player);
            frameLayout.setFocusable(true);
            frameLayout.setFocusableInTouchMode(true);
            // The pane id is a plain small integer, so findViewById and findFragmentById elsewhere
            // can locate the pane from the number alone.
            frameLayout.setId(containerCount);
            frameLayout.setOnClickListener(new MultiScreenClickListener(multiScreenActivity, containerCount));
            frameLayout.setOnLongClickListener(new MultiScreenLongClickListener(multiScreenActivity, containerCount));
            frameLayout.setOnFocusChangeListener(new MultiScreenFocusListener(multiScreenActivity, containerCount));

            // Starts an empty player (null channel) for this id. The transaction is only committed
            // here and runs later on the main thread, by which time the frame has been added to
            // the flow layout below.
            multiScreenActivity.addPlayerFragment(containerCount, null);
            linearLayout.addView(frameLayout, layoutParams);
        }

        multiScreenActivity.flowLayout.setCurrentLayoutType(2);
    }

    /**
     * Takes the pane with the given id full screen and fills the info panel for its channel. The
     * second half runs even when no view has that id, using whatever fragment the manager finds
     * for it.
     */
    public final void enterFullScreen(int containerViewId) {
        DebugLog.log();
        currentContainerId = containerViewId;
        selectedContainerId = containerViewId;
        selectedView = this.findViewById(containerViewId);
        if (selectedView != null) {
            // Only the first child is moved; it is detached from the pane before being added to
            // the full-screen layer, because a view that still has a parent cannot be added
            // elsewhere.
            View view = ((ViewGroup) selectedView).getChildAt(0);
            ((ViewGroup) selectedView).removeAllViews();

            parentFullScreenLayout.setVisibility(View.VISIBLE);
            fullScreenLayout.addView(view);
            fullScreenMode = true;

            Fragment fragment = fragmentManager.findFragmentById(currentContainerId);
            DebugLog.log();
            if (fragment instanceof MultiScreenFragment) {
                MultiScreenFragment playerFragment = (MultiScreenFragment) fragment;
                // Volume is raised to full only if the player is already playing; a paused player
                // keeps its previous volume.
                if (playerFragment.mediaPlayer.isPlaying()) {
                    playerFragment.mediaPlayer.setVolume(1.0f, 1.0f);
                }
            }
        }

        Fragment fragment = fragmentManager.findFragmentById(currentContainerId);
        if (fragment instanceof MultiScreenFragment) {
            MultiScreenFragment playerFragment = (MultiScreenFragment) fragment;
            if (playerFragment.channel != null) {
                Channel channel = playerFragment.channel.liveTvModel;
                channelNameText.setText(channel.name);
                // The channel number is cast to int before display, so any fractional part is
                // dropped.
                channelNoText.setText(String.valueOf((int)channel.num));

                RequestOptions coverRequestOptions = new RequestOptions();
                coverRequestOptions.placeholder(R.drawable.ic_smart_tv_svg);
                coverRequestOptions.error(R.drawable.ic_smart_tv_svg);

                // The placeholder shows while the logo loads, and the error image replaces it if
                // loading fails.
                Glide.with(activity).load(channel.streamIcon).apply(coverRequestOptions).into(channelLogo);

                List<EpgModel> epgList = playerFragment.channel.epgList;
                if (epgList!=null && epgList.size() > 0) {
                    noEpgText.setVisibility(View.GONE);
                    epgDetailsLayout.setVisibility(View.VISIBLE);

                    EpgModel currentEpg, nextEpg, nextNextEpg;
                    int position = 0;
                    // Programmes that have already ended are skipped. The first one still running
                    // fills the current slot, and the next two fill the next and second-next
                    // slots; the loop stops after the third. Slots left unfilled show nothing.
                    currentEpgNameText.setText("");
                    currentEpgDescriptionText.setText("");
                    currentEpgTimeText.setText("");
                    epgProgress.setProgress(0);
                    nextEpgNameText.setText("");
                    nextEpgTimeText.setText("");
                    secondNextEpgNameText.setText("");
                    secondNextEpgTimeText.setText("");
                    for (int l=0; l < playerFragment.channel.epgList.size(); l++) {
                        EpgModel epg = playerFragment.channel.epgList.get(l);
                        // Compares against the wall clock in milliseconds; a programme whose end
                        // time equals the current time counts as finished.
                        if (epg.endTime > System.currentTimeMillis()) {
                            if (position == 0) {
                                currentEpg = epg;
                                position++;

                                currentEpgNameText.setText(currentEpg.programmeTitle);
                                currentEpgDescriptionText.setText(currentEpg.programmeDesc);
                                currentEpgTimeText.setText(String.format("%s - %s", timeFormat.format(currentEpg.startTime), timeFormat.format(currentEpg.endTime)));

                                // Update the epg progress
                                long programDuration = currentEpg.endTime - currentEpg.startTime;
                                long watchedDuration = System.currentTimeMillis() - currentEpg.startTime;

                                // Progress is measured in milliseconds. For a programme from 20:00
                                // to 21:00 viewed at 20:15, max is 3,600,000 and progress is
                                // 900,000, so the bar shows a quarter.
                                epgProgress.setMax((int) programDuration);
                                epgProgress.setProgress((int) watchedDuration);
                            } else {
                                if (position == 1) {
                                    nextEpg = epg;
                                    position++;

                                    nextEpgNameText.setText(nextEpg.programmeTitle);
                                    nextEpgTimeText.setText(String.format("%s - %s", timeFormat.format(nextEpg.startTime), timeFormat.format(nextEpg.endTime)));

                                } else if (position == 2) {
                                    nextNextEpg =epg;
                                    secondNextEpgNameText.setText(nextNextEpg.programmeTitle);
                                    secondNextEpgTimeText.setText(String.format("%s - %s", timeFormat.format(nextNextEpg.startTime), timeFormat.format(nextNextEpg.endTime)));
                                    break;
                                }
                            }
                        }
                    }
                }
                else {
                    noEpgText.setVisibility(View.VISIBLE);
                    epgDetailsLayout.setVisibility(View.GONE);
                }
            }

            infoLayout.setVisibility(View.VISIBLE);
            // The info panel is shown and focused whenever a MultiScreenFragment is found, even if
            // it has no channel and the texts keep their previous values.
            infoLayout.requestFocus();
        }
    }

    /**
     * Remembers which pane the channel picker is for and shows the picker. The load task is
     * started with the category "All".
     */
    public void loadChannels(int containerViewId) {
        currentContainerId = containerViewId;
        selectedContainerId = containerViewId;

        frameRecycler.setVisibility(View.VISIBLE);
        MultiScreenLoadTask channelsLoadTask = new MultiScreenLoadTask(this, "All");
        channelsLoadTask.execute();
    }

    /**
     * Fills the channel grid and wires selection and click handling. A null or empty list leaves
     * the grid untouched.
     */
    public final void setupChannelList(final List<LiveChannelWithEpg> channels) {
        // A one-element array, so the anonymous selection listener can replace the highlighted
        // view while the local stays effectively final.
        final View[] selectedViews = {null};

        if (channels != null && channels.size() > 0) {
            ChannelAdapter channelAdapter = new ChannelAdapter(activity, channels, null, false, new ChannelAdapter.OnChannelClickListener() {
                @Override
                public void onChannelClick(RecyclerView.ViewHolder child, Channel channel, int position) {
                    frameRecycler.setVisibility(View.GONE);
                    extraFragmentContainer.setVisibility(View.GONE);
                    extraFragmentContainer.removeAllViews();

                    // Records the pane id before checking it against -1, so -1 can be recorded
                    // even though no player is created for it.
                    if (!previousContainerIds.contains(currentContainerId)) {
                        previousContainerIds.add(currentContainerId);
                    }
                    if (currentContainerId != -1) {
                        // Creates a new player for the picked channel, replacing whatever fragment
                        // the pane held before.
                        addPlayerFragment(currentContainerId, channels.get(position));
                    }
                }
            });

            channelGrid.setLoop(false);
            channelGrid.setAdapter(channelAdapter);

            channelGrid.setSelectedPosition(0);
            channelGrid.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
                @Override
                public void onChildViewHolderSelected(RecyclerView recyclerView, RecyclerView.ViewHolder child, int position, int subPosition) {
                    // Only one name view is highlighted at a time: the previous one is unselected
                    // before the new one is selected.
                    if (selectedViews[0] != null) {
                        selectedViews[0].setSelected(false);
                    }
                    selectedViews[0] = ((ChannelAdapter.ChannelViewHolder)child).nameView;
                    selectedViews[0].setSelected(true);
                    child.itemView.requestFocus();
                }
            });
        }
    }

    /**
     * Builds a MultiScreenFragment with the container id and channel as arguments and places it in
     * the container. Passing null for the channel gives an empty player. The returned fragment has
     * been committed but not yet attached.
     */
    public final Fragment addPlayerFragment(int containerViewId, LiveChannelWithEpg channel) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment playerFragment = new MultiScreenFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("container_id", containerViewId);
        bundle.putParcelable("liveChannelWithEpgModel", channel);
        playerFragment.setArguments(bundle);

        // replace removes any fragment already in this container, so at most one player is
        // attached per pane.
        fragmentTransaction.replace(containerViewId, playerFragment, "");
        // Allows the commit even after the activity has saved its state; the change may then be
        // lost if the activity is recreated.
        fragmentTransaction.commitAllowingStateLoss();

        return playerFragment;
    }

    /**
     * Binds the views, loads the time format, and reads the connection passed in the intent. A
     * "portal" connection starts the limit task and a "playlist" connection first asks for
     * confirmation; with no connection or any other type nothing further starts here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_screen);

        activity = this;

        flowLayout = findViewById(R.id.flowLayout);
        extraFragmentContainer = findViewById(R.id.extra_fragment_container);
        fullScreenLayout = findViewById(R.id.full_screen_layout);
        parentFullScreenLayout = findViewById(R.id.parent_full_screen_layout);

        infoLayout  = findViewById(R.id.rl_info);

        WDate wDate = findViewById(R.id.live_date);
        WDigitalClock wDigitalClock = findViewById(R.id.live_clock);

        channelNameText = findViewById(R.id.live_classic_channel_name);
        channelNoText = findViewById(R.id.live_full_channel_no);
        channelLogo = findViewById(R.id.live_full_channel_logo);

        epgDetailsLayout = findViewById(R.id.ll_epg_details);

        currentEpgTimeText = findViewById(R.id.live_classic_current_epg_time);
        currentEpgNameText = findViewById(R.id.live_classic_current_epg_name);
        currentEpgDescriptionText = findViewById(R.id.live_classic_current_epg_description);

        epgProgress = findViewById(R.id.live_classic_epg_progress);

        nextEpgTimeText = findViewById(R.id.live_classic_next_epg_time);
        nextEpgNameText = findViewById(R.id.live_classic_next_epg_name);

        secondNextEpgTimeText = findViewById(R.id.live_classic_sec_next_epg_time);
        secondNextEpgNameText = findViewById(R.id.live_classic_sec_next_epg_name);

        noEpgText = findViewById(R.id.live_classic_no_epg);

        channelGrid = findViewById(R.id.recycler_channels);
        frameRecycler = findViewById(R.id.frame_recycler);
        progressBar = findViewById(R.id.progressBar);

        fullScreenLayout.setOnClickListener(this);
        infoLayout.setOnClickListener(this);

        timeFormat = AppUtils.getTimeFormat(activity);

        fragmentManager = getSupportFragmentManager();
        connectionInfo = getIntent().getParcelableExtra("connectionInfoModel");

        if (connectionInfo != null) {
            // The type is compared case-insensitively, so "Portal" and "PLAYLIST" also match.
            if (connectionInfo.type.equalsIgnoreCase("portal")) {
                MultiScreenLimitTask multiScreenLimitTask = new MultiScreenLimitTask(this);
                multiScreenLimitTask.execute();
            }
            else if (connectionInfo.type.equalsIgnoreCase("playlist")) {
                Dialogs.showMultiConfirmDialog(activity, "Please make sure your playlist supports multiple request at a time.", new MultiScreenRefreshCallback(this));
            }
        }
    }

    public static ProgressBar getProgressBar(MultiScreenActivity multiScreenActivity) {
        return multiScreenActivity.progressBar;
    }

    /**
     * Closes one layer per press, in order: the channel picker, then the info panel, then
     * full-screen mode. Only when none of these is showing does it open the live TV screen with
     * the same connection.
     */
    @Override
    public void onBackPressed() {
        if (frameRecycler.getVisibility() == View.VISIBLE) {
            frameRecycler.setVisibility(View.GONE);
        }
        else if (infoLayout.getVisibility() == View.VISIBLE) {
            infoLayout.setVisibility(View.GONE);
            fullScreenLayout.requestFocus();
        }
        else if (fullScreenMode) {
            // If full-screen mode is on but no pane view was found, the press does nothing and the
            // mode stays on.
            if (selectedView != null) {
                View view = fullScreenLayout.getChildAt(0);
                fullScreenLayout.removeAllViews();

                // View.addView will crash if view already has a parent
                ((ViewGroup) selectedView).addView(view);

                parentFullScreenLayout.setVisibility(View.GONE);
                fullScreenMode = false;

                Fragment fragment = fragmentManager.findFragmentById(currentContainerId);
                DebugLog.log();

                // The info panel is hidden on leaving full screen so it does not appear over the
                // grid of panes.
                infoLayout.setVisibility(View.GONE);
                if (fragment instanceof MultiScreenFragment) {
                    ((MultiScreenFragment)fragment).onIdle();
                }
            }
        }
        else {
            Intent intent = new Intent(activity, LiveTVActivity.class);
            intent.putExtra("connectionInfoModel", connectionInfo);
            // The live TV screen is started without calling finish, so this activity stays on the
            // back stack.
            startActivity(intent);
        }
    }

    /**
     * Tapping the info panel hides it and gives focus back to the full-screen player; tapping the
     * full-screen player shows the panel again.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_info:
                infoLayout.setVisibility(View.GONE);
                fullScreenLayout.requestFocus();
                break;
            case R.id.full_screen_layout:
                infoLayout.setVisibility(View.VISIBLE);
                infoLayout.requestFocus();
                break;
        }
    }
}
