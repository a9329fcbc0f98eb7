/*
 * Searches movies or series of the current connection by name prefix. onCreate takes the host
 * MovieSeriesActivity, its connection info and the "media_type" argument. onCreateView wires the
 * views and attaches SearchQueryListener. SearchTask runs the matching DAO query off the main
 * thread, then showMovies or showSeries fills a six-column grid that records the selected
 * position. handleKeyDown uses that position to send focus from the top row back to the search
 * field.
 */
package app.ui.fragments;

import androidx.leanback.widget.OnChildViewHolderSelectedListener;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetor.app.xtv.activities.MovieSeriesActivity;
import com.brivetor.app.xtv.activities.VodSeriesInfoActivity;
import com.brivetor.app.xtv.views.SearchEditTextView;
import com.x.iptv.mytvonline2.R;

import adapter.VodAdapter;
import adapter.VodAdapter2;
import app.db.dao.LiveTvRepository;
import app.livetv.model.ConnectionInfo;
import app.livetv.model.ScheduledProgramme;
import app.livetv.model.SeriesModel;
import app.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class VodSeriesSearchFragment extends Fragment implements View.OnClickListener {

    public MovieSeriesActivity activity;
    public ConnectionInfo connectionInfo;
    public String mediaType;

    public ImageView backButton;
    public ImageView cancelButton;
    public SearchEditTextView searchEditText;
    public VerticalGridView gridView;
    public ProgressBar progressBar;
    public TextView emptyText;
    /**
     * Adapter position of the grid's selected item. The listeners set in showMovies and showSeries
     * update it, and handleKeyDown compares it with the column count of 6.
     */
    public int selectedPosition;

    // Inflates the search layout and wires up its views.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_vod_series_search, container, false);
        backButton = view.findViewById(R.id.btn_search_back);
        searchEditText = view.findViewById(R.id.et_search);
        cancelButton = view.findViewById(R.id.btn_search_cancel);
        gridView = view.findViewById(R.id.recycler_vod);
        progressBar = view.findViewById(R.id.progressBar);
        emptyText = view.findViewById(R.id.text_no_data);
        BrowseFrameLayout frameLayout = view.findViewById(R.id.browse_frame);

        backButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // Focus and the keyboard go to the search field at once; activity is already set because
        // onCreate runs before onCreateView.
        searchEditText.requestFocus();
        DebugLog.showKeyboard(activity, searchEditText);

        // activity.connectionInfo can be null. The listener is attached only when it is present,
        // and SearchTask's queries read connectionInfo.id.
        if(connectionInfo != null)
        {
            searchEditText.setSearchListener(new SearchQueryListener(this));
        }

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if getActivity() returns anything other than a
        // MovieSeriesActivity.
        activity = (MovieSeriesActivity) getActivity();
        connectionInfo = activity.connectionInfo;
        if (getArguments() != null) {
            // mediaType stays null without arguments. SearchTask calls mediaType.equals, so it
            // needs a non-null value, and only "movie" or "series" leads to a query and a result
            // display.
            mediaType = getArguments().getString("media_type");
        }
    }

    /**
     * As an inner class it reads the fragment's views, activity, connectionInfo and mediaType
     * directly.
     */
    @SuppressLint("StaticFieldLeak")
    public class SearchTask extends AsyncTask<Void, Void, Void> {

        public String query;

        public List<ScheduledProgramme> vodList;
        public List<SeriesModel> seriesList;

        public SearchTask(String query) {
            this.query = query;
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);

            // Each run starts from an empty movie list, so a failed or skipped movie query shows
            // the empty state rather than old results; seriesList is not reset here.
            vodList = new ArrayList<>();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            if (mediaType.equals("movie")) {

                // The pattern gets a trailing "%": a query of "star" is passed as "star%".
                vodList = LiveTvRepository.getInstance(activity)
                        .database
                        .movieDao()
                        .getSeriesByName(connectionInfo.id, query + "%");
            } else if (mediaType.equals("series")) {

                seriesList = LiveTvRepository.getInstance(activity)
                        .database
                        .seriesDao()
                        .getMoviesByName(connectionInfo.id, query + "%");
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void vouds) {

            super.onPostExecute(vouds);
            getProgressBar(VodSeriesSearchFragment.this).setVisibility(View.GONE);

            // This branches on mediaType exactly as doInBackground does, so the list filled there
            // is the one shown.
            if (mediaType.equals("movie")) {
                showMovies(vodList);
            } else if (mediaType.equals("series")) {
                showSeries(seriesList);
            }
        }
    }

    public final void showMovies(List<ScheduledProgramme> vodList) {
        // A null or empty list shows the no-data text and hides the grid.
        if (vodList != null && vodList.size() > 0) {

            emptyText.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);

            VodAdapter2 adapter = new VodAdapter2(activity, vodList, false, "", new VodAdapter2.VodListener() {
                @Override
                public void onItemClick(RecyclerView.ViewHolder viewHolder, ScheduledProgramme vodModel, int position) {

                    // The chosen item goes under "vod_model" and the connection under
                    // "connectionInfoModel".
                    Intent intent = new Intent(activity, VodSeriesInfoActivity.class);
                    intent.putExtra("vod_model", vodModel);
                    intent.putExtra("connectionInfoModel", connectionInfo);
                    startActivity(intent);
                }

                @Override
                public void onItemLongClick(RecyclerView.ViewHolder viewHolder, ScheduledProgramme vodModel, int position) {

                }
            });

            // Six columns; handleKeyDown relies on this number to find the first row.
            gridView.setNumColumns(6);
            gridView.setAdapter(adapter);
            // Every new result set starts with the first item selected.
            gridView.setSelectedPosition(0);
            gridView.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
                @Override
                public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subpositn) {
                    selectedPosition = position;
                }
            });
        } else {
            emptyText.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        }
    }

    public final void showSeries(List<SeriesModel> seriesList) {
        if (seriesList != null && seriesList.size() > 0) {

            emptyText.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);

            VodAdapter seriesAdapter = new VodAdapter(activity, seriesList, false, "", new VodAdapter.VodClickListener() {
                @Override
                public void onItemClick(RecyclerView.ViewHolder viewHolder, SeriesModel seriesModel, int position) {

                    Intent intent = new Intent(activity, VodSeriesInfoActivity.class);
                    // Same as the movie case, but the item goes under "series_model".
                    intent.putExtra("series_model", seriesModel);
                    intent.putExtra("connectionInfoModel", connectionInfo);
                    startActivity(intent);
                }
            });

            gridView.setNumColumns(6);
            gridView.setAdapter(seriesAdapter);
            gridView.setSelectedPosition(0);
            gridView.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
                @Override
                public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subpositn) {
                    selectedPosition = position;
                }
            });
        } else {
            emptyText.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        }
    }

    /**
     * Consumes the event and returns true only for a DPAD_UP press while the grid frame has focus
     * and the selection is in the top row; otherwise it returns false and leaves the event
     * unconsumed.
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    DebugLog.log();
                    // Moving up from the first grid row returns focus to the search field.
                    if (activity.getCurrentFocus() != null && activity.getCurrentFocus().getId() == R.id.frame_vod) {
                        // With 6 columns, positions 0 to 5 form the top row. Position 4 moves
                        // focus to the search field, while position 8 falls through so the grid
                        // moves up one row.
                        if (selectedPosition < 6) {
                            searchEditText.requestFocus();
                            return true;
                        }
                    }
                    break;
            }
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_search_cancel:
                // Only clears the text; the grid keeps its last results.
                searchEditText.setText("");
                break;
            case R.id.btn_search_back:
                activity.removeFragment();
                break;
        }
    }

    /**
     * Static accessor used by SearchTask.onPostExecute to reach the progress bar.
     */
    public static ProgressBar getProgressBar(VodSeriesSearchFragment fragment) {
        return fragment.progressBar;
    }

}
