/*
 * Main menu screen that turns each button press into a launch of another activity, forwarding the
 * connection it received as an argument. newInstance packs the connection and a flag into
 * arguments, and onCreate unpacks them. onCreateView wires the seven buttons to onClick and to
 * MenuFocusListener, and it starts an ExpiryLoadTask when a connection exists. Logout deletes the
 * connection's stored playlist, starts DataSaveTask and returns to the portal screen, while exit
 * closes the activity stack.
 */
package app.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.db.dao.LiveTvRepository;
import app.util.DebugLog;
import app.livetv.model.ConnectionInfo;

import com.brivetor.app.xtv.activities.LiveTVActivity;
import com.brivetor.app.xtv.activities.MovieSeriesActivity;
import com.brivetor.app.xtv.activities.PortalActivity;
import com.brivetor.app.xtv.activities.SettingActivity;
import com.brivetor.app.xtv.activities.VpnActivity;
import com.x.iptv.mytvonline2.R;

public class MainMenuFragment2 extends Fragment implements View.OnClickListener {

    public boolean focusLiveTv;
    public ConnectionInfo connectionInfo;
    public Context context;
    public LinearLayout liveTvButton, vpnButton, vodButton, seriesButton, settingsButton, logoutButton, exitButton;
    public TextView expireDateView;

    public MainMenuFragment2() {
        // Required empty public constructor
    }
    /**
     * Static accessor for the fragment's connection; it is null until onCreate has read arguments
     * carrying one.
     */
    public static ConnectionInfo getConnectionInfo(MainMenuFragment2 fragment) {
        return fragment.connectionInfo;
    }

    /**
     * param2 is stored as focusLiveTv, which only has an effect when the host is a LiveTVActivity.
     */
    public static MainMenuFragment2 newInstance(ConnectionInfo connectionInfo, boolean param2) {
        MainMenuFragment2 fragment = new MainMenuFragment2();
        Bundle args = new Bundle();
        args.putParcelable("connectionInfoModel",connectionInfo);
        args.putBoolean("param2",param2);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is the host activity; onClick casts it to Activity for finish and
        // finishAffinity, so it must stay an Activity.
        context = getActivity();
        if (getArguments() != null) {
            connectionInfo = getArguments().getParcelable("connectionInfoModel");
            focusLiveTv = getArguments().getBoolean("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_main_menu_mytvonline2, container, false);


        vpnButton = view.findViewById(R.id.vpn);
        liveTvButton = view.findViewById(R.id.live_tv);
        vodButton = view.findViewById(R.id.vod);
        seriesButton = view.findViewById(R.id.tv_series);
        settingsButton = view.findViewById(R.id.settings);
        logoutButton = view.findViewById(R.id.logout);
        exitButton = view.findViewById(R.id.exit);
        expireDateView = view.findViewById(R.id.tv_expire_date);

        vpnButton.setOnClickListener(this);
        liveTvButton.setOnClickListener(this);
        vodButton.setOnClickListener(this);
        seriesButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);

        vpnButton.setOnFocusChangeListener(new MenuFocusListener());
        liveTvButton.setOnFocusChangeListener(new MenuFocusListener());
        vodButton.setOnFocusChangeListener(new MenuFocusListener());
        seriesButton.setOnFocusChangeListener(new MenuFocusListener());
        settingsButton.setOnFocusChangeListener(new MenuFocusListener());
        logoutButton.setOnFocusChangeListener(new MenuFocusListener());
        exitButton.setOnFocusChangeListener(new MenuFocusListener());

        // Live TV holds the initial focus for D-pad navigation.
        liveTvButton.requestFocus();

        // The expiry lookup needs a connection; without one expireDateView keeps its layout text.
        if (connectionInfo != null)
            new ExpiryLoadTask(this).execute();

        return view;
    }
    @Override
    public void onClick(View view) {


        // Every launch sends the same connection under "connectionInfoModel", the key this
        // fragment also reads. Movies and series share MovieSeriesActivity and differ only by the
        // media_type extra.
        switch (view.getId()) {
            case R.id.vod:
                Intent intent = new Intent(context, MovieSeriesActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "movie");
                startActivity(intent);
                break;
            case R.id.tv_series:
                Intent seriesIntent = new Intent(context, MovieSeriesActivity.class);
                seriesIntent.putExtra("connectionInfoModel", connectionInfo);
                seriesIntent.putExtra("media_type", "series");
                startActivity(seriesIntent);
                break;
            case R.id.vpn:
                Intent vpnIntent = new Intent(context, VpnActivity.class);
                vpnIntent.putExtra("connectionInfoModel", connectionInfo);
                startActivity(vpnIntent);
                break;
            case R.id.live_tv:
                Intent liveTvIntent = new Intent(context, LiveTVActivity.class);
                liveTvIntent.putExtra("connectionInfoModel", connectionInfo);
                startActivity(liveTvIntent);
                break;
            case R.id.settings:
                Intent settingsIntent = new Intent(context, SettingActivity.class);
                settingsIntent.putExtra("connectionInfoModel", connectionInfo);
                startActivity(settingsIntent);
                break;
            case R.id.logout:
                // clear playlist and channels, when a connection is known
                if (connectionInfo != null) {
                    // Logout order: this connection's playlist is deleted first, then DataSaveTask
                    // is started, then the portal opens and the host activity finishes.
                    LiveTvRepository.getInstance(context).deletePlaylist(connectionInfo.id);
                }
                new DataSaveTask(this).execute();
                Intent logoutIntent = new Intent(context, PortalActivity.class);
                startActivity(logoutIntent);
                ((Activity) context).finish();
                break;
            case R.id.exit:
                ((Activity) context).finishAffinity();
                break;
        }

    }

    /**
     * Shared by all menu buttons: when focusLiveTv is set and the host is a LiveTVActivity, any
     * button gaining focus asks the activity to schedule its auto-hide; losing focus does nothing.
     */
    public class MenuFocusListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {

            if (hasFocus && focusLiveTv && context instanceof LiveTVActivity) {

                DebugLog.log();
                ((LiveTVActivity) context).scheduleAutoHide();
            }
        }
    }

}
