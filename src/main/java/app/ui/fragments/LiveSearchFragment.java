/*
 * Provides a live-TV channel search screen inside LiveTVActivity. onCreate takes that activity and
 * its connection info. onCreateView wires the back and clear buttons and, when the info is
 * present, focuses the search field and attaches a SearchTextListener to it. SearchTask queries
 * the channel DAO for the current connection's id with the typed text used as a prefix pattern,
 * and showResults then fills the grid. The grid's selection listener records selectedIndex and
 * marks the selected name view. handleKeyDown reads selectedIndex to send D-pad up from the first
 * result back to the search field.
 */
package app.ui.fragments;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.leanback.widget.BrowseFrameLayout;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetor.app.xtv.activities.LiveTVActivity;
import com.brivetor.app.xtv.views.LiveVerticalGridView;
import com.brivetor.app.xtv.views.SearchEditTextView;
import com.x.iptv.mytvonline2.R;

import adapter.ChannelAdapter;
import app.db.dao.LiveTvRepository;
import app.livetv.model.Channel;
import app.livetv.model.ConnectionInfo;
import app.livetv.model.LiveChannelWithEpg;
import app.util.DebugLog;

import java.util.List;

public class LiveSearchFragment extends Fragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public ChannelAdapter resultAdapter;
    public LiveVerticalGridView channelGrid;
    public ProgressBar progressBar;
    public TextView emptyText;
    public ImageView backButton, clearButton;
    public SearchEditTextView searchInput;
    /**
     * Written by SearchTask on its background thread and passed to showResults on the main thread
     * once the task finishes.
     */
    public List<LiveChannelWithEpg> results;
    /**
     * Updated by the grid's selection listener in showResults; it starts at 0 before any
     * selection.
     */
    public int selectedIndex;
    public LiveTVActivity activity;
    public ConnectionInfo settings;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragments
        View view = inflater.inflate(R.layout.fragment_live_search, container, false);

        backButton = view.findViewById(R.id.iv_back);
        searchInput = view.findViewById(R.id.et_search);
        clearButton = view.findViewById(R.id.btn_search_cancel);
        BrowseFrameLayout rootLayout = view.findViewById(R.id.browse_frame);
        channelGrid = view.findViewById(R.id.recycler_channels);
        progressBar = view.findViewById(R.id.progressBar);
        emptyText = view.findViewById(R.id.text_no_history_found);

        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        // Without connection info no search listener is attached, so typing runs no query.
        if(settings != null) {
            searchInput.requestFocus();

            searchInput.setSearchListener(new SearchTextListener(this));
        }

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be a LiveTVActivity; any other host throws
        // ClassCastException here.
        activity = (LiveTVActivity) getActivity();
        settings = activity.connectionInfo;

    }

    /**
     * Returns true only when it consumes the key, so the caller can fall back to default handling.
     * For example, DPAD_UP with selectedIndex 0 while a channel row has focus moves focus to the
     * search field and returns true; DPAD_UP on row 3 returns false.
     */
    public boolean handleKeyDown(int keyCode) {
        DebugLog.log();
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if (selectedIndex == 0) {
                if ((activity.getCurrentFocus() != null) && (activity.getCurrentFocus().getId() == R.id.linear_channel_item)) {
                    searchInput.requestFocus();
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Asks the host activity to bring back the fragment that was shown before the
                // search.
                activity.restorePreviousFragment();
                break;
            case R.id.btn_search_cancel:
                // Empties the search field; whether that starts a new query is up to the attached
                // search listener.
                searchInput.setText("");
                break;
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class SearchTask extends AsyncTask<Void, Void, Void> {
        public String searchText;

        public SearchTask(String text) {
            searchText = text;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            LiveTvRepository repo = LiveTvRepository.getInstance(getHostActivity(LiveSearchFragment.this));
            // A trailing %, the SQL wildcard, is appended to the text, so typing news passes
            // news%. The query is limited to the channels of settings.id.
            results = repo.database.channelDao().searchStreams(settings.id, searchText + "%");
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            getProgressBar(LiveSearchFragment.this).setVisibility(View.GONE);
            showResults(results);
        }
    }

    /**
     * Static accessors give the inner task access to this fragment's fields through an explicit
     * instance.
     */
    public static ProgressBar getProgressBar(LiveSearchFragment fragment) {
        return fragment.progressBar;
    }

    public static LiveTVActivity getHostActivity(LiveSearchFragment fragment) {
        return fragment.activity;
    }

    public final void showResults(final List<LiveChannelWithEpg> results) {
        // A one-element array lets the anonymous listener below swap the highlighted view, since a
        // captured local must be effectively final.
        final View[] selectedView = {null};
        if (results != null && results.size() > 0) {
            emptyText.setVisibility(View.GONE);
            channelGrid.setVisibility(View.VISIBLE);
            // The activity's selectedChannelItem is passed to the adapter, and a tap hands the
            // matching result and its category name to the activity.
            resultAdapter = new ChannelAdapter(activity, results, activity.selectedChannelItem, false, new ChannelAdapter.OnChannelClickListener() {
                @Override
                public void onChannelClick(RecyclerView.ViewHolder holder, Channel channel, int position) {
                    activity.selectChannel(results.get(position), channel.categoryName);
                }
            });
            channelGrid.setLoop(false);
            channelGrid.setAdapter(resultAdapter);

            // The grid jumps to the currently selected channel only when it appears in these
            // results; otherwise indexOfSelectedItem returns -1 and the grid keeps its default
            // position.
            int pos = activity.indexOfSelectedItem(results);
            if (pos != -1) {
                channelGrid.setSelectedPosition(pos);
            }

            channelGrid.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
                @Override
                public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder holder, int position, int subPosition) {
                    // A null holder means nothing is selected, so the previous highlight is left
                    // unchanged.
                    if (holder != null) {
                        selectedIndex = position;

                        // Clearing the old name view before marking the new one keeps only one
                        // channel name selected at a time.
                        if (selectedView[0] != null) {
                            selectedView[0].setSelected(false);
                        }

                        selectedView[0] = ((ChannelAdapter.ChannelViewHolder)holder).nameView;
                        selectedView[0].setSelected(true);
                    }
                }
            });
        } else {
            // No matches, or a null list, hides the grid and shows the empty text.
            channelGrid.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }
    }
}
