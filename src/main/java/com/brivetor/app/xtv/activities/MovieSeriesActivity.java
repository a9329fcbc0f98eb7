/*
 * Shows the movie or series browser for the connection passed in the intent, using stored data
 * when it is recent and downloading it otherwise. onCreate either shows a list fragment at once or
 * starts a two-step request chain: a categories callback fills categoryNames and then starts the
 * streams or series request, whose callback parses the list, stores it through LiveTvRepository,
 * records the update time and shows the list fragment. showFragment and removeFragment keep
 * currentFragment and previousFragment as a one-level history for overlays, and onBackPressed and
 * onKeyDown route events through that state. All callbacks share progressBar for loading and
 * textNoData for failures.
 */
package com.brivetor.app.xtv.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brivetor.app.xtv.MyApplication;
import com.x.iptv.mytvonline2.R;

import activity.BaseActivity;

import app.db.dao.LiveTvRepository;
import app.dialog.ApiRequestTask;
import app.dialog.AppUtils;
import app.livetv.model.ConnectionInfo;
import app.livetv.model.ScheduledProgramme;
import app.livetv.model.SeriesModel;
import app.util.DebugLog;
import app.ui.fragments.MainMenuFragment;
import app.ui.fragments.MainMenuFragment2;
import app.ui.fragments.VodFragment;
import app.ui.fragments.VodSeriesFragment;
import app.ui.fragments.VodSeriesSearchFragment;

import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MovieSeriesActivity extends BaseActivity {
    /**
     * Index 0 holds the categories request and index 1 the follow-up streams or series request,
     * which the categories callback starts.
     */
    public AsyncTask[] tasks = new AsyncTask[2];
    /**
     * Back and key events go to currentFragment. previousFragment is saved only when an overlay
     * (search or main menu) is added on top, and removeFragment restores it.
     */
    public Fragment currentFragment, previousFragment;
    public ProgressBar progressBar;
    public TextView textNoData;
    /**
     * Holds the intent's "media_type" extra, and only "movie" and "series" lead to any content.
     * Inside showFragment an int parameter with the same name shadows it.
     */
    public String mediaType = null;
    public ConnectionInfo connectionInfo;
    public FragmentManager fragmentManager;
    /**
     * Maps category_id to category_name. A categories callback rebuilds it, and the following
     * streams or series callback reads it to label each item. It stays null until the first
     * categories response arrives.
     */
    public HashMap<String,String> categoryNames;
    /**
     * Lets the anonymous callbacks pass this activity as the Context for requests, string lookups
     * and Toasts.
     */
    public MovieSeriesActivity selfActivity;

    /**
     * Reads the connection and media type from the intent, then either shows stored data straight
     * away or starts the download chain for the chosen media type.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_series);
        selfActivity = this;
        progressBar = findViewById(R.id.progressBar);
        textNoData = findViewById(R.id.text_no_data);

        // Unless both extras are present, nothing is loaded or shown, because the whole body below
        // is guarded by this null check.
        connectionInfo = getIntent().getParcelableExtra("connectionInfoModel");
        mediaType = getIntent().getStringExtra("media_type");
        fragmentManager = getSupportFragmentManager();

        if (connectionInfo != null && mediaType != null) {
            if (mediaType.equals("movie")) {
                DebugLog.log();
                // Cached data younger than 12 hours is shown without reloading
                if (connectionInfo != null && connectionInfo.lastVodUpdatedTime_ != -1 && ((System.currentTimeMillis() - connectionInfo.lastVodUpdatedTime_) < 43200000 || !MyApplication.getInstance().getPreferences().getAutomationData())) {
                    showFragment(1, "");
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    textNoData.setVisibility(View.GONE);
                    // Only a portal connection starts the request chain. For any other type, this
                    // branch just shows the progress bar.
                    if(connectionInfo.type.equals("portal")){
                        String apiUrl = AppUtils.buildPlayerApiUrl(connectionInfo,"get_vod_categories",null,null);
                         // Categories must arrive first so that vodStreamsCallback can attach
                         // category names to each movie. vodCategoriesCallback starts the streams
                         // request itself once the categories have parsed.
                         tasks[0] = new ApiRequestTask(selfActivity, 11011, apiUrl, null, vodCategoriesCallback).execute();
                    }
                }
            } else if (mediaType.equals("series")) {
                // Series keeps its own timestamp, separate from the movie one, so the two lists
                // age independently.
                if (connectionInfo != null && connectionInfo.lastSeriesUpdatedTime_ != -1) {
                    DebugLog.log();
                    // Cached data younger than 12 hours is shown without reloading
                    if ((System.currentTimeMillis() - connectionInfo.lastSeriesUpdatedTime_) < 43200000 || !MyApplication.getInstance().getPreferences().getAutomationData()) {
                        showFragment(2, "");
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                        textNoData.setVisibility(View.GONE);
                        if(connectionInfo.type.equals("portal")) {
                            String apiUrl = AppUtils.buildPlayerApiUrl(connectionInfo, "get_series_categories", null, null);
                             tasks[0] = new ApiRequestTask(selfActivity, 11011, apiUrl, null, seriesCategoriesCallback).execute();
                        }
                    }
                } else {
                    // A series list never loaded (timestamp -1) is fetched whatever the automation
                    // preference says.
                    progressBar.setVisibility(View.VISIBLE);
                    textNoData.setVisibility(View.GONE);
                    if(connectionInfo.type.equals("portal")) {
                        String apiUrl = AppUtils.buildPlayerApiUrl(connectionInfo, "get_series_categories", null, null);
                        DebugLog.log();
                         tasks[0] = new ApiRequestTask(selfActivity, 11011, apiUrl, null, seriesCategoriesCallback).execute();
                    }
                }
            }
        }


    }

    /**
     * Builds the fragment for a numeric mode and commits it into fragment_container: 1 is the
     * movie list, 2 the series list, 4 the search overlay with someOtherParam as its media type,
     * and 5 the main menu. Modes 1 and 2 replace the container content. Modes 4 and 5 save the
     * current fragment to previousFragment and add on top, so removeFragment can go back one
     * level. Any other number leaves currentFragment unchanged.
     */
    public void showFragment(int mediaType,String someOtherParam) {

        // True only for overlays, which are added instead of replacing the list underneath.
        boolean addBack = false;

        switch (mediaType){

            case 1 : {
                Fragment fragment = new VodFragment();
                Bundle bundle = new Bundle();
                // The list fragment receives the connection and vod_type as arguments, which are
                // set before the fragment is committed.
                bundle.putParcelable("connectionInfoModel", connectionInfo);
                bundle.putString("vod_type", "movie");
                fragment.setArguments(bundle);
                currentFragment = fragment;
                break;
            }
            case 2 : {
                Fragment fragment = new VodSeriesFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("connectionInfoModel", connectionInfo);
                bundle.putString("vod_type", "series");
                fragment.setArguments(bundle);
                currentFragment = fragment;
                break;
            }
            case 4 : {
                // Saved before currentFragment is overwritten, so back can return to the list
                // below the search overlay.
                previousFragment = currentFragment;
                Fragment fragment = new VodSeriesSearchFragment();
                Bundle bundle = new Bundle();
                bundle.putString("media_type", someOtherParam);
                bundle.putString("param2", "");
                fragment.setArguments(bundle);
                currentFragment = fragment;
                addBack = true;
                break;
            }
                case 5 :
                previousFragment = currentFragment;

                // The menu variant is chosen by the app_name string resource. If the name matches
                // neither value, currentFragment keeps its old value.
                if (selfActivity.getString(R.string.app_name).equals("Example Player")) {
                    currentFragment = MainMenuFragment.newInstance(connectionInfo, false);
                } else if (selfActivity.getString(R.string.app_name).equals("Sample Stream")) {
                    currentFragment = MainMenuFragment2.newInstance(connectionInfo, false);
                }
                addBack = true;
                break;



        }



        // Each fragment is tagged with its class name, so all instances of one fragment type share
        // a tag.
        if (currentFragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment fragmentAdded = currentFragment;
            String name = fragmentAdded.getClass().getName();
            if (addBack) {
                transaction.add(R.id.fragment_container, fragmentAdded, name);
            } else {
                transaction.replace(R.id.fragment_container, fragmentAdded, name);
            }
            // commit schedules the transaction instead of applying it at once, while
            // currentFragment has already been updated.
            transaction.commit();
        }
    }

    /**
     * Back closes the innermost layer first. For the movie list that is a showing popup, then the
     * visible group layout. For the series list it is the sort popup, then the group list. A
     * search or MainMenuFragment overlay is removed and the previous fragment restored. Only when
     * none of these applies does the default back handling run, which also covers
     * MainMenuFragment2 and lists with nothing open.
     */
    @Override
    public void onBackPressed() {
        DebugLog.log();

        if (currentFragment != null) {
            if (currentFragment instanceof VodFragment) {
                VodFragment vodFragment = (VodFragment) currentFragment;
                boolean popupDismissed = false;

                // Handle popup window
                if (vodFragment.popupWindow != null && vodFragment.popupWindow.isShowing()) {
                    vodFragment.popupWindow.dismiss();
                    popupDismissed = true;

                }

                // Handle group layout
                if (!popupDismissed && vodFragment.groupLayout.getVisibility() == View.VISIBLE) {
                    vodFragment.hideGroups();
                    popupDismissed = true;
                }

                if (popupDismissed) {
                    // Event handled
                    return;
                }
            }

            // A VodFragment with nothing open fails this test and the overlay checks below, so it
            // reaches the default back handling.
            if (currentFragment instanceof VodSeriesFragment) {

                VodSeriesFragment vodFragment = (VodSeriesFragment) currentFragment;
                boolean popupDismissed = false;
                if (vodFragment.sortPopup != null && vodFragment.sortPopup.isShowing()) {
                    vodFragment.sortPopup.dismiss();
                    popupDismissed = true;
                } else if (vodFragment.groupList.getVisibility() == View.VISIBLE) {
                    // LOGIC: If groups are showing, hide them and stay on screen
                    vodFragment.hideGroups();
                    popupDismissed = true;
                }

                if(popupDismissed){
                    return;

                }



            } else
                if(currentFragment instanceof VodSeriesSearchFragment){
                // The overlay was added over the list, so removing it reveals the list again, and
                // removeFragment makes previousFragment current.
                removeFragment();
                return;
            } else
                if(currentFragment instanceof MainMenuFragment){
                removeFragment();
                return;
            }
        }

        super.onBackPressed();
    }

    /**
     * Removes the top fragment and makes previousFragment current again. previousFragment itself
     * is left as it is.
     */
    public void removeFragment() {
        if (currentFragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(currentFragment);
            transaction.commit();
            currentFragment = previousFragment;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key always opens the main menu overlay and consumes the event before any
        // fragment sees it.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            showFragment(5,"");
            return true;
        }

        // Other keys go to the current fragment's handleKeyDown. A true result stops the event,
        // and false passes it on to the default handling.
        if (currentFragment != null) {
            if (currentFragment instanceof VodFragment) {
                if (((VodFragment) currentFragment).handleKeyDown(keyCode, event)) {
                    return true;
                }
            }
            if (currentFragment instanceof VodSeriesFragment) {
                if (((VodSeriesFragment) currentFragment).handleKeyDown(keyCode, event)) {
                    return true;
                }
            }
            if (currentFragment instanceof VodSeriesSearchFragment) {
                if (((VodSeriesSearchFragment) currentFragment).handleKeyDown(keyCode, event)) {
                    return true;
                }
            }




        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * First step of the movie load: parses the category list into categoryNames and, if that
     * worked, requests the vod streams. errorMessage is set only in onResponse, and onLoadSuccess
     * uses it to choose between continuing the chain and showing the no-data text.
     */
    public ApiRequestTask.RequestCallback vodCategoriesCallback = new ApiRequestTask.RequestCallback() {
        public String errorMessage = null;

        @Override
        public void onLoadStart() {

        }

        @Override
        public void onResponse(String response) {
            // A fresh map per response, so names from an earlier load, including a series load,
            // are dropped.
            categoryNames = new HashMap<>();


            try {
                JSONArray array = new JSONArray(response);


                for (int i=0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);

                    // getString throws if either key is missing. That aborts the loop and turns
                    // the whole response into an error, though entries added before it remain in
                    // the map.
                    String categoryId = object.getString("category_id");
                    String categoryName = object.getString("category_name");

                    categoryNames.put(categoryId,categoryName);

                }
            } catch (JSONException e) {
                e.printStackTrace();
                errorMessage = selfActivity.getString(R.string.unknown);
            }
        }

        @Override
        public void onError(String message) {
            // On a request failure, the task's message is shown, the spinner is swapped for the
            // no-data text and no streams request is made.
            Toast.makeText(selfActivity, message, Toast.LENGTH_LONG).show();
            progressBar.setVisibility(View.GONE);
            textNoData.setVisibility(View.VISIBLE);
        }

        @Override
        public void onLoadSuccess() {
            if(errorMessage == null){
                DebugLog.log();
                String apiUrl = AppUtils.buildPlayerApiUrl(connectionInfo,"get_vod_streams",null,null);
                tasks[1] = new ApiRequestTask(selfActivity, 11011, apiUrl, null, vodStreamsCallback).execute();
            }else {
                Toast.makeText(selfActivity, errorMessage, Toast.LENGTH_LONG).show();
                progressBar.setVisibility(View.GONE);
                textNoData.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public RequestBody getRequest() {
            return null;
        }


        @Override
        public HashMap<String, String> getHeaders() {
            return null;
        }
    };

    /**
     * Second step of the movie load: turns each stream object into a ScheduledProgramme, passes
     * the list to the movie DAO for this connection and records the load time, then shows the
     * movie fragment.
     */
    public ApiRequestTask.RequestCallback vodStreamsCallback = new ApiRequestTask.RequestCallback() {
        public String errorMessage = null;

        @Override
        public void onLoadStart() {

        }

        @Override
        public void onResponse(String response) {

            try {
                JSONArray array = new JSONArray(response);
                List<ScheduledProgramme> movies = new ArrayList<>();


                for (int i=0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    ScheduledProgramme movie = new ScheduledProgramme();

                    // Every item carries this connection's id, which is also passed to the DAO
                    // with the list.
                    movie.channelId = connectionInfo.id;

                    // Each key is copied into the ScheduledProgramme field named here, and only
                    // when present. An absent key leaves that field at its default.
                    if(object.has("num")){
                        // getLong also accepts a numeric string such as "12", but a non-numeric
                        // value throws and discards the whole list.
                        movie.startTime = object.getLong("num");
                    }
                    if(object.has("name")){
                        movie.channelLogo = object.getString("name");
                    }
                    if(object.has("stream_type")){
                        movie.genre = object.getString("stream_type");
                    }
                    if(object.has("stream_id")){
                        movie.plot = object.getString("stream_id");
                    }
                    if(object.has("stream_icon")){
                        movie.posterImage = object.getString("stream_icon");
                    }
                    if(object.has("rating")){
                        // Only a JSON integer is stored. A rating sent as the string "7" or as 7.5
                        // fails the instanceof check and is skipped, unlike the series path, which
                        // coerces with optInt.
                        if(object.get("rating") instanceof Integer){

                            movie.duration = object.getInt("rating");
                        }
                    }
                    if(object.has("rating_5based")){
                        if(object.get("rating_5based") instanceof Integer){

                            movie.position = object.getInt("rating_5based");
                        }
                    }
                    if(object.has("added")){

                        movie.imageUrl = object.getString("added");
                    }
                    if(object.has("category_id")){
                        movie.title = object.getString("category_id");
                        // The label comes from the map the categories step built. An id that the
                        // categories response did not contain gives null.
                        movie.description = categoryNames.get(""+object.getString("category_id"));
                    }
                    if(object.has("custom_sid")){
                        movie.trailerUrl = object.getString("custom_sid");
                    }
                    if(object.has("container_extension")){
                        movie.castList = object.getString("container_extension");
                    }
                    if(object.has("direct_source")){
                        movie.tags = object.getString("direct_source");
                    }




                    movies.add(movie);

                }

                DebugLog.log();

                // The store and timestamp steps run only after every item has parsed, so a JSON
                // error part-way through writes nothing.
                LiveTvRepository repository = LiveTvRepository.getInstance(selfActivity);
                repository.database.movieDao().replaceSeriesItems(movies, connectionInfo.id);
                // The in-memory timestamp and the repository call each read the clock separately,
                // so the two values can differ by a few milliseconds.
                connectionInfo.lastVodUpdatedTime_ = System.currentTimeMillis();
                LiveTvRepository.getInstance(selfActivity).updateConnectionSetting(System.currentTimeMillis(), connectionInfo.id);
            } catch (JSONException e) {
                DebugLog.log();
                e.printStackTrace();
                errorMessage = selfActivity.getString(R.string.unknown);
            }
        }

        @Override
        public void onError(String message) {
            DebugLog.log();
            Toast.makeText(selfActivity, message, Toast.LENGTH_LONG).show();
            // No DAO call happens on this path, and the activity shows only the no-data text.
            progressBar.setVisibility(View.GONE);
            textNoData.setVisibility(View.VISIBLE);
        }

        @Override
        public void onLoadSuccess() {
            DebugLog.log();
            if(errorMessage == null){
                progressBar.setVisibility(View.GONE);
                       // Mode 1 replaces the container content with a new VodFragment built from
                       // connectionInfo.
                       showFragment(1,"");

            }else {
                Toast.makeText(selfActivity, errorMessage, Toast.LENGTH_LONG).show();
                progressBar.setVisibility(View.GONE);
                textNoData.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public RequestBody getRequest() {
            return null;
        }


        @Override
        public HashMap<String, String> getHeaders() {
            return null;
        }
    };


    /**
     * Series counterpart of vodCategoriesCallback. It parses into categoryNames the same way, but
     * its success step requests get_series and hands the result to seriesCallback.
     */
    public ApiRequestTask.RequestCallback seriesCategoriesCallback = new ApiRequestTask.RequestCallback() {
        public String errorMessage = null;

        @Override
        public void onLoadStart() {

        }

        @Override
        public void onResponse(String response) {
            // Replaces any map left by an earlier movie or series categories load.
            categoryNames = new HashMap<>();


            try {
                JSONArray array = new JSONArray(response);


                for (int i=0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);

                    String categoryId = object.getString("category_id");
                    String categoryName = object.getString("category_name");

                    categoryNames.put(categoryId,categoryName);

                }
            } catch (JSONException e) {
                e.printStackTrace();
                errorMessage = selfActivity.getString(R.string.unknown);
            }
        }

        @Override
        public void onError(String message) {
            // A failed categories request ends the chain here, without requesting the series list.
            Toast.makeText(selfActivity, message, Toast.LENGTH_LONG).show();
            progressBar.setVisibility(View.GONE);
            textNoData.setVisibility(View.VISIBLE);
        }

        @Override
        public void onLoadSuccess() {
            if(errorMessage == null){
                DebugLog.log();
                String apiUrl = AppUtils.buildPlayerApiUrl(connectionInfo,"get_series",null,null);
                tasks[1] = new ApiRequestTask(selfActivity, 11011, apiUrl, null, seriesCallback).execute();
            }else {
                Toast.makeText(selfActivity, errorMessage, Toast.LENGTH_LONG).show();
                progressBar.setVisibility(View.GONE);
                textNoData.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public RequestBody getRequest() {
            return null;
        }


        @Override
        public HashMap<String, String> getHeaders() {
            return null;
        }
    };

    /**
     * Turns each series object into a SeriesModel, passes the list to the series DAO for this
     * connection, records lastSeriesUpdatedTime_ and then shows the series fragment through mode
     * 2.
     */
    public ApiRequestTask.RequestCallback seriesCallback = new ApiRequestTask.RequestCallback() {
        public String errorMessage = null;

        @Override
        public void onLoadStart() {

        }

        @Override
        public void onResponse(String response) {

            try {
                JSONArray array = new JSONArray(response);
                List<SeriesModel> series = new ArrayList<>();


                for (int i=0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    SeriesModel seriesModel = new SeriesModel();

                    // Every series row carries this connection's id, which is also passed to the
                    // DAO with the list.
                    seriesModel.connectionId = connectionInfo.id;

                    if(object.has("num")){
                        seriesModel.num = object.getLong("num");
                    }
                    if(object.has("name")){
                        seriesModel.name = object.getString("name");
                    }
                    if(object.has("category_id")){
                        seriesModel.categoryId = object.getString("category_id");
                        // categoryNames comes from seriesCategoriesCallback. A category id missing
                        // there leaves categoryName null.
                        seriesModel.categoryName = categoryNames.get(""+object.getString("category_id"));
                    }
                    if(object.has("series_id")){
                        seriesModel.seriesId = object.getString("series_id");
                    }
                    if(object.has("cover")){
                        seriesModel.streamIcon = object.getString("cover");
                    }
                    if(object.has("plot")){
                        seriesModel.plot = object.getString("plot");
                    }
                    if(object.has("cast")){
                        seriesModel.cast = object.getString("cast");
                    }
                    if(object.has("director")){
                        seriesModel.director = object.getString("director");
                    }
                    if(object.has("genre")){
                        seriesModel.genre = object.getString("genre");
                    }
                    if(object.has("rating")){

                        // Unlike the movie path, optInt coerces here: "4" gives 4 and 4.5 gives 4.
                        // An empty, null or non-numeric value gives 0.
                        seriesModel.rating = object.optInt("rating");
                    }
                    if(object.has("rating_5based")){
                        seriesModel.rating5Based = object.optInt("rating_5based");
                    }
                    if(object.has("releaseDate")){
                        seriesModel.releaseDate = object.getString("releaseDate");
                    }
                    if(object.has("last_modified")){
                        seriesModel.lastModified = object.getString("last_modified");
                    }
                    if(object.has("youtube_trailer")){
                        seriesModel.youtubeTrailer = object.getString("youtube_trailer");
                    }
                    if(object.has("episode_run_time")){
                        seriesModel.episodeRunTime = object.getString("episode_run_time");
                    }
                    // Only an array is read, and only its first element. A plain string or an
                    // empty array leaves backdropImage unset. Example: ["a.jpg","b.jpg"] stores
                    // "a.jpg".
                    if(object.has("backdrop_path")){
                        if(object.get("backdrop_path") instanceof JSONArray){
                            JSONArray backdropPathArray = object.getJSONArray("backdrop_path");
                            if(backdropPathArray.length() > 0){
                                seriesModel.backdropImage = String.valueOf(backdropPathArray.get(0));
                            }
                        }
                    }




                    series.add(seriesModel);

                }

                // Reached only when the whole array has parsed. Any JSONException above skips both
                // the store and the timestamp.
                LiveTvRepository repository = LiveTvRepository.getInstance(selfActivity);
                repository.database.seriesDao().replaceVodItems(series, connectionInfo.id);

                connectionInfo.lastSeriesUpdatedTime_ = System.currentTimeMillis();
                // The series path records the current time through updateConnectionOrder, while
                // the movie path calls updateConnectionSetting.
                LiveTvRepository.getInstance(selfActivity).updateConnectionOrder(System.currentTimeMillis(), connectionInfo.id);
            } catch (JSONException e) {
                e.printStackTrace();
                errorMessage = selfActivity.getString(R.string.unknown);
            }
        }

        @Override
        public void onError(String message) {
           DebugLog.log();
            Toast.makeText(selfActivity, message, Toast.LENGTH_LONG).show();
            progressBar.setVisibility(View.GONE);
            textNoData.setVisibility(View.VISIBLE);

        }

        @Override
        public void onLoadSuccess() {
            // An error set during parsing shows the toast and the no-data text instead of a
            // fragment.
            if(errorMessage == null){
                DebugLog.log();
                progressBar.setVisibility(View.GONE);
                showFragment(2,"");

            }else {
                Toast.makeText(selfActivity, errorMessage, Toast.LENGTH_LONG).show();
                progressBar.setVisibility(View.GONE);
                textNoData.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public RequestBody getRequest() {
            return null;
        }


        @Override
        public HashMap<String, String> getHeaders() {
            return null;
        }
    };




}
