/*
 * Builds the main menu as a vertical grid of labelled icons once a connection is known. onCreate
 * reads the connection and a flag from the arguments written by newInstance and caches the host
 * activity as appContext. onCreateView then fills an ordered label-to-icon map and hands it to
 * MainMenuAdapter with a SelectionHolder. It also attaches a LiveTvSelectionListener and starts an
 * AccountExpiryTask, each built around this fragment. saveConnectionInBackground writes the
 * current connection through LiveTvRepository off the main thread.
 */
package app.ui.fragments;


import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import adapter.MainMenuAdapter;
import app.db.dao.LiveTvRepository;
import app.livetv.model.ConnectionInfo;

import com.brivetor.app.xtv.views.LiveVerticalGridView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.x.iptv.mytvonline2.R;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Main menu shown as a vertical list of entries in a LiveVerticalGridView.
 */
public class MainMenuFragment extends Fragment {

    public LiveVerticalGridView menuGrid;
    public TextView expireDateText;
    public ConnectionInfo connectionInfo;
    /**
     * Value of the "param2" argument; it stays false when no arguments were supplied.
     */
    public boolean menuFlag;
    /**
     * Menu label to icon resource, held in a LinkedHashMap so the adapter sees entries in
     * insertion order. Keys are localized labels, so two labels with the same text would collapse
     * into one entry, keeping the first position and the later icon. Icons may repeat: catch-up
     * and TV series share one.
     */
    public HashMap<String, Integer> menuItems;
    /**
     * Host activity, set in onCreate and used for strings, the adapter and the repository.
     */
    public Context appContext;
    public FirebaseRemoteConfig apiClient;
    public ProgressDialog progressDialog;

    public MainMenuFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_menu, container, false);

        menuGrid = view.findViewById(R.id.menu_grid_view);
        expireDateText = view.findViewById(R.id.tv_expire_date);

        // Without a connection the menu stays empty and no expiry task runs, but the inflated view
        // is still returned.
        if (connectionInfo != null) {
            menuItems = new LinkedHashMap<>();
            menuItems.put(appContext.getString(R.string.mainmenu_live_tv),    R.drawable.ic_livetv);
            menuItems.put(appContext.getString(R.string.mainmenu_vod),        R.drawable.ic_vod);
            menuItems.put(appContext.getString(R.string.mainmenu_tv_series),  R.drawable.ic_tvseries);
            menuItems.put(appContext.getString(R.string.mainmenu_catchup),    R.drawable.ic_tvseries);
            menuItems.put(appContext.getString(R.string.mainmenu_multiscreen), R.drawable.ic_livetv);
            menuItems.put(appContext.getString(R.string.mainmenu_connections), R.drawable.ic_channellist);
            menuItems.put(appContext.getString(R.string.mainmenu_settings),   R.drawable.ic_settings);
            menuItems.put(appContext.getString(R.string.mainmenu_refresh),    R.drawable.ic_menu_refresh_movie_svg);
            menuItems.put(appContext.getString(R.string.mainmenu_logout),     R.drawable.ic_logout);
            menuItems.put(appContext.getString(R.string.mainmenu_exit),       R.drawable.ic_exit_menu);

            MainMenuAdapter adapter = new MainMenuAdapter(appContext, menuItems,
                    new SelectionHolder(this));

            menuGrid.setOnChildViewHolderSelectedListener(new LiveTvSelectionListener(this));
            menuGrid.setAdapter(adapter);

            // Started after the adapter is attached; the empty Void array passes no parameters to
            // the task.
            new AccountExpiryTask(this).execute(new Void[0]);
        }

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getActivity();
        Bundle arguments = getArguments();
        if (arguments != null) {
            connectionInfo = arguments.getParcelable("connectionInfoModel");
            menuFlag = getArguments().getBoolean("param2");
        }
    }

    /**
     * Saves connectionInfo through the repository singleton on an AsyncTask worker thread, keeping
     * the database write off the UI thread. Nothing reports back when the save finishes or fails.
     */
    @SuppressLint("StaticFieldLeak")
    public final void saveConnectionInBackground() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                LiveTvRepository.getInstance(appContext).savePlaylist(connectionInfo);
                return null;
            }
        }.execute();
    }

    /**
     * The keys written here, "connectionInfoModel" and "param2", must match the ones onCreate
     * reads; CatchupFragment2 also reads its connection under the first key.
     */
    public static MainMenuFragment newInstance(ConnectionInfo connectionInfo, boolean flag) {
        MainMenuFragment fragment = new MainMenuFragment();
        Bundle args = new Bundle();
        args.putParcelable("connectionInfoModel", connectionInfo);
        args.putBoolean("param2", flag);
        fragment.setArguments(args);
        return fragment;
    }
}
