/*
 * Lets the user pick a country and server from a downloaded VPN server list, then connect or
 * disconnect through OpenVPNService. ServerListTask fills serverMap from the local database or,
 * when that is empty, by downloading and parsing comma-separated lines and caching them; popups
 * then drive countryText and serverText. Connecting decodes the chosen server's configData into a
 * VpnProfile, asks for VPN permission and starts the service, while AutoSwitchTask disconnects if
 * no connected status arrives in time. Status broadcasts and the static AppConfig.currentServer
 * keep the buttons in step across fragment instances.
 */
package app.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.VpnService;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.x.iptv.mytvonline2.R;

import de.blinkt.openvpn.core.OpenVPNService;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import adapter.PopupAdapter;
import app.db.dao.LiveTvRepository;
import app.db.dao.ServerDao;
import app.livetv.model.ChannelModel;
import app.util.AppConfig;
import app.util.DebugLog;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import util.collections.CollectionUtils;
import util.prefs.Prefs;
import app.helpers.InputValidator;
import vpn.VpnProfile;
import vpn.core.ConfigParser;
import vpn.core.ProfileStore;
import vpn.core.VpnStatusUtil;

@SuppressLint("StaticFieldLeak")
public class VpnFragment extends Fragment implements View.OnClickListener {
    /**
     * Keys of serverMap in the map's order, built in ServerListTask.onPostExecute and shown in the
     * country popup.
     */
    public ArrayList<String> countryList;
    /**
     * Maps each countryLong to its servers. As a LinkedHashMap it keeps countries in the order
     * they were first met. Null until ServerListTask starts.
     */
    public HashMap<String, ArrayList<ChannelModel>> serverMap;
    /**
     * The hosting activity, set in onCreate and used for strings, preferences, the receiver and
     * the service intent, so nothing here works before onCreate.
     */
    public Context context;
    public BroadcastReceiver statusReceiver;
    public PopupWindow popupWindow;
    /**
     * Labels for the current country's servers. Each holds "(ip)" so the connect handler can map
     * the text back to a server. Replaced on each country change.
     */
    public ArrayList<String> serverNames;
    public TextView serverText;
    public TextView countryText;
    public TextView connectButton;
    public TextView disconnectButton;
    /**
     * The server a connect attempt uses. It is set from AppConfig.currentServer in onStart or by
     * matching serverText on connect, and it keeps its old value when no match is found.
     */
    public ChannelModel selectedServer;
    public TextView statusText;
    public VpnProfile vpnProfile;
    /**
     * Set true only by an ordinal 0 status; AutoSwitchTask reads it to decide whether to give up.
     */
    public boolean connected = false;
    public boolean stopped;
    public ProgressBar progressBar;
    public ProgressBar mainProgressBar;
    public TextView noServerText;
    public LinearLayout mainLayout;

    /**
     * The pending connect timeout, kept so a NOPROCESS status can cancel it.
     */
    public AutoSwitchTask autoSwitchTask;

    public VpnFragment() {
    }

    public static VpnFragment newInstance(String tag) {
        VpnFragment fragment = new VpnFragment();
        Bundle args = new Bundle();
        args.putString("req_tag", tag);
        fragment.setArguments(args);
        return fragment;
    }

    public static ProgressBar getProgressBar(VpnFragment handler) {
        return handler.mainProgressBar;
    }

    /**
     * Static wrapper so the popup's anonymous listener and ServerListTask can reload the server
     * list for a country.
     */
    public static void loadCountryServers(VpnFragment handler, String country){
        handler.updateServerList(country);
    }

    /**
     * Handles a VPN_STATUS broadcast. While this fragment's server is the active one, it maps the
     * status level to a single visible control and refreshes statusText. Separately, a NOPROCESS
     * detail status schedules a recheck that resets the screen to disconnected.
     */
    public static void onStatusReceived(VpnFragment handler, Context context, Intent intent) {
        if (handler.isConnected()) {
            // valueOf throws if the "status" extra is not the name of a StatusLevel constant.
            VpnStatusUtil.StatusLevel l = VpnStatusUtil.StatusLevel.valueOf(intent.getStringExtra("status"));


            DebugLog.trace();
            // The cases use enum ordinals, so reordering StatusLevel's constants changes the
            // behavior. Ordinal 0 marks the connection up and shows Disconnect, ordinal 5 shows
            // Connect, and any other level shows the spinner and clears connected.
            switch (l.ordinal()) {
                case 0:
                    handler.connected = true;
                    handler.showOnly(handler.disconnectButton);
                    break;
                case 5:
                    handler.showOnly(handler.connectButton);
                    break;
                default:
                    handler.showOnly(handler.progressBar);
                    handler.connected = false;
            }

            handler.statusText.setText(VpnStatusUtil.getStatusText(handler.context));
        }

        if (intent.getStringExtra("detailstatus").equals("NOPROCESS")) {
            // Checked again a second later, without holding the main thread meanwhile.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!VpnStatusUtil.isConnected()) {

                        DebugLog.trace();
                        handler.connected = false;
                        // A cancelled AsyncTask runs onCancelled instead of onPostExecute, so the
                        // timeout's disconnect and toast do not follow this reset.
                        if (handler.autoSwitchTask != null) {
                            handler.autoSwitchTask.cancel(false);
                        }

                        handler.showOnly(handler.connectButton);
                        handler.statusText.setText(R.string.server_not_connected);
                        // Clearing the shared current server makes isConnected false in every
                        // VpnFragment until the next connect.
                        AppConfig.currentServer = null;
                    }
                }
            }, 1000);
        }
    }

    /**
     * Restores the last connected server from the static AppConfig so the fields show it after the
     * fragment is recreated. This also guarantees selectedServer is non-null whenever isConnected
     * below compares host names.
     */
    @Override
    public void onStart() {
        super.onStart();
        stopped = false;
        if (AppConfig.currentServer != null) {
            selectedServer = AppConfig.currentServer;
            countryText.setText(selectedServer.countryLong);
            serverText.setText(selectedServer.hostName + " (" + selectedServer.ip + ")");

        }

        // Binding hands serviceConnection the OpenVPNService instance that disconnect needs. bound
        // records the result so onStop unbinds only after a successful bind.
        Intent startVpnIntent = new Intent(context, OpenVPNService.class);
        startVpnIntent.setAction("de.blinkt.openvpn.START_SERVICE");
        bound = Objects.requireNonNull(getActivity()).bindService(startVpnIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        int msg;
        TextView statusText;

        // A connected state is checked again after a one-second sleep. If it has gone, the stale
        // current server is cleared and Connect is shown.
        if (isConnected()) {
            try {
                TimeUnit.SECONDS.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (isConnected()) {
                showOnly(disconnectButton);
                statusText = this.statusText;
                msg = R.string.state_connected;
            } else {
                AppConfig.currentServer = null;
                showOnly(connectButton);
                statusText = this.statusText;
                msg = R.string.server_not_connected;
            }
        } else {
            showOnly(connectButton);
            statusText = this.statusText;
            msg = R.string.server_not_connected;
        }

        statusText.setText(msg);
    }

    /**
     * Unbinds only when onStart's bind succeeded, and resets bound first so a repeated onStop does
     * not unbind twice.
     */
    @Override
    public void onStop() {
        super.onStop();
        DebugLog.trace();
        stopped = true;
        if (bound) {
            bound = false;
            Objects.requireNonNull(getActivity()).unbindService(serviceConnection);
        }
    }

    /**
     * Rebuilds serverNames for the chosen country and shows the first label in serverText. A null
     * country or a not-yet-created serverMap changes nothing. An unknown country leaves
     * serverNames empty and serverText as it was.
     */
    public final void updateServerList(String country) {
        if (country == null || serverMap == null) {
            return;
        }

        ArrayList<ChannelModel> servers = serverMap.get(country);
        serverNames = new ArrayList<>();

        if (servers != null) {
            for (int i = 0; i < servers.size(); i++) {
                ChannelModel s = servers.get(i);
                // The "(ip)" part of each label is what the connect handler searches for to find
                // the server again.
                String cn = InputValidator.join(new StringBuilder().append(s.hostName).append(" ("), s.ip, ")");
                serverNames.add(cn);
            }

            if (serverNames.size() > 0) {
                serverText.setText(serverNames.get(0));
            }
        }
    }

    /**
     * Hides the spinner and both buttons, then shows w, so at most one of the three is visible;
     * callers here pass one of those three.
     */
    public final void showOnly(View w) {
        progressBar.setVisibility(View.GONE);
        connectButton.setVisibility(View.GONE);
        disconnectButton.setVisibility(View.GONE);
        w.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_vpn_country_name:
                DebugLog.trace();
                // The country popup opens only after ServerListTask has built countryList; passing
                // true makes a pick reload that country's servers.
                if (countryList != null) {
                    showPopup(countryList, this.countryText, true);
                }
                break;

            case R.id.tv_vpn_server_name:
                // serverNames stays null until a country has been loaded.
                if (serverNames != null) {
                    showPopup(serverNames, this.serverText, false);
                }
                break;

            case R.id.tv_btn_connect:
                boolean flag = false;
                DebugLog.trace();
                // Validation: an empty country shows an error on the country field. A server label
                // longer than 9 characters counts as chosen, and anything shorter shows an error
                // on the server field.
                if (countryText.getText().toString().length() <= 0) {
                    countryText.setError(context.getString(R.string.vpn_please_select_country));
                } else if (serverText.getText().toString().length() > 9) {
                    flag = true;
                } else {
                    serverText.setError(context.getString(R.string.vpn_select_server));
                }

                if (flag) {
                    String country = countryText.getText().toString();
                    String server = serverText.getText().toString();

                    // Finds the server whose ip appears in parentheses in the label. For a label
                    // "name (X)", the server with ip X matches, and if several match, the last one
                    // wins.
                    if (serverMap != null) {
                        ArrayList<ChannelModel> servers = serverMap.get(country);
                        if (servers != null) {
                            for (int i = 0; i < servers.size(); i++) {
                                if (server.contains("(" + servers.get(i).ip + ")")) {
                                    selectedServer = servers.get(i);
                                }
                            }
                        }
                    }
                } else {
                    // A failed input check stops here, with its error on the field.
                    break;
                }

                DebugLog.trace();
                // The spinner replaces the buttons until a status broadcast, or the profile
                // failure path below, picks another control.
                showOnly(progressBar);
                boolean profileLoaded = false;
                DebugLog.trace();

                if (selectedServer != null) {
                    byte[] data;
                    try {
                        // Bad Base64 makes decode throw, which leaves data null and the profile
                        // unloaded.
                        data = Base64.decode(selectedServer.configData, Base64.DEFAULT);
                    } catch (Exception e) {
                        data = null;
                        e.printStackTrace();
                    }

                    if (data != null) {
                        // The decoded bytes are parsed as an OpenVPN config and built into a
                        // VpnProfile, named after the server's country. The profile is put into
                        // ProfileStore's profiles map under its uuid string.
                        ConfigParser parser = new ConfigParser();
                        InputStream in = new ByteArrayInputStream(data);
                        InputStreamReader isr = new InputStreamReader(in);

                        try {
                            parser.parse(isr);
                            vpnProfile = parser.build();
                            vpnProfile.name = selectedServer.countryLong;
                            ProfileStore.get(context).profiles.put(vpnProfile.uuid.toString(), vpnProfile);
                            profileLoaded = true;
                        } catch (IOException | ConfigParser.ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (profileLoaded) {
                    // The timeout starts before permission is asked, so time spent on the
                    // permission dialog counts against it.
                    autoSwitchTask = new AutoSwitchTask();
                    autoSwitchTask.execute();

                    DebugLog.trace();
                    // Recorded before the service starts, so incoming status broadcasts already
                    // pass isConnected.
                    AppConfig.currentServer = selectedServer;

                    // VpnService.prepare returns an Intent when the user must still grant VPN
                    // permission, and null when permission is already held.
                    Intent intent = VpnService.prepare(context);


                    if (intent != null) {
                        VpnStatusUtil.setStatus("USER_VPN_PERMISSION", "", R.string.state_user_vpn_permission,
                                VpnStatusUtil.StatusLevel.LEVEL_WAITING_FOR_USER_INPUT);

                        try {
                            startActivityForResult(intent, PROFILE_ADD_NEW);
                        } catch (ActivityNotFoundException ane) {
                            VpnStatusUtil.showMessage(R.string.no_vpn_support_image);
                        }
                    } else {
                        // With permission already held, calling onActivityResult directly sends
                        // both paths through the same service start.
                        onActivityResult(PROFILE_ADD_NEW, Activity.RESULT_OK, null);
                    }
                } else {
                    // A missing server, a decode failure or a parse failure all end here, with
                    // Connect shown again.
                    showOnly(connectButton);
                    Toast.makeText(context, getString(R.string.server_error_loading_profile), Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.tv_btn_disconnect:
                disconnect();

                break;
        }
    }

    /**
     * Request code that ties the VPN permission result to onActivityResult.
     */
    private static final int PROFILE_ADD_NEW = 70;
    /**
     * Shows list in a drop-down under anchor, as wide as anchor. A pick writes the item into
     * anchor and, when servers is true, treats it as a country and reloads its servers. Any
     * earlier popup is dismissed first, so only one is open.
     */
    public final void showPopup(ArrayList<String> list, TextView anchor, boolean servers) {

        if (popupWindow != null) {
            popupWindow.dismiss();
        }

        LayoutInflater layoutInflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = layoutInflater.inflate(R.layout.layout_popup_recycler, null);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_popup);

        LinearLayoutManager manager = new LinearLayoutManager(context);

        recyclerView.setLayoutManager(manager);

        // Created focusable so the list can take key focus while it is shown.
        popupWindow = new PopupWindow(view, anchor.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);

        recyclerView.setAdapter(new PopupAdapter(context, list, new PopupAdapter.PopupListener() {
            @Override
            public void onItemClick(PopupAdapter.PopupViewHolder holder, int position) {
                String selectedItem = list.get(position);

                anchor.setText(selectedItem);

                if (servers) {
                    loadCountryServers(VpnFragment.this, selectedItem);
                }

                popupWindow.dismiss();
            }
        }));

        if (popupWindow != null) {
            popupWindow.showAsDropDown(anchor, 0, 0);
        }
    }

    /**
     * True only when the global current server has the same hostName as this fragment's
     * selectedServer and the VPN status reports connected. It expects selectedServer to be set
     * whenever AppConfig.currentServer is.
     */
    public final boolean isConnected() {
        DebugLog.trace();
        if (AppConfig.currentServer != null
                && AppConfig.currentServer.hostName.equals(selectedServer.hostName)) {
            return VpnStatusUtil.isConnected();
        } else {
            return false;
        }
    }

    /**
     * Clears the "lastConnectedProfile" preference, since a null value removes the key, and asks
     * the bound service's management to stop. If the service is not bound, only the preference is
     * cleared. No views change here.
     */
    public final void disconnect() {
        DebugLog.trace();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putString("lastConnectedProfile", null).apply();

        if (openVpnService != null && openVpnService.getManagement() != null) {
            openVpnService.getManagement().stop(false);
        }
    }

    /**
     * Reached from the permission dialog or directly from the connect handler, and relies on
     * vpnProfile having been built there. A refusal leaves the spinner showing until
     * AutoSwitchTask times out, calls disconnect and shows an error toast.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        DebugLog.trace();
        if (resultCode == Activity.RESULT_OK && requestCode == PROFILE_ADD_NEW) {
            Intent intent = vpnProfile.getStartIntent(context);
                if (intent != null) {
                    context.startService(intent);
                }
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_vpn_open, container, false);

        countryText = view.findViewById(R.id.tv_vpn_country_name);
        serverText = view.findViewById(R.id.tv_vpn_server_name);
        progressBar = view.findViewById(R.id.progressBar);
        mainProgressBar = view.findViewById(R.id.progressBar_main);
        connectButton = view.findViewById(R.id.tv_btn_connect);
        disconnectButton = view.findViewById(R.id.tv_btn_disconnect);
        mainLayout = view.findViewById(R.id.ll_vpn_main);
        noServerText = view.findViewById(R.id.tv_vpn_no_server_found);
        statusText = view.findViewById(R.id.tv_vpn_status);

        countryText.setOnClickListener(this);
        serverText.setOnClickListener(this);
        connectButton.setOnClickListener(this);
        disconnectButton.setOnClickListener(this);

        // Registered here and unregistered in onDestroy; registration needs context, which
        // onCreate has already set.
        statusReceiver = new VpnStatusReceiver(this);
        context.registerReceiver(
                statusReceiver,
                new IntentFilter("de.blinkt.openvpn.VPN_STATUS")
        );

        // The server list reloads on every view creation; the task downloads only when the
        // database table is empty.
        new ServerListTask().execute("https://www.vpngate.net/api/iphone/");

        return view;
    }

    /**
     * context must be set here, before onCreateView uses it to register the receiver and start the
     * server task.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        context.unregisterReceiver(statusReceiver);

        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Static, so a service bound by one fragment instance stays usable from another; only
     * serviceConnection sets or clears it.
     */
    public static OpenVPNService openVpnService;
    public boolean bound = false;
    public ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            DebugLog.trace();
            OpenVPNService.LocalBinder binder = (OpenVPNService.LocalBinder) service;
            openVpnService = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            DebugLog.trace();
            openVpnService = null;
        }
    };

    /**
     * Loads servers off the main thread into serverMap and reports through status: 1 when servers
     * came from the database or the download was read, 0 otherwise. onPreExecute shows only the
     * main spinner, and onPostExecute shows either the selection layout or the no-server message.
     */
    @SuppressLint("StaticFieldLeak")
    public class ServerListTask extends AsyncTask<String, Void, Void> {
        public int status;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            mainLayout.setVisibility(View.GONE);
            noServerText.setVisibility(View.GONE);
            mainProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPostExecute(Void resp) {
            super.onPostExecute(resp);
            getProgressBar(VpnFragment.this).setVisibility(View.GONE);

            // A status of 1 with no servers parsed still shows the layout, with an empty country
            // list.
            if (status != 1 || serverMap == null) {
                noServerText.setVisibility(View.VISIBLE);
                mainLayout.setVisibility(View.GONE);
            } else {
                noServerText.setVisibility(View.GONE);
                mainLayout.setVisibility(View.VISIBLE);

                countryList = new ArrayList<>(CollectionUtils.toList(serverMap.keySet()));

                // The first country is preselected only when onStart has not already restored a
                // server.
                if (countryList.size() > 0 && selectedServer == null) {
                    countryText.setText(countryList.get(0));
                    loadCountryServers(VpnFragment.this, countryList.get(0));
                }
            }
        }

        /**
         * Servers parsed from the download, collected so they can be inserted into the database in
         * one batch.
         */
        public List<ChannelModel> servers;

        @Override
        public Void doInBackground(String... strings) {
            // A fresh map on every run, so a reload drops servers from an earlier run.
            serverMap = new LinkedHashMap<>();
            List<ChannelModel> existingData = LiveTvRepository.getInstance(context).database.serverDao().getChannels();

            // Cached rows take priority: when the table has any, no request is made.
            if (existingData != null && existingData.size() > 0) {
                for (int i = 0; i < existingData.size(); i++) {
                    ChannelModel s = existingData.get(i);
                    String country = s.countryLong;
                    if (serverMap.containsKey(country)) {
                        ArrayList<ChannelModel> list = serverMap.get(country);

                        if (list != null) {
                            list.add(s);
                        }
                    } else {
                        ArrayList<ChannelModel> list = new ArrayList<>();
                        list.add(s);
                        serverMap.put(country, list);
                    }
                }

                status = 1;
            } else {
                servers = new ArrayList<>();
                // The URL must contain an http or https scheme; otherwise status is 0 and nothing
                // is fetched.
                if (strings[0] != null && (strings[0].contains("http://") || strings[0].contains("https://"))) {
                    String url = strings[0];
                    Request.Builder builder = new Request.Builder();
                    DebugLog.trace();
                    builder.url(url);
                    builder.get();
                    Request request = builder.build();
                    OkHttpClient client = new OkHttpClient();

                    try {
                        Call call = client.newCall(request);
                        Response response = call.execute();

                        if (response != null
                                && response.body() != null) {
                            int statusCode = response.code();

                            // Only a 200 or 401 response body is read as the server list.
                            if (statusCode == 200 || statusCode == 401) {
                                InputStream is = response.body().byteStream();
                                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                                String line;
                                int count = 0;

                                // Lines are read until the stream ends, and parseServerLine drops
                                // any that do not split into exactly 15 fields.
                                while ((line = br.readLine()) != null) {
                                    Log.d("line1234_" + count, line);
                                    // the first two lines are not server entries
                                    if (count >= 2) {
                                        parseServerLine(line, 0);
                                    }

                                    count++;
                                }
                                br.close();

                                // All parsed servers are inserted in one transaction, so the next
                                // run reads them from the database. Calling endTransaction in
                                // finally without a successful mark rolls the insert back if it
                                // throws.
                                ServerDao dao = (ServerDao) LiveTvRepository.getInstance(context).database.serverDao();
                                dao.db.beginTransaction();
                                try {
                                    dao.insertionAdapter.insert(servers);
                                    dao.db.setTransactionSuccessful();
                                } finally {
                                    dao.db.endTransaction();
                                }
                                status = 1;
                            } else {
                                status = 0;
                                context.getString(R.string.str_error_no_internet_connection);
                            }
                        } else {
                            status = 0;
                            context.getString(R.string.str_error_internal_server_error);
                        }
                    } catch (Exception e) {
                        // Network, parsing and database errors all end as status 0. Servers
                        // already added to serverMap stay there, but onPostExecute shows the
                        // no-server message.
                        e.printStackTrace();
                        status = 0;
                        context.getString(R.string.str_error_internal_server_error);
                    }
                } else {
                    status = 0;
                    context.getString(R.string.str_error_invalid_url);
                }
            }

            return null;
        }

        /**
         * Splits one line on commas. With exactly 15 fields it maps them in order onto a
         * ChannelModel, from host name and ip through the Base64 config in the last field. The
         * model goes into servers, for caching, and into serverMap under its long country name.
         * split drops trailing empty fields and a field containing a comma adds one, so such lines
         * are skipped.
         */
        public void parseServerLine(String line, int type) {
            if (line != null) {
                String[] cols = line.split(",");
                if (cols.length == 15) {
                    ChannelModel s = new ChannelModel();
                    s.hostName = cols[0];
                    s.ip = cols[1];
                    s.score = cols[2];
                    s.ping = cols[3];
                    s.speed = cols[4];
                    s.countryLong = cols[5];
                    s.countryShort = cols[6];
                    s.numVpnSessions = cols[7];
                    s.uptime = cols[8];
                    s.totalUsers = cols[9];
                    s.totalTraffic = cols[10];
                    s.logType = cols[11];
                    s.operator = cols[12];
                    s.message = cols[13];
                    s.configData = cols[14];
                    s.type = type;

                    // Speed and session count must be integers. A non-numeric value throws out to
                    // doInBackground's catch, which stops reading and skips the database insert.
                    int speed = Integer.parseInt(cols[4]);
                    int sessions = Integer.parseInt(cols[7]);
                    int ping;
                    String pingStr = cols[3];
                    // A dash or blank ping counts as 0, which passes both ping limits below.
                    if (pingStr.equals("-") || pingStr.equals("")) {
                        ping = 0;
                    } else {
                        ping = Integer.parseInt(cols[3]);
                    }

                    // rate the server by speed, ping and session count
                    int tier = 1;
                    // For example, speed 5,000,000, ping 40 and 20 sessions fail the first test on
                    // speed and pass the second, giving tier 2. Zero sessions always gives tier 1.
                    if (speed > 10_000_000 && ping < 30 && sessions != 0 && sessions < 100) {
                        tier = 3;
                    } else if (speed >= 1_000_000 && ping <= 100 && sessions != 0 && sessions <= 150) {
                        tier = 2;
                    }
                    s.quality = tier;

                    servers.add(s);

                    String country = s.countryLong;
                    if (serverMap.containsKey(country)) {
                        ArrayList<ChannelModel> list = serverMap.get(country);
                        if (list != null) {
                            list.add(s);
                        }
                    } else {
                        ArrayList<ChannelModel> list = new ArrayList<>();
                        list.add(s);
                        serverMap.put(country, list);
                    }
                }
            }
        }
    }

    /**
     * Connect timeout: waits automaticSwitchingSeconds from preferences, 40 by default, on a
     * background thread. If no ordinal 0 status has set connected by then, it disconnects and
     * shows an error toast. A NOPROCESS reset cancels it, so onPostExecute does not run.
     */
    @SuppressLint("StaticFieldLeak")
    public class AutoSwitchTask extends AsyncTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void... voids) {
            try {
                TimeUnit.SECONDS.sleep(Prefs.preferences(context).getInt("automaticSwitchingSeconds", 40));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (!connected) {
                disconnect();
                Toast.makeText(context, context.getString(R.string.vpn_server_error), Toast.LENGTH_LONG).show();
            }
        }
    }
}
