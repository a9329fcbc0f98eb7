/*
 * Lists live categories in a single-column grid so each one's parental lock can be switched.
 * onCreate takes the connection from whichever of the two settings activities hosts the fragment.
 * onCreateView starts CategoryLoadTask, which reads the categories in the background and passes
 * them to showCategories on the UI thread. toggleParentControl flips a category's flag in memory,
 * writes it through the repository by connection and category id, then refreshes the adapter so
 * the rows redraw.
 */
package app.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.VerticalGridView;

import adapter.ParentalControlAdapter;
import app.db.dao.LiveTvRepository;
import app.util.DebugLog;
import app.livetv.model.Channel;
import app.livetv.model.ConnectionInfo;
import app.livetv.model.Item;

import com.brivetor.app.xtv.activities.SettingActivity;
import com.brivetor.app.xtv.activities.SettingsFragmentActivity;
import com.x.iptv.mytvonline2.R;

import java.util.List;

public class ParentControlCategoryFragment extends Fragment {

    public Activity activity;
    public ConnectionInfo connectionInfo;

    public VerticalGridView categoryGrid;
    public ProgressBar progressBar;
    public TextView noDataView;

    public ParentalControlAdapter categoryAdapter;


    public ParentControlCategoryFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With any other host, activity and connectionInfo both stay null and no categories load.
        if (getActivity() instanceof SettingActivity) {
            activity = (SettingActivity) getActivity();
            connectionInfo = ((SettingActivity) activity).connectionInfo;
        } else if (getActivity() instanceof SettingsFragmentActivity) {
            activity = (SettingsFragmentActivity) getActivity();
            connectionInfo = ((SettingsFragmentActivity) activity).connectionInfo;
        }



    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_settings_parent_control_category, container, false);

        categoryGrid = view.findViewById(R.id.recycler_category);
        progressBar =view.findViewById(R.id.progressBar);
        noDataView =view.findViewById(R.id.text_no_data);

        // A null connection skips the load, leaving the progress bar and no-data view as laid out.
        if (connectionInfo != null)
            new CategoryLoadTask().execute();

        return view;
    }

    @SuppressLint("StaticFieldLeak")
    /**
     * The category list's click handler: toggles the lock of the clicked category.
     */
    public static class ChannelHandlerListener implements ParentalControlAdapter.ParentalListener {
        /**
         * Keeps the fragment and the same list that the adapter shows.
         */
        public final ParentControlCategoryFragment fragment;
        public final List<Channel> categories;

        public ChannelHandlerListener(ParentControlCategoryFragment fragment, List<Channel> categories) {
            this.fragment = fragment;
            this.categories = categories;
        }
    }

    public class CategoryLoadTask extends AsyncTask<Void, Void, Void> {

        /**
         * Filled in doInBackground and read in onPostExecute; AsyncTask orders these two, so no
         * locking is needed.
         */
        public List<Channel> categories;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            categories = LiveTvRepository.getInstance(activity).
                    getCategories(connectionInfo.id, false);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressBar.setVisibility(View.GONE);
            showCategories(categories);
        }
    }

    public final void showCategories(List<Channel> categories) {
        // Null and empty lists both show the no-data view, which takes focus because the grid is
        // hidden.
        if (categories != null && categories.size() > 0) {
            categoryGrid.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);

            categoryAdapter = new ParentalControlAdapter(activity, categories,true,new ChannelHandlerListener(ParentControlCategoryFragment.this, categories));


            categoryGrid.setNumColumns(1);
            categoryGrid.setAdapter(categoryAdapter);

        } else {
            categoryGrid.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
            noDataView.requestFocus();
        }
    }

    @SuppressLint("StaticFieldLeak")
    public final void toggleParentControl(Item item) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {

                if (item instanceof Channel) {
                    Channel parental = (Channel) item;
                    // For example, a locked category (true) becomes false, and false is the value
                    // stored.
                    parental.parentalControl = !parental.parentalControl;
                    // The lock is stored by connection id and category id.
                    LiveTvRepository.getInstance(activity).
                            updateEpisodeFlag(connectionInfo.id, parental.categoryId, parental.parentalControl);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void unused) {
                super.onPostExecute(unused);

                DebugLog.log();
                if (categoryAdapter != null)
                    categoryAdapter.notifyDataSetChanged();
            }
        }.execute();
    }

}
