/*
 * Shows the watch history of the activity's current playlist in a vertical channel grid, and lets
 * the user play an entry or clear the list. onCreate takes the host activity and its playlist.
 * onCreateView wires the buttons and starts LoadHistoryTask, which reads the history off the UI
 * thread into historyItems and then calls populateHistory or shows the empty text.
 * ClearHistoryTask shares the public fields: it empties historyItems and refreshes adapter.
 * handleKeyDown takes key codes from its caller and moves focus from the top row to the back
 * button.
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

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.BrowseFrameLayout;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;

import adapter.ChannelAdapter;
import app.db.dao.LiveTvRepository;
import app.livetv.model.Channel;
import app.livetv.model.ConnectionInfo;
import app.livetv.model.LiveChannelWithEpg;
import app.util.DebugLog;
import com.brivetor.app.xtv.activities.LiveTVActivity;
import com.brivetor.app.xtv.views.LiveVerticalGridView;
import com.x.iptv.mytvonline2.R;

import java.util.List;

public class LiveHistoryFragment extends Fragment implements View.OnClickListener {

    public LiveTVActivity liveTvActivity;
    public ProgressBar progressBar;
    public ConnectionInfo playlist;
    public ImageView backButton, clearButton;
    /**
     * LoadHistoryTask fills this on a worker thread and it is read on the UI thread in
     * onPostExecute. It is null until the first load finishes.
     */
    public List<LiveChannelWithEpg> historyItems;

    public LiveVerticalGridView channelGRid;

    public ChannelAdapter adapter;
    /**
     * Adapter position of the grid row selected last. It stays -1 until the grid reports a
     * selection, so handleKeyDown ignores up presses before then.
     */
    public int focusedRow = -1;

    public LiveHistoryFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_live_history, container, false);

        backButton = view.findViewById(R.id.iv_back);
        clearButton = view.findViewById(R.id.iv_clear);

        BrowseFrameLayout browseFrameLayout = view.findViewById(R.id.browse_frame);
        channelGRid = view.findViewById(R.id.recycler_channels);

        progressBar = view.findViewById(R.id.progressBar);
        historyTextView = view.findViewById(R.id.text_no_history_found);

        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        // onCreate runs before onCreateView, so playlist is already set here. Without a playlist,
        // no load starts and the progress bar and empty text keep their layout states.
        if(playlist!=null)
            new LoadHistoryTask().execute();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the host is not a LiveTVActivity. The fragment
        // depends on that type for its playlist, the current channel and navigation.
        liveTvActivity=(LiveTVActivity)getActivity();
        playlist=liveTvActivity.connectionInfo;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                liveTvActivity.restorePreviousFragment();
                break;
            case R.id.iv_clear:
                // Each click starts a new task. The delete runs in the background and the list is
                // emptied afterwards on the UI thread.
                new ClearHistoryTask(this).execute();
                break;
        }
    }
    public TextView historyTextView;
    public final void populateHistory(final List<LiveChannelWithEpg> items) {
        // A one-element array lets the anonymous listener below swap the highlighted view, so at
        // most one channel name is marked selected.
        final View[] selectedView = { null };
        // With null or empty items nothing is built, and the grid keeps whatever adapter it had.
        if (items != null && items.size() > 0) {
            adapter = new ChannelAdapter(liveTvActivity, items,
                    liveTvActivity.selectedChannelItem, false, new ChannelAdapter.OnChannelClickListener() {
                @Override
                public void onChannelClick(RecyclerView.ViewHolder holder, Channel item, int position) {
                    // Plays the history entry at the clicked position and passes the clicked
                    // channel's category name.
                    liveTvActivity.selectChannel(items.get(position), item.categoryName);
                }
            });

            channelGRid.setLoop(false);
            channelGRid.setAdapter(adapter);

            // Moves the selection to the channel already playing if it is in this history. A
            // result of -1 means it is not, and the grid keeps its default position.
            int position = liveTvActivity.indexOfSelectedItem(items);
            if (position != -1)
                channelGRid.setSelectedPosition(position);

            channelGRid.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
                @Override
                public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subpositions) {
                    if (child != null) {
                        // Kept so handleKeyDown can tell when the selection is on the first row.
                        focusedRow = position;
                        if (selectedView[0] != null)
                            selectedView[0].setSelected(false);
                        // Moves the selected state from the previous name view to this one. For
                        // example, selecting row 2 and then row 3 leaves only row 3 marked.
                        selectedView[0] = ((ChannelAdapter.ChannelViewHolder) child).nameView;
                        selectedView[0].setSelected(true);

                    }
                }
            });
        }
    }
    /**
     * Returns true only when it consumes the key. An up press with row 0 selected and a channel
     * item focused moves focus to the back button. Every other case returns false, so normal focus
     * handling goes on.
     */
    public boolean handleKeyDown(int keyCode)
    {
        DebugLog.log();

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                // moving up from the first row hands focus to the back button
                if (focusedRow  == 0) {
                    if (liveTvActivity.getCurrentFocus() != null
                            && liveTvActivity.getCurrentFocus().getId() == R.id.linear_channel_item) {
                        backButton.requestFocus();
                        return  true;
                    }
                }
                break;
        }
        return false;
    }

    static public ConnectionInfo getPlaylist(LiveHistoryFragment frag)
    {
        return frag.playlist;
    }

    static public ProgressBar getProgressBar(LiveHistoryFragment frag)
    {
        return frag.progressBar;
    }
    /**
     * An inner task, so it reads and writes this fragment's fields directly. onPreExecute and
     * onPostExecute run on the UI thread, and doInBackground runs on a worker thread.
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadHistoryTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            historyTextView.setVisibility(View.GONE);

        }

        @Override
        protected Void doInBackground(Void... voids) {
            LiveTvRepository mRepository = LiveTvRepository.getInstance(liveTvActivity);
            // The query runs off the UI thread, and the result is left in the shared field for
            // onPostExecute.
            historyItems = mRepository.database.historyDao().getHistory(getPlaylist(LiveHistoryFragment.this).id);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            getProgressBar(LiveHistoryFragment.this).setVisibility(View.GONE);
            // A null or empty result shows the no-history text instead of building the grid.
            if(historyItems !=null && historyItems.size()>0) {
                historyTextView.setVisibility(View.GONE);
             populateHistory(historyItems);
            }
            else
                historyTextView.setVisibility(View.VISIBLE);
        }
    }

}
