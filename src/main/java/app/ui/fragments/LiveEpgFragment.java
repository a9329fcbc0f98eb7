/*
 * Shows the live-TV EPG grid for one channel group and lets the user switch groups from a side
 * list. The connection comes from the fragment arguments, while channel lists and the current
 * selection live on the host LiveTVActivity. loadEpgForGroup takes rows from the activity's
 * in-memory channelGroups map when it has any, otherwise starts an EpgLoadTask that fills epgList
 * from the repository. EPGView callbacks feed showProgramme for the detail pane or ask the
 * activity to switch channel, and the host passes D-pad events to handleKey, which reports whether
 * it consumed them.
 */
package app.ui.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;

import adapter.GroupAdapter;
import app.util.DebugLog;
import app.dialog.AppUtils;
import app.livetv.model.ConnectionInfo;
import app.livetv.model.EpgModel;
import app.livetv.model.LiveChannelWithEpg;

import com.brivetor.app.xtv.activities.LiveTVActivity;
import com.brivetor.app.xtv.epg.EPGView;
import com.brivetor.app.xtv.views.LiveVerticalGridView;
import com.x.iptv.mytvonline2.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class LiveEpgFragment extends Fragment implements View.OnClickListener {

    /**
     * Read from the "connectionInfoModel" argument; when null, the EpgLoadTask path leaves epgList
     * unchanged.
     */
    public ConnectionInfo connectionInfo;
    public ImageView backIcon;
    public TextView groupNameView, currentTimeView, currentNameView, descriptionView,topGroupNameView;
    public LinearLayout groupLayout;
    public EPGView epgView;
    public LiveVerticalGridView groupGrid;

    /**
     * Built once in onCreate and used by showProgramme for both start and end times.
     */
    public SimpleDateFormat timeFormat;

    /**
     * Kept so a load still running can be cancelled when another group is requested.
     */
    public AsyncTask<Void, Void, Void> epgTask;
    /**
     * Rows currently given to the grid, written by loadEpgForGroup or EpgLoadTask; positions from
     * EPGView callbacks index into it.
     */
    public List<LiveChannelWithEpg> epgList;

    public LiveTVActivity activity;

    public LiveEpgFragment() {
        // Required empty public constructor
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a LiveTVActivity; with any other activity this cast throws
        // ClassCastException.
        activity = (LiveTVActivity) getActivity();
        timeFormat = AppUtils.getTimeFormat(activity);
        if (getArguments() != null) {
            connectionInfo = getArguments().getParcelable("connectionInfoModel");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_live_epg, container, false);

        backIcon = view.findViewById(R.id.epg_back_icon);
        groupNameView = view.findViewById(R.id.epg_group_name);
        TextView noInfoView = view.findViewById(R.id.epg_text_no_information);
        RelativeLayout detailLayout = view.findViewById(R.id.rl_epg_detail);
        currentTimeView = view.findViewById(R.id.epg_current_programme_time);
        currentNameView = view.findViewById(R.id.epg_current_programme_name);
        descriptionView = view.findViewById(R.id.live_current_epg_description);
        groupLayout = view.findViewById(R.id.ll_group);
        topGroupNameView = view.findViewById(R.id.text_top_group_name);
        groupGrid = view.findViewById(R.id.recycler_group);
        epgView = view.findViewById(R.id.epg_view);

        backIcon.setOnClickListener(this);
        groupNameView.setOnClickListener(this);

        epgView.setOnActionListener(epgListener);

        // activity.selectedChannelId is used as the group key; null leaves the grid empty. This
        // must come after epgView is found because loadEpgForGroup calls into it.
        loadEpgForGroup(activity.selectedChannelId);

        return view;
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.epg_back_icon) {
            activity.switchTab(1);
        } else if (id == R.id.epg_group_name) {
            // Opening the picker shows the side list and builds a fresh adapter on every click of
            // the group name.
            if(groupLayout.getVisibility() == View.GONE)
                groupLayout.setVisibility(View.VISIBLE);

            // Without a channel list the panel opens but gets no adapter.
            if(activity.channels == null)
                return;
            GroupAdapter groupAdapter = new GroupAdapter(activity,
                    activity.channels,activity.selectedChannelId,
                    new GroupAdapter.AppRecyclerListener() {
                        @Override
                        public void onItemClick(View v, int adapterPosition) {

                            // Clicking an entry closes the list and loads that entry's
                            // categoryName as the new group, then marks the clicked row selected.
                            groupLayout.setVisibility(View.GONE);

                            // Use the index of the clicked item
                            String selectedGroup = activity.channels.get(adapterPosition).categoryName;
                            loadEpgForGroup(selectedGroup);

                            // Get the ViewHolder for the selected position
                            RecyclerView.ViewHolder viewHolder = groupGrid.findViewHolderForAdapterPosition(adapterPosition);

                            // Check if ViewHolder is for GroupAdapter.GroupViewHolder
                            if (viewHolder instanceof GroupAdapter.GroupViewHolder) {
                                // Update the selected state
                                ((GroupAdapter.GroupViewHolder) viewHolder).updateSelectionState(true);

                                // Update the position in the adapter
                                ((GroupAdapter) groupGrid.getAdapter()).updateSelectedPosition(adapterPosition);
                            }
                        }
                    });

            groupGrid.setLoop(true);
            groupGrid.setAdapter(groupAdapter);
            // -1 means indexOfChannelId found no match and the grid keeps its default position.
            int selectedIndex = activity.indexOfChannelId();
            if (selectedIndex != -1) {
                groupGrid.setSelectedPosition(selectedIndex);
            }

            // Add item selection listener
            groupGrid.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
                @Override
                public void onChildViewHolderSelected(@NonNull RecyclerView parent, RecyclerView.ViewHolder child, int position, int subPosition) {
                    // Each selection posts its own 50 ms delayed update on the current thread's
                    // looper. It sets the header to the selected entry's categoryName and gives
                    // the selected look only to the visible child whose adapter position equals
                    // position; moving from entry 3 to 4 clears 3 and marks 4.
                    Handler handler = new Handler();
                    handler.postDelayed(() -> {
                        if (activity.channels.size() > 0) {
                            String channelName = activity.channels.get(position).categoryName;
                            topGroupNameView.setText(channelName);

                            // Remove focus state from other items
                            for (int i = 0; i < parent.getChildCount(); i++) {
                                View itemView = parent.getChildAt(i);
                                int itemPosition = parent.getChildAdapterPosition(itemView);

                                // Update selection state of the item
                                RecyclerView.ViewHolder viewHolder = parent.findViewHolderForAdapterPosition(itemPosition);
                                if (viewHolder instanceof GroupAdapter.GroupViewHolder) {
                                    ((GroupAdapter.GroupViewHolder) viewHolder).updateSelectionState(position == itemPosition);
                                }
                            }
                        }
                    }, 50);
                }
            });
        }
    }


    /**
     * Returns true only when the key was consumed here; false leaves it to the host. Left and
     * Right first close an open group list, otherwise go to the grid; while the list is open, Up
     * and Down return false.
     */
    public boolean handleKey(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (groupLayout.getVisibility() == View.VISIBLE) {
                    groupLayout.setVisibility(View.GONE);
                    return true;
                }
                if (epgView != null)
                    return epgView.onKeyDown(keyCode, event);

                break;

            case KeyEvent.KEYCODE_DPAD_UP:
                DebugLog.log();
                if (groupLayout.getVisibility() == View.VISIBLE)
                    return false;

                // Up from row 0 makes the back icon focusable at that moment and moves focus to
                // it, consuming the key.
                if (epgView != null && epgView.selectedPosition == 0) {
                    backIcon.setFocusable(true);
                    backIcon.requestFocus();
                    return true;
                }
                // falls through

            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (groupLayout.getVisibility() == View.VISIBLE)
                    return false;

                // Leaving the back icon makes it unfocusable again, so it is reached only through
                // the row-0 Up path; the key is still reported unconsumed.
                if (backIcon != null && backIcon.isFocused())
                    backIcon.setFocusable(false);

                break;
        }
        return false;
    }

    /**
     * Focus and selection both only refresh the detail pane; an info request is the one action
     * that changes channel.
     */
    public final EPGView.OnActionListener epgListener = new EPGView.OnActionListener() {

        @Override
        public void onProgramSelected(int position, EpgModel program) {
            showProgramme(program);
        }

        @Override
        public void onProgramFocused(int position, EpgModel program) {
            showProgramme(program);
        }

        @Override
        public void onProgramInfoRequested(int position, EpgModel program) {

            // The position indexes epgList, the list the grid shows.
            activity.selectChannel(epgList.get(position),activity.selectedChannelId);
        }


    };
    /**
     * A null program leaves the previous details showing. With an HH:mm format the time line reads
     * like "20:00 - 21:30".
     */
    public final void showProgramme(EpgModel program) {
        if (program != null) {
            currentNameView.setText(program.programmeTitle);
            descriptionView.setText(program.programmeDesc);
            String startText = timeFormat.format(program.startTime);
            String endText = timeFormat.format(program.endTime);
            currentTimeView.setText(String.format("%s - %s", startText, endText));
        }
    }
    public final void loadEpgForGroup(String group) {

        DebugLog.log();
        if (group == null)
            return;

        // Cached groups take priority: when channelGroups has entries the lookup is synchronous
        // and the repository is never asked. A group missing from the map yields null, which is
        // handed to the grid as is.
        if (activity.channelGroups != null && activity.channelGroups.size() > 0) {
            List<LiveChannelWithEpg> groupChannels = activity.channelGroups.get(group);
            epgList = groupChannels;
            epgView.setEpgList(groupChannels);
            epgView.scrollToProgram(activity.selectedChannelItem);
        } else {
            // A running load is cancelled so its onPostExecute cannot overwrite the new group;
            // cancel(true) also interrupts its background thread.
            if (epgTask != null && epgTask.getStatus() == AsyncTask.Status.RUNNING)
                epgTask.cancel(true);

            epgTask = new EpgLoadTask(this, group).execute();
        }
    }



}
