/*
 * Loads one connection's live channel list into the local database, then opens the live TV screen.
 * A portal connection makes two chained player API calls: categoriesCallback posts the credentials
 * and fills categoryNames, and its onLoadSuccess starts the streams request. The streams callback
 * parses the channels, deletes the connection's old channel and EPG rows, saves the new channels,
 * starts the EPG service and opens live TV. Any other connection type sends its playlist URL to an
 * m3u parser service, saves the channels it returns and opens live TV; the EPG service starts at
 * once if an EPG URL is set. Parse failures and request errors show a toast and leave this screen
 * open.
 */
package com.brivetor.app.xtv.activities;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.brivetor.app.xtv.services.EpgDownloadService;
import com.x.iptv.mytvonline2.R;

import app.dialog.ApiRequestTask;
import app.dialog.AppUtils;
import app.db.dao.EpgDaoImpl;
import app.db.dao.LiveTvDaoImpl;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.db.dao.LiveTvRepository;
import app.livetv.model.Channel;
import app.livetv.model.ConnectionInfo;
import app.util.DebugLog;

import okhttp3.RequestBody;
import okhttp3.MultipartBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view fields are public because FetchDataActivity_ViewBinding assigns them directly, and the
 * anonymous callbacks below read and write the other fields.
 */
public class FetchDataActivity extends AppCompatActivity implements View.OnClickListener {
    public ImageView iv_back;
    public Context context;
    public ProgressBar progressBar;
    public TextView text_connecting_to;
    public ConnectionInfo connectionInfo;
    /**
     * Raised only by the m3u request's onError, and only when the connection has a non-empty EPG
     * URL.
     */
    public int failureCount = 0;

    /**
     * Set to 2 for a portal; otherwise it starts at 1 and gains one each for a non-empty EPG URL
     * and a non-empty VOD URL, so a playlist with both gives 3.
     */
    public int stepCount = 1;
    /**
     * Maps category_id to "<name>_<index>", filled by categoriesCallback and read by
     * streamsCallback; it stays null until the categories reply arrives, and the streams parse
     * then skips the name lookup.
     */
    public HashMap<String, String> categoryNames;
    /**
     * Slot 0 holds the first request, either categories or m3u; slot 1 holds the streams request,
     * which starts only after the categories succeed.
     */
    public AsyncTask[] tasks = new AsyncTask[]{null, null};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, because the binding looks the views
        // up in it, and iv_back is used right after.
        setContentView(R.layout.activity_fetch_data);
        context = this;
        ButterKnife.bind(this);
        iv_back.setOnClickListener(this);
        // Without this extra, connectionInfo stays null and nothing is requested, so the screen
        // just stays open.
        connectionInfo = getIntent().getParcelableExtra("connectionInfoModel");
        DebugLog.trace();
        if (connectionInfo != null) {
            text_connecting_to.requestFocus();
            text_connecting_to.setText(String.format(context.getString(R.string.connecting_to), connectionInfo.friendlyName));

            if (connectionInfo.type.equalsIgnoreCase("portal")) {
                stepCount = 2;
                progressBar.setVisibility(View.VISIBLE);
                // The URL carries no query of its own; categoriesCallback.getRequest sends the
                // username, password and action as a multipart form body.
                String url = connectionInfo.url + "/player_api.php?";
                DebugLog.trace();
                tasks[0] = new ApiRequestTask(context, 11111, url, null, categoriesCallback).execute();
            } else {

                if (!TextUtils.isEmpty(connectionInfo.epgUrl)) stepCount++;
                if (!TextUtils.isEmpty(connectionInfo.vodUrl)) stepCount++;

                // The parser host comes from the m3u.parser.address system property when set, with
                // a built-in host:port as the fallback; the playlist URL is inserted into the
                // query as given.
                String m3uParserUrl = String.format("http://%s/m3u-parser-simple.php?url=%s", System.getProperty("m3u.parser.address", "203.0.113.10:8080"), connectionInfo.url);

                DebugLog.trace();

                tasks[0] = new ApiRequestTask(context, 11011, m3uParserUrl, null, m3uCallback).execute();

                if (!TextUtils.isEmpty(connectionInfo.epgUrl))
                    startEpgDownload();

                TextUtils.isEmpty(connectionInfo.vodUrl);
            }
        }

    }
    /**
     * Handles the m3u parser's reply; onLoadSuccess checks the errorMessage that onResponse sets
     * when parsing fails, and that field is never cleared.
     */
    public ApiRequestTask.RequestCallback m3uCallback= new ApiRequestTask.RequestCallback() {
        public String errorMessage= null;
        @Override
        public HashMap<String, String> getHeaders() {
            return null;
        }

        @Override
        public RequestBody getRequest() {
            return null;
        }

        @Override
        public void onLoadStart() {

        }

        @Override
        public void onResponse(String result) {

            try {
                // The reply must be a JSON array of channel objects; any other shape throws
                // JSONException, and nothing is saved.
                JSONArray itemsArray = new JSONArray(result);
                List<Channel> categories = new ArrayList<>();
                for (int i = 0; i < itemsArray.length(); i++) {
                    JSONObject channelJson = itemsArray.getJSONObject(i);
                    Channel channel = new Channel();
                    channel.connectionId = connectionInfo.id;
                    if (channelJson.has("id")) {
                        channel.num = channelJson.getLong("id");
                    }
                    if (channelJson.has("tvtitle")) {
                        channel.name = channelJson.getString("tvtitle");
                    }
                    if (channelJson.has("stream_type")) {
                        // Any stream_type value is stored as "live", and tvArchive is forced to
                        // "0", so playlist channels never offer an archive.
                        channel.streamType = "live";
                    }
                    channel.tvArchive = "0";
                    if (channelJson.has("tvmedia")) {
                        channel.streamId = channelJson.getString("tvmedia");
                    }
                    if (channelJson.has("tvlogo")) {
                        channel.streamIcon = channelJson.getString("tvlogo");
                    }
                    if (channelJson.has("tvid")) {
                        channel.epgChannelId = channelJson.getString("tvid");
                    }
                    if (channelJson.has("tvgroup")) {
                        channel.categoryName = channelJson.getString("tvgroup");
                        // The group name doubles as the category id, so channels group by name; an
                        // object without tvgroup gets no category.
                        channel.categoryId = channel.categoryName;
                    }

                    categories.add(channel);
                }
                LiveTvRepository.getInstance(context).saveCategories(categories);

                LiveTvRepository.getInstance(context).updateConnectionIndex(System.currentTimeMillis(), connectionInfo.id);
            } catch (JSONException e) {
                e.printStackTrace();
                errorMessage = context.getString(R.string.str_error_unknown);
            }
        }

        @Override
        public void onLoadSuccess() {
            DebugLog.trace();
            if(errorMessage == null) {
                navigateToLiveTv(FetchDataActivity.this);
            }
            else Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(String error) {
            DebugLog.trace();
            Toast.makeText(context, error, Toast.LENGTH_LONG).show();
            // The error toast always shows, but the counter rises only for connections that have
            // an EPG URL.
            if (connectionInfo.epgUrl != null && connectionInfo.epgUrl.length() > 0) {
                failureCount++;
            }
        }
    };


    public ApiRequestTask.RequestCallback categoriesCallback = new ApiRequestTask.RequestCallback() {
        public String errorMessage= null;
        @Override
        public HashMap<String, String> getHeaders() {
            return null;
        }

        @Override
        public RequestBody getRequest() {
            // Builds a multipart form with the stored credentials and the get_live_categories
            // action, posted to the player_api.php URL from onCreate.
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            builder.addFormDataPart("username", connectionInfo.username);
            builder.addFormDataPart("password", connectionInfo.password);
            builder.addFormDataPart("action", "get_live_categories");
            return builder.build();
        }

        @Override
        public void onLoadStart() {

        }

        @Override
        public void onResponse(String result) {
            // A fresh map each time, so a second reply replaces the earlier names rather than
            // merging with them.
            categoryNames = new HashMap<>();
            try {

                JSONArray itemsArray = new JSONArray(result);
                for (int i = 0; i < itemsArray.length(); i++) {

                    JSONObject item = itemsArray.getJSONObject(i);
                    // A missing key throws, which stops the loop and sets errorMessage; entries
                    // already put stay in the map.
                    String category_id = item.getString("category_id");
                    String category_name = item.getString("category_name");

                    // The array position is appended as the sort order: id "5" named "Sports_HD"
                    // at index 2 is stored as "Sports_HD_2".
                    categoryNames.put(category_id, category_name + "_" + i);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                errorMessage = context.getString(R.string.str_error_unknown);
            }
        }

        @Override
        public void onLoadSuccess() {
            if(errorMessage == null) {
                DebugLog.trace();
                // The streams request starts only after the category map is complete, so every
                // channel can look up its category name.
                String liveStreamsUrl = AppUtils.buildPlayerApiUrl(connectionInfo, "get_live_streams", null, null);
                tasks[1] = new ApiRequestTask(context, 11011, liveStreamsUrl, null, streamsCallback).execute();
            }else{
                Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onError(String error) {
            // Only a toast is shown; the streams request never starts, and the screen stays open.
            Toast.makeText(context, error, Toast.LENGTH_LONG).show();
        }
    };

    public ApiRequestTask.RequestCallback streamsCallback = new ApiRequestTask.RequestCallback() {
        public String errorMessage= null;
        @Override
        public HashMap<String, String> getHeaders() {
            return null;
        }

        @Override
        public RequestBody getRequest() {
            return null;
        }

        @Override
        public void onLoadStart() {

        }

        @Override
        public void onLoadSuccess() {
            DebugLog.trace();
            // The EPG download starts once the streams reply has deleted this connection's old
            // EPG rows, so the new ones stay.
            if(errorMessage == null) {
                startEpgDownload();
                navigateToLiveTv(FetchDataActivity.this);
            }
            else Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onResponse(String result) {

            LiveTvRepository repository = LiveTvRepository.getInstance(context);
            long connectionId = connectionInfo.id;

            try {
                JSONArray itemsArray = new JSONArray(result);
                List<Channel> categories = new ArrayList<>();
                for (int i = 0; i < itemsArray.length(); i++) {
                    JSONObject channelJson = itemsArray.getJSONObject(i);
                    Channel channel = new Channel();
                    channel.connectionId = connectionInfo.id;
                    if (channelJson.has("num")) {
                        channel.num = channelJson.getLong("num");
                    }
                    if (channelJson.has("name")) {
                        channel.name = channelJson.getString("name");
                    }
                    if (channelJson.has("stream_type")) {
                        // "created_live" is stored as "live"; every other stream type is kept as
                        // sent.
                        channel.streamType = channelJson.getString("stream_type").equals("created_live")?"live":channelJson.getString("stream_type");
                    }
                    if (channelJson.has("stream_id")) {
                        channel.streamId = channelJson.getString("stream_id");
                    }
                    if (channelJson.has("stream_icon")) {
                        channel.streamIcon = channelJson.getString("stream_icon");
                    }
                    if (channelJson.has("epg_channel_id")) {
                        channel.epgChannelId = channelJson.getString("epg_channel_id");
                    }
                    if (channelJson.has("added")) {
                        channel.added = channelJson.getString("added");
                    }
                    if (channelJson.has("category_id")) {

                        // A non-string category_id, such as a JSON null or a number, puts the
                        // channel under a fixed "Uncategorised" category with index 1000.
                        if (channelJson.get("category_id") instanceof String) {
                            channel.categoryId = channelJson.getString("category_id");
                            if (categoryNames != null) {
                                // An id with no entry in the map leaves categoryName and
                                // defaultCategoryIndex as the new Channel has them.
                                String categoryName_Order = categoryNames.get(channel.categoryId);

                                if(categoryName_Order != null && categoryName_Order.contains("_")){
                                    // Stored as "<name>_<order>"; the name itself may contain underscores
                                    int separator = categoryName_Order.lastIndexOf('_');
                                    String categoryName = categoryName_Order.substring(0, separator);
                                    // The suffix is always an integer, because categoriesCallback
                                    // wrote the array index there; for "Sports_HD_2" this gives
                                    // the name "Sports_HD" and order 2.
                                    int order = Integer.parseInt(categoryName_Order.substring(separator + 1));

                                    channel.categoryName = categoryName;
                                    channel.defaultCategoryIndex = order;
                                }
                            }
                        } else {
                            channel.categoryId = "Uncategorised";
                            channel.categoryName = "Uncategorised";
                            channel.defaultCategoryIndex = 1000L;
                        }
                    }
                    if (channelJson.has("custom_sid")) {
                        channel.customSid = channelJson.getString("custom_sid");
                    }
                    if (channelJson.has("tv_archive")) {
                        channel.tvArchive = channelJson.getString("tv_archive");
                    }
                    if (channelJson.has("direct_source")) {
                        channel.directSource = channelJson.getString("direct_source");
                    }
                    if (channelJson.has("tv_archive_duration")) {
                        channel.tvArchiveDuration = channelJson.getString("tv_archive_duration");
                    }
                    categories.add(channel);
                }
                // Once the list is read, delete the connection's previous rows, each inside its own
                // transaction
                LiveTvDaoImpl liveTvDao = (LiveTvDaoImpl) repository.database.channelDao();
                // The cast requires channelDao() to return LiveTvDaoImpl; the shared delete
                // statement is borrowed and must be released on every path.
                SupportSQLiteStatement liveTvStatement = liveTvDao.deleteByConnectionStatement.acquire();
                liveTvDao.database.beginTransaction();
                try {
                    // Parameter 1 of the delete statement is the connection id, so only this
                    // connection's channels are removed.
                    liveTvStatement.bindLong(1, connectionId);
                    liveTvStatement.executeUpdateDelete();
                    liveTvDao.database.setTransactionSuccessful();
                } catch (Throwable e) {
                    // On any failure the transaction is ended without being marked successful, the
                    // statement is returned and the error is rethrown, which skips the EPG delete
                    // and the save.
                    liveTvDao.database.endTransaction();
                    liveTvDao.deleteByConnectionStatement.release(liveTvStatement);
                    throw e;
                }
                liveTvDao.database.endTransaction();
                liveTvDao.deleteByConnectionStatement.release(liveTvStatement);

                // Same borrow, bind, delete and release sequence as above, applied to this
                // connection's EPG rows in a separate transaction.
                EpgDaoImpl epgDao = (EpgDaoImpl) repository.database.epgDao();
                SupportSQLiteStatement epgStatement = epgDao.deleteByConnectionStatement.acquire();
                epgDao.database.beginTransaction();
                try {
                    epgStatement.bindLong(1, connectionId);
                    epgStatement.executeUpdateDelete();
                    epgDao.database.setTransactionSuccessful();
                } catch (Throwable e) {
                    epgDao.database.endTransaction();
                    epgDao.deleteByConnectionStatement.release(epgStatement);
                    throw e;
                }
                epgDao.database.endTransaction();
                epgDao.deleteByConnectionStatement.release(epgStatement);

                // Runs only after both deletes succeed, so the saved channels replace the old set
                // instead of adding to it.
                LiveTvRepository.getInstance(context).saveCategories(categories);

                // Records the current time in milliseconds against this connection once its
                // channels are stored.
                LiveTvRepository.getInstance(context).updateConnectionIndex(System.currentTimeMillis(), connectionInfo.id);
            } catch (JSONException e) {
                e.printStackTrace();
                errorMessage = context.getString(R.string.str_error_unknown);
            }
        }

        @Override
        public void onError(String error) {
            DebugLog.trace();
            Toast.makeText(context, error, Toast.LENGTH_LONG).show();
        }


    };


    /**
     * Both callbacks reach the activity through this static helper, which calls
     * openLiveTvActivity.
     */
    public static void navigateToLiveTv(FetchDataActivity activity) {
        activity.openLiveTvActivity();
    }

    /**
     * The empty body turns off the back key, and the iv_back click routes here, so neither one
     * leaves the screen.
     */
    @Override
    public void onBackPressed() {
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            this.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public final void openLiveTvActivity() {
        // Both connection paths pass fromPortal as true; finish() removes this screen, so back
        // from live TV does not return here.
        Intent intent = new Intent(context, LiveTVActivity.class);
        intent.putExtra("connectionInfoModel", connectionInfo);
        intent.putExtra("fromPortal", true);
        startActivity(intent);
        finish();
    }

    public final void startEpgDownload() {
        DebugLog.trace();
        // The service gets the whole connection; it is called for portals after the streams reply,
        // and for playlists only when epgUrl is non-empty.
        Intent i = new Intent(context, EpgDownloadService.class);
        i.putExtra("connectionInfoModel", connectionInfo);
        startService(i);
    }

}
