/*
 * Lists a channel's archived programmes grouped by day and starts timeshift playback for them.
 * onCreateView builds a request URL from the host activity's connection and channel stream id and
 * runs an ApiRequestTask whose callback, epgCallback, parses the JSON reply into epgByDate, a
 * day-to-programmes map. When loading succeeds, showDates fills the day grid; clicking a day, or
 * selecting it through CatchupSelectionListener and UpdateTitleRunnable, calls showPrograms with
 * that day's list. playProgram turns a programme's timestamps into a timeshift URL and opens
 * VideoPlayerActivity, and handleDpadUp moves focus from the first day to the back arrow.
 */
package app.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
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

import app.livetv.model.ConnectionInfo;
import app.livetv.model.EpgProgram;
import app.livetv.model.StringPair;
import app.dialog.ApiRequestTask;
import app.dialog.AppUtils;
import adapter.SeasonAdapter;
import adapter.ShowCatchupAdapter;
import app.util.DebugLog;

import com.brivetor.app.xtv.activities.CatchupActivity;
import com.brivetor.app.xtv.activities.VideoPlayerActivity;
import com.x.iptv.mytvonline2.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.RequestBody;

/**
 * Shows the archived programmes of the selected channel, grouped by day.
 */
public class CatchupFragment2 extends Fragment implements View.OnClickListener {

    /**
     * Host activity, cast in onCreate; the request URL, stream id and playback URL all read its
     * connectionInfo and liveChannelInfo, and the cast throws if the host is not a
     * CatchupActivity.
     */
    public CatchupActivity activity;
    /**
     * Read from the "connectionInfoModel" argument; onCreateView starts the EPG request only when
     * it is non-null, while the URL itself is built from activity.connectionInfo.
     */
    public ConnectionInfo connectionInfo;
    /**
     * Index of the selected day row, updated by CatchupSelectionListener; it starts at -1 so
     * handleDpadUp treats no row as the first before any selection happens.
     */
    public int selectedGroupPosition = -1;
    /**
     * Last selected row in the programme grid, written by the selection listener set in
     * showPrograms.
     */
    public int selectedChildPosition;
    public ImageView backButton;
    public TextView groupNameText;
    public TextView noDataText;
    public VerticalGridView groupGridView;
    public VerticalGridView streamGridView;
    public ProgressBar progressBar;
    /**
     * Label of the selected day, written both by the day adapter's click handler and by
     * CatchupSelectionListener, and shown in groupNameText.
     */
    public String selectedGroup;
    public PopupWindow popupWindow;

    /**
     * Day label to that day's archived programmes. onResponse rebuilds it as a LinkedHashMap on
     * every reply, so iteration follows the order in which days first appear; it is null until the
     * first response.
     */
    public HashMap<String, ArrayList<EpgProgram>> epgByDate;

    /**
     * The programme list's listener: a click plays the programme at that position of shows.
     */
    public static class ShowActionListener implements ShowCatchupAdapter.ShowSelectListener {
        public final CatchupFragment2 fragment;
        /**
         * The same list object that showPrograms gives the adapter, so callback positions index
         * straight into it.
         */
        public final List<EpgProgram> shows;

        public ShowActionListener(CatchupFragment2 fragment, List<EpgProgram> shows) {
            this.fragment = fragment;
            this.shows = shows;
        }

        @Override
        public void onItemClick(ShowCatchupAdapter.ShowViewHolder viewHolder, int position) {
        }

        public void onShowLongClick(ShowCatchupAdapter.ShowViewHolder viewHolder, int position) {
            DebugLog.log();
        }
    }

    public CatchupFragment2() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_catchup_show, container, false);

        LinearLayout menuLayout = rootView.findViewById(R.id.ll_group);
        backButton = rootView.findViewById(R.id.img_back);
        BrowseFrameLayout browseFrameLayout = rootView.findViewById(R.id.browse_frame);
        LinearLayout headerLayout = rootView.findViewById(R.id.vod_header_with_group);
        groupNameText = rootView.findViewById(R.id.text_group_name);
        streamGridView = rootView.findViewById(R.id.vod_recycler);
        groupGridView = rootView.findViewById(R.id.recycler_group);
        progressBar = rootView.findViewById(R.id.progressBar);
        noDataText = rootView.findViewById(R.id.text_no_data);
        RelativeLayout contentLayout = rootView.findViewById(R.id.rl_content_layout);

        backButton.setOnClickListener(this);

        // The request runs only when arguments supplied a connection; otherwise the view stays
        // empty with neither progress nor no-data text. The URL uses the activity's server address
        // and credentials with action get_simple_data_table and the current channel's stream id,
        // and the reply comes back through epgCallback.
        if (connectionInfo != null) {
            String epgUrl = activity.connectionInfo.url + "/player_api.php?username=" + activity.connectionInfo.username + "&password=" + activity.connectionInfo.password + "&action=get_simple_data_table&stream_id=" + activity.liveChannelInfo.liveTvModel.streamId;
            DebugLog.log();
            ApiRequestTask apiRequestTask = new ApiRequestTask(activity, 11011, epgUrl, null, this.epgCallback);
            apiRequestTask.execute();
        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every other method dereferences activity, so this cast must come before onCreateView,
        // which the fragment lifecycle ensures.
        activity = (CatchupActivity) getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            connectionInfo = bundle.getParcelable("connectionInfoModel");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }


    /**
     * Callback handed to ApiRequestTask; it supplies no request body and no headers, so the task
     * works from the URL alone. The load methods toggle the progress bar and the no-data text, and
     * onResponse fills epgByDate.
     */
    public ApiRequestTask.RequestCallback epgCallback = new ApiRequestTask.RequestCallback() {
        @Override
        public RequestBody getRequest() {
            return null;
        }

        @Override
        public HashMap<String, String> getHeaders() {
            return null;
        }

        @Override
        public void onLoadStart() {
            CatchupFragment2.this.progressBar.setVisibility(View.VISIBLE);
            CatchupFragment2.this.progressBar.requestFocus();
            CatchupFragment2.this.noDataText.setVisibility(View.GONE);
        }

        @Override
        public void onLoadSuccess() {
            CatchupFragment2.this.progressBar.setVisibility(View.GONE);
            CatchupFragment2.this.noDataText.setVisibility(View.GONE);
            DebugLog.log();
            // Shows the days collected by onResponse in key-set order, which the LinkedHashMap
            // keeps as first seen in the reply. If epgByDate is still null the day grid is left
            // untouched, while an empty map reaches showDates and shows the no-data text.
            if (CatchupFragment2.this.epgByDate != null) {
                List<String> dates = new ArrayList<>(CatchupFragment2.this.epgByDate.keySet());
                CatchupFragment2.this.showDates(dates);
            }
        }

        @Override
        public void onError(String errorMsg) {
            // The no-data view is shown with its current text: the layout's own text, unless
            // showPrograms earlier replaced it with "No Shows Found.".
            CatchupFragment2.this.progressBar.setVisibility(View.GONE);
            CatchupFragment2.this.noDataText.setVisibility(View.VISIBLE);
        }

        @Override
        public void onResponse(String response) {
            // dates mirrors epgByDate's keys so a day can be looked up with contains. Both start
            // empty on each response, discarding earlier results.
            ArrayList<String> dates = new ArrayList<>();
            CatchupFragment2.this.epgByDate = new LinkedHashMap<>();
            try {
                JSONObject json = new JSONObject(response);
                if (json.has("epg_listings")) {
                    JSONArray listings = json.getJSONArray("epg_listings");
                    for (int i = 0; i < listings.length(); i++) {
                        JSONObject item = listings.getJSONObject(i);
                        // Only entries whose has_archive is an Integer equal to 1 are kept; a
                        // string "1" or a boolean fails the instanceof check, and the entry is
                        // skipped.
                        if (item.has("has_archive") && (item.get("has_archive") instanceof Integer) && item.getInt("has_archive") == 1) {
                            EpgProgram epgProgram = new EpgProgram();
                            // Every programme is tagged with the current channel's stream id
                            // rather than a value from the reply; playProgram later puts it in the
                            // timeshift URL.
                            epgProgram.streamId = CatchupFragment2.this.activity.liveChannelInfo.liveTvModel.streamId;
                            if (item.has("id")) {
                                epgProgram.id = item.getString("id");
                            }
                            if (item.has("epg_id")) {
                                epgProgram.epgId = item.getString("epg_id");
                            }
                            if (item.has("title")) {
                                // Title and description arrive Base64-encoded; flag 0 is
                                // Base64.DEFAULT, and the decoded bytes are read as UTF-8.
                                epgProgram.title = new String(Base64.decode(item.getString("title"), 0), "UTF-8");
                            }
                            if (item.has("lang")) {
                                epgProgram.lang = item.getString("lang");
                            }
                            if (item.has("description")) {
                                epgProgram.description = new String(Base64.decode(item.getString("description"), 0), "UTF-8");
                            }
                            if (item.has("channel_id")) {
                                epgProgram.channelId = item.getString("channel_id");
                            }
                            if (item.has("now_playing")) {
                                epgProgram.nowPlaying = item.getInt("now_playing");
                            }
                            if (item.has("has_archive")) {
                                epgProgram.hasArchive = item.getInt("has_archive");
                            }
                            if (item.has("end")) {
                                epgProgram.end = item.getString("end");
                            }
                            if (item.has("start")) {
                                epgProgram.start = item.getString("start");
                            }
                            if (item.has("stop_timestamp")) {
                                epgProgram.stopTimestamp = item.getString("stop_timestamp");
                            }
                            // Grouping depends on start_timestamp: an entry without it is parsed
                            // but never stored, and one whose day label comes back null is dropped
                            // too. The value is in seconds and is multiplied by 1000 for the
                            // millisecond-based formatter, so "3600" becomes 3600000.
                            if (item.has("start_timestamp")) {
                                epgProgram.startTimestamp = item.getString("start_timestamp");
                                String day = DebugLog.formatDay(Long.parseLong(epgProgram.startTimestamp) * 1000);
                                if (day != null) {
                                    // A known day gets the programme appended, which keeps reply
                                    // order within the day; a new day goes into both dates and
                                    // epgByDate with a one-element list.
                                    if (dates.contains(day)) {
                                        ArrayList<EpgProgram> programs = CatchupFragment2.this.epgByDate.get(day);
                                        if (programs != null) {
                                            programs.add(epgProgram);
                                        }
                                    } else {
                                        dates.add(day);
                                        ArrayList<EpgProgram> newPrograms = new ArrayList<>();
                                        newPrograms.add(epgProgram);
                                        CatchupFragment2.this.epgByDate.put(day, newPrograms);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (JSONException | UnsupportedEncodingException e) {
                // A JSON or encoding error stops parsing at that entry, and days and programmes
                // stored before it remain in epgByDate.
                e.printStackTrace();
            }
        }
    };


    /**
     * Builds the day grid, with rows in the order of dates; a null or empty list hides the grid
     * and shows the no-data text instead. A click on a day sets selectedGroup and the title and
     * shows that day's programmes at once. The selection listener does the same after a short
     * delay whenever focus lands on a row.
     */
    public final void showDates(final List<String> dates) {
        DebugLog.log();
        if (dates == null || dates.size() <= 0) {
            groupGridView.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
            return;
        }
        groupGridView.setVisibility(View.VISIBLE);
        noDataText.setVisibility(View.GONE);

        SeasonAdapter seasonAdapter = new SeasonAdapter(activity, dates, new SeasonAdapter.SeasonSelectListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, String date, int position) {
                DebugLog.log();
                selectedGroup = dates.get(position);
                groupNameText.setText(selectedGroup);
                if (epgByDate != null) {
                    showPrograms(epgByDate.get(dates.get(position)));
                }
            }
        });
        groupGridView.setAdapter(seasonAdapter);
        groupGridView.setOnChildViewHolderSelectedListener(new CatchupSelectionListener(this, dates));
    }

    /**
     * Shows one day's programmes. A null list (a day missing from epgByDate) or an empty one hides
     * the grid, shows "No Shows Found." and gives that text focus. Each call creates a new adapter
     * and listener bound to epgList.
     */
    public final void showPrograms(final ArrayList<EpgProgram> epgList) {
        if (epgList == null || epgList.size() <= 0) {
            streamGridView.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
            noDataText.setText("No Shows Found.");
            noDataText.requestFocus();
            return;
        }
        streamGridView.setVisibility(View.VISIBLE);
        noDataText.setVisibility(View.GONE);

        ShowCatchupAdapter showCatchupAdapter = new ShowCatchupAdapter(activity, epgList, new ShowActionListener(this, epgList));

        streamGridView.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                selectedChildPosition = position;
            }
        });

        // In TV mode the grid keeps VerticalGridView's own layout with a single column; otherwise
        // its layout manager is replaced by a plain vertical LinearLayoutManager.
        if (AppUtils.isTvMode(activity)) {
            streamGridView.setNumColumns(1);
        } else {
            streamGridView.setLayoutManager(new LinearLayoutManager(activity));
        }
        streamGridView.setAdapter(showCatchupAdapter);
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow registers this listener, so a click on it closes the host activity.
        if (v.getId() == R.id.img_back) {
            activity.finish();
        }
    }

    /**
     * Builds a timeshift URL from the programme's timestamps in seconds. Duration is the whole
     * number of minutes between start and stop: start 3600 and stop 9000 give (9000-3600)/60 = 90,
     * with leftover seconds dropped. The start is formatted from milliseconds as yyyy-MM-dd:HH-mm.
     * Nothing plays if program is null, either timestamp is -1 or the activity has no connection.
     */
    public final void playProgram(EpgProgram program) {
        if (program == null) return;
        long startTs = Long.parseLong(program.startTimestamp);
        long endTs = Long.parseLong(program.stopTimestamp);
        if (startTs == -1 || endTs == -1) return;
        long duration = (endTs - startTs) / 60;
        String startTime = DebugLog.formatDate(startTs * 1000, "yyyy-MM-dd:HH-mm");
        if (activity.connectionInfo == null) return;
        String url = activity.connectionInfo.url + "/streaming/timeshift.php?username=" + activity.connectionInfo.username + "&password=" + activity.connectionInfo.password + "&stream=" + program.streamId + "&start=" + startTime + "&duration=" + duration;
        // Playback starts only if the assembled URL contains "http" anywhere, normally through the
        // server address at its front. The title and URL then go to VideoPlayerActivity as a
        // StringPair under "player_model".
        if (url.contains("http") || url.contains("https")) {
            StringPair playerModel = new StringPair();
            playerModel.first = program.title;
            playerModel.second = url;
            Intent intent = new Intent(activity, VideoPlayerActivity.class);
            intent.putExtra("player_model", playerModel);
            activity.startActivity(intent);
        }
    }

    /**
     * Static entry point that forwards straight to playProgram.
     */
    public static void startPlayback(CatchupFragment2 fragment, EpgProgram program) {
        fragment.playProgram(program);
    }

    /**
     * Consumes a D-pad up key press only when focus is on a day row and the first day (position 0)
     * is selected, moving focus to the back arrow. Any other key, action or position returns
     * false, so normal handling continues.
     */
    public boolean handleDpadUp(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if (activity.getCurrentFocus() != null && activity.getCurrentFocus().getId() == R.id.linear_group_item && selectedGroupPosition == 0) {
                backButton.requestFocus();
                return true;
            }
        }
        return false;
    }
}
