/*
 * Lists the saved portal and playlist connections and turns a tap into either an account check or
 * a direct jump to the next screen. onCreate binds the views, starts ConnectionLoadTask when
 * launched with fromMain, and loads the list through LoadConnectionsTask. That task reads
 * connections from LiveTvRepository in the background and gives them to ConnectionsAdapter with a
 * ConnectionItemListener. Portal connections go through checkAccount, whose CheckAccountTask
 * queries the server, stores an active account and then calls openNextScreen; other types go
 * straight to openNextScreen. The static For helpers only forward to the matching instance methods
 * on the given activity.
 */
package com.brivetor.app.xtv.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.x.iptv.mytvonline2.R;

import adapter.ConnectionsAdapter;
import app.db.dao.LiveTvRepository;
import app.util.DebugLog;
import app.livetv.model.AccountInfo;
import app.livetv.model.ConnectionInfo;
import app.livetv.model.Item;
import app.livetv.model.ItemGroup;
import app.xtv.actions.ConnectionItemListener;
import app.xtv.actions.ConnectionLoadTask;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionsActivity extends AppCompatActivity
{
    /**
     * Set to this in onCreate, so inner tasks and listeners can reach the activity.
     */
    public ConnectionsActivity hostActivity;

    public RecyclerView recycler_connections;
    /**
     * Filled on a background thread by LoadConnectionsTask and handed to the adapter on the UI
     * thread in onPostExecute.
     */
    public ArrayList<ItemGroup> groups;
    public HashMap<String, String> typeUrls;

    /**
     * allowLogin starts true and, once an online connection is clicked, stays false for the rest
     * of this activity's life. Its value is then passed on as the isPortal flag.
     */
    public boolean allowLogin = true, fromMain;

    public TextView mac_text;
    public TextView ip_text;

    public ProgressBar progressBar;

    @Override
    public void onCreate (final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connections);
        hostActivity = this;

        // Must run before the view fields are used below; it assigns them through
        // ConnectionsActivity_ViewBinding.
        ButterKnife.bind(this);

        mac_text.setText(DebugLog.getMacAddress());
        ip_text.setText("");

        fromMain = getIntent().getBooleanExtra("fromMain", false);

        DebugLog.log();

        if (fromMain)
        {
            recycler_connections.setVisibility(View.GONE);

            ConnectionLoadTask connectionLoadTask = new ConnectionLoadTask(ConnectionsActivity.this);
            connectionLoadTask.execute();
        }

        recycler_connections.setVisibility(View.VISIBLE);

        LoadConnectionsTask loadConnectionsTask = new LoadConnectionsTask(null);
        loadConnectionsTask.execute();
    }

    /**
     * Builds a fixed portal connection, then stores it and looks up its database id in the
     * background. On the UI thread it runs the account check with that connection. The id must be
     * known before checkAccount, because openNextScreen later deletes the playlist by
     * connection.id.
     */
    @SuppressLint("StaticFieldLeak")
    public final void addDefaultPortal (final boolean isPortal)
    {
        DebugLog.log();
        final ConnectionInfo connection = new ConnectionInfo();
        connection.friendlyName = "Example Player";
        connection.url = "http://portal.example:8880";
        connection.username = "demo_user";
        connection.password = "YOUR_PASSWORD";
        connection.type = "portal";
        connection.epgUrl = "";
        connection.vodUrl = "";
        connection.epgMode = "";
        connection.online_ = false;

        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>()
        {
            @Override
            public Void doInBackground (final Void... voids)
            {
                // The connection is stored first so that the following lookup by name and domain
                // finds its row and fills in the id.
                LiveTvRepository.getInstance(hostActivity).updatePlaylist(connection);

                long id;
                id = LiveTvRepository.getInstance(hostActivity).database.connectionDao().getIdByNameAndDomain("Example Player",
                        "http://portal.example:8880");
                connection.id = id;

                return null;
            }

            @Override
            public void onPostExecute (final Void aVoid)
            {
                super.onPostExecute(aVoid);

                checkAccount(isPortal, connection);

            }
        };

        task.execute();
    }

    @Override
    public void onBackPressed ()
    {
        // Closes this activity together with every activity below it in the task, so Back leaves
        // the app instead of returning to an earlier screen.
        finishAffinity();
    }

    /**
     * Opens the add screen for a section row: value portal leads to PortalActivity, playlist leads
     * to PlaylistActivity, and any other value does nothing. The cast assumes the clicked item is
     * a section.
     */
    public final void openSelection (Item item)
    {
        ItemGroup.Section section = (ItemGroup.Section) item;
        Intent nextScreenIntent = null;
        if (section.value.equalsIgnoreCase("portal"))
        {
            nextScreenIntent = new Intent(hostActivity, PortalActivity.class);
        }
        else if (section.value.equalsIgnoreCase("playlist"))
        {
            nextScreenIntent = new Intent(hostActivity, PlaylistActivity.class);
        }
        else
        {
            return;
        }
        startActivity(nextScreenIntent);
    }

    /**
     * Routes a connection row by its type. Portal rows, compared without case, are checked against
     * the server first; all other types go directly to openNextScreen. Either way the current
     * allowLogin value is passed as isPortal.
     */
    public final void onItemClicked (Item item)
    {
        ConnectionInfo connection = (ConnectionInfo) item;

        // an already active connection skips the account check from now on
        if (connection.online_)
        {
            allowLogin = false;
        }
        if ((connection.type.equalsIgnoreCase("portal")))
        {
            checkAccount(allowLogin, connection);
        }
        else
        {
            openNextScreen(allowLogin, connection);
        }
    }

    public final void checkAccount (final boolean isPortal, final ConnectionInfo connection)
    {
        // Example: url U, username a and password b give U/player_api.php?username=a&password=b,
        // which is then fetched with GET by CheckAccountTask.
        String queryUrl = connection.url + "/player_api.php?username=" + connection.username + "&password=" + connection.password;

        DebugLog.log();

        CheckAccountTask checkAccountTask = new CheckAccountTask(connection, isPortal);
        checkAccountTask.execute(queryUrl);
    }

    /**
     * With isPortal true, a null connection stops here; otherwise its stored playlist is deleted
     * by id and FetchDataActivity is opened. With false, LiveTVActivity is opened. In both cases
     * the connection travels as the connectionInfoModel extra, and this activity finishes.
     */
    public final void openNextScreen (final boolean isPortal, final ConnectionInfo connection)
    {
        Intent screen = null;
        if (isPortal)
        {
            if (connection == null)
            {
                return;
            }

            LiveTvRepository.getInstance(hostActivity).deletePlaylist(connection.id);

            screen = new Intent(hostActivity, FetchDataActivity.class);
        }
        else
        {
            screen = new Intent(hostActivity, LiveTVActivity.class);
        }

        screen.putExtra("connectionInfoModel", connection);
        startActivity(screen);
        finish();
    }

    public static void openSelectionFor (ConnectionsActivity activity, Item item)
    {
        activity.openSelection(item);
    }

    public static void checkAccountFor (ConnectionsActivity activity, final boolean isPortal, final ConnectionInfo connection)
    {
        activity.checkAccount(isPortal, connection);
    }

    public static void onItemClickedFor (ConnectionsActivity activity, Item item)
    {
        activity.onItemClicked(item);
    }

    public static void openNextScreenFor (ConnectionsActivity activity, final boolean isPortal, final ConnectionInfo connection)
    {
        activity.openNextScreen(isPortal, connection);
    }

    @SuppressLint("StaticFieldLeak")
    public class LoadConnectionsTask extends AsyncTask<Void, Void, Void>
    {

        public LoadConnectionsTask (final ConnectionItemListener listener)
        {
        }

        @Override
        public Void doInBackground (final Void... params)
        {

            // Keys are the group labels and values are the stored connection types. Groups follow
            // HashMap iteration order, not insertion order.
            typeUrls = new HashMap<>();
            typeUrls.put("Portal", "portal");
            typeUrls.put("Playlist", "playlist");
            groups = new ArrayList<>();

            List keySets = new ArrayList<>(typeUrls.keySet());

            for (int i = 0; i < keySets.size(); i++)
            {
                ItemGroup group = new ItemGroup();
                group.groupName = (String) keySets.get(i);

                ArrayList<Item> items = new ArrayList<>();
                // Each group starts with an Add row whose value is the connection type, followed
                // by every stored connection of that type. Section rows and connection rows share
                // one item list.
                ItemGroup.Section section = new ItemGroup.Section();
                section.label = "Add " + (String) keySets.get(i);
                section.value = typeUrls.get(keySets.get(i));
                items.add(section);

                List<ConnectionInfo> connectionInfos = LiveTvRepository
                        .getInstance(hostActivity).database.connectionDao().getConnectionsByType(typeUrls.get(keySets.get(i)));
                items.addAll(connectionInfos);
                group.items = items;

                groups.add(group);
            }
            return null;
        }

        @Override
        public void onPostExecute (final Void aVoid)
        {
            super.onPostExecute(aVoid);

            DebugLog.log();

            final ConnectionsActivity activity = ConnectionsActivity.this;
            DebugLog.log();

            // The adapter is built only once groups exist; the ConnectionItemListener receives the
            // activity and the layout manager so it can route clicks.
            if (hostActivity != null && groups != null)
            {
                LinearLayoutManager layoutManager = new LinearLayoutManager(hostActivity);
                recycler_connections.setLayoutManager(layoutManager);
                ConnectionsAdapter adapter = new ConnectionsAdapter(activity.hostActivity, groups, new ConnectionItemListener(activity, layoutManager));

                recycler_connections.setAdapter(adapter);
            }
        }
    }

    /**
     * Runs one GET against the account URL and decides the outcome in onPostExecute. status 1
     * means a body was read and parsed; 0 means a network failure or an unexpected HTTP code, with
     * errorMessage set. Only an Active account status sets isActive and leads on to
     * openNextScreen.
     */
    @SuppressLint("StaticFieldLeak")
    public class CheckAccountTask extends AsyncTask<String, String, String>
    {
        public ConnectionInfo connection;
        public boolean isPortal;
        public int status;
        public String accountStatus = "", errorMessage = "Unknown Error";
        public boolean isActive = false;

        public CheckAccountTask (final ConnectionInfo connection, final boolean isPortal)
        {
            this.connection = connection;
            this.isPortal = isPortal;
        }

        @Override
        public void onPreExecute ()
        {
            super.onPreExecute();
            // Hides the list and shows the spinner while the request runs; every non-success path
            // in onPostExecute reverses this.
            recycler_connections.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public String doInBackground (String... params)
        {
            Request.Builder builder = new Request.Builder();
            builder.url(params[0]);
            builder.get();
            Request request = builder.build();
            OkHttpClient client = new OkHttpClient();
            Call call = client.newCall(request);
            try
            {
                // Runs synchronously on the task's background thread; a network failure lands in
                // the IOException branch.
                Response body = call.execute();

                int statusCode = body.code();
                DebugLog.log();
                switch (statusCode)
                {
                    case 200:
                    // A 401 is read like a 200, so a rejected login still reaches parseAccountInfo
                    // and is judged by the status field inside the body.
                    case 401:
                        String resp = body.body().string();
                        parseAccountInfo(resp);
                        status = 1;
                        break;
                    // Any other code, for example 404 or 500, is reported with the
                    // no-internet-connection message.
                    default:
                        status = 0;
                        errorMessage = hostActivity.getString
                                (R.string.str_error_no_internet_connection);
                        break;
                }
            }
            catch (IOException e)
            {
                status = 0;
                e.printStackTrace();
                DebugLog.log();
                errorMessage = hostActivity.getString(R.string.str_error_internal_server_error);
            }

            return null;
        }

        @Override
        public void onPostExecute (final String s)
        {
            super.onPostExecute(s);
            if (status == 1)
            {
                // On success the views are not restored, because openNextScreen finishes the
                // activity.
                if (isActive)
                {
                    openNextScreen(isPortal, connection);
                    return;
                }
                else
                {
                    recycler_connections.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(hostActivity, hostActivity.getString(R.string.str_error_account_no_longer_active), Toast.LENGTH_LONG).show();
                }
            }
            else
            {
                recycler_connections.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                Toast.makeText(hostActivity, errorMessage, Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Copies user_info from the JSON body into an AccountInfo. Nothing is stored unless
         * user_info has a status. Malformed JSON is only printed and leaves isActive false, which
         * onPostExecute then reports as an inactive account.
         */
        public void parseAccountInfo (String accountInfoResponse)
        {
            if (accountInfoResponse != null)
            {
                JSONObject jsonResp, userInfo;
                try
                {
                    jsonResp = new JSONObject(accountInfoResponse);
                    if (jsonResp.has("user_info"))
                    {
                        userInfo = jsonResp.getJSONObject("user_info");
                        if (userInfo.has("status"))
                        {
                            AccountInfo accountInfo = new AccountInfo();
                            if (userInfo.has("username"))
                            {
                                accountInfo.username = userInfo.getString("username");
                            }
                            // status is taken only when it is a JSON string. A numeric status
                            // leaves accountStatus empty, so the account counts as inactive.
                            if (userInfo.has("status") && userInfo.get("status") instanceof String)
                            {
                                accountStatus = userInfo.getString("status");
                                accountInfo.status = userInfo.getString("status");
                            }
                            if (userInfo.has("exp_date") && userInfo.get("exp_date") instanceof String)
                            {
                                long expiration = userInfo.getLong("exp_date");
                                accountInfo.expDate = userInfo.getString("exp_date");
                            }
                            if (userInfo.has("is_trial"))
                            {
                                final String isTrial = userInfo.getString("is_trial");
                                String isTrialEnd = "No";
                                // is_trial 0 becomes No; any other value, for example 1, becomes
                                // Yes.
                                if (isTrial != null && isTrial.equalsIgnoreCase("0"))
                                {
                                    isTrialEnd = "No";
                                }
                                else
                                {
                                    isTrialEnd = "Yes";
                                }
                                accountInfo.isTrial = isTrialEnd;
                            }

                            if (userInfo.has("active_cons"))
                            {
                                accountInfo.activeConnections = userInfo.getString("active_cons");
                            }
                            if (userInfo.has("created_at"))
                            {
                                accountInfo.createdAt = userInfo.getString("created_at");
                            }

                            if (userInfo.has("max_connections"))
                            {
                                accountInfo.maxConnections = userInfo.getString("max_connections");
                            }
                            if (userInfo.has("allowed_output_formats") && userInfo.get("allowed_output_formats") instanceof JSONArray)
                            {
                                ArrayList<String> allowedFormats = new ArrayList<>();
                                final JSONArray formatsJsonArray = userInfo.getJSONArray("allowed_output_formats");
                                for (int i = 0; i < formatsJsonArray.length(); i++)
                                {
                                    String format = (String) formatsJsonArray.get(i);
                                    if (!format.equalsIgnoreCase("rtmp"))
                                    {
                                        allowedFormats.add(format);
                                    }
                                }
                            }

                            // Only this branch persists anything. addPlaylist returns the id that
                            // is stored on the AccountInfo before saveMovie saves it.
                            if (accountStatus.equalsIgnoreCase("Active"))
                            {
                                isActive = true;

                                accountInfo.connectionId =
                                        LiveTvRepository.getInstance(hostActivity).addPlaylist(connection.friendlyName, connection.url);

                                LiveTvRepository.getInstance(hostActivity).saveMovie(accountInfo);
                            }
                        }
                    }
                }
                catch (final JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
}
