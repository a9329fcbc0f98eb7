/*
 * Lets the user pick external video players installed on the device and keeps a saved list of
 * them. onCreate takes the host activity and its connection info from either of two settings
 * activities. onCreateView then either scans the installed apps (when closeOnDone is set) or loads
 * the saved list, but only if that info was found. A scan lists activities that can view video
 * files and shows them in a chooser, and tapping one saves it. After saving, the fragment either
 * finishes the host or reloads the saved list. A long-press on a saved entry opens a popup whose
 * remove item, handled by PlayerMenuListener, deletes the player and reloads. Each AsyncTask
 * changes this fragment's view fields on the main thread, so onCreateView must have run before any
 * of them start.
 */
package app.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetor.app.xtv.activities.SettingActivity;
import com.brivetor.app.xtv.activities.SettingsFragmentActivity;
import com.x.iptv.mytvonline2.R;

import adapter.ExternalPlayerAdapter;
import adapter.PopupAdapter;
import app.db.dao.LiveTvRepository;
import app.db.dao.PlayerDaoImpl;
import app.dialog.AppUtils;
import app.livetv.model.ChannelRef;
import app.livetv.model.ConnectionInfo;
import app.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class ExternalPlayerFragment extends Fragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public ExternalPlayerAdapter playerAdapter;
    public VerticalGridView playerGrid;
    public LinearLayout addPlayerButton;
    public TextView emptyText;
    public ProgressBar progressBar;
    public PopupWindow popupWindow;
    /**
     * closeOnDone chooses the whole flow: when true, onCreateView starts with a scan and picking a
     * player finishes the host activity. When false, it starts from the saved list and a pick
     * reloads it.
     */
    public boolean scanning = false, closeOnDone = false;
    /**
     * Filled in onCreate from the host; it stays null when the host is neither settings activity,
     * and onCreateView then starts neither task.
     */
    public ConnectionInfo settings;
    /**
     * Serves as the Context for the database, the PackageManager, the adapters and string lookups,
     * so it must be set before any task runs.
     */
    public Activity hostActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_add_external_player, container, false);

        playerGrid = view.findViewById(R.id.recycler_external_player);
        emptyText = view.findViewById(R.id.text_no_player_found);
        progressBar = view.findViewById(R.id.progressBar);
        addPlayerButton = view.findViewById(R.id.linear_add_external_player);

        addPlayerButton.setOnClickListener(this);

        // onCreate runs before onCreateView, so settings already reflects the host here.
        if(settings != null) {
            if (closeOnDone) {
                scanPlayers();
            } else {
                loadPlayers();
            }
        }

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each settings activity exposes its own connectionInfo field, so the host is checked and
        // cast once per type.
        if (getActivity() instanceof SettingActivity) {
            hostActivity = (SettingActivity) getActivity();
            settings = ((SettingActivity) hostActivity).connectionInfo;
        } else if (getActivity() instanceof SettingsFragmentActivity) {
            hostActivity = (SettingsFragmentActivity) getActivity();
            settings = ((SettingsFragmentActivity) hostActivity).connectionInfo;
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.linear_add_external_player) {
            scanning = true;
            // Does the same thing as scanPlayers, so the button always shows the chooser of
            // installed apps rather than the saved list.
            new ScanPlayersTask().execute();
        }
    }

    public final void loadPlayers() {
        scanning = false;
        new LoadPlayersTask().execute();
    }

    public final void scanPlayers() {
        scanning = true;
        new ScanPlayersTask().execute();
    }

    @SuppressLint("StaticFieldLeak")
    public final void savePlayer(ChannelRef player) {
        // The insert runs off the main thread, and onPostExecute runs on the main thread only
        // after it returns, so a reload there already sees the new row.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                LiveTvRepository repo = LiveTvRepository.getInstance(hostActivity);
                repo.database.playerDao().insertPlayerIfAbsent(player);

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // When closeOnDone is set the host closes right after the save, so no reload is
                // needed.
                if (closeOnDone) {
                    hostActivity.finish();
                } else {
                    reloadPlayers(ExternalPlayerFragment.this);
                }
            }
        }.execute();
    }

    @SuppressLint("StaticFieldLeak")
    public class ScanPlayersTask extends AsyncTask<Void, Void, Void> {
        /**
         * Assigned in doInBackground and read in onPostExecute. If the scan throws partway, the
         * exception is only logged and the chooser receives whatever entries were collected before
         * the failure.
         */
        public List<ChannelRef> players;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The add button stays visible and the spinner takes focus while the grid is hidden,
            // so D-pad focus has somewhere to land during the scan.
            addPlayerButton.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.requestFocus();
            playerGrid.setVisibility(View.GONE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                scanInstalledPlayers();
            } catch (Exception e) {
                DebugLog.log();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressBar.setVisibility(View.GONE);

            showPlayerChooser(players);
        }

        public final void scanInstalledPlayers() {
            players = new ArrayList<>();

            PackageManager packageManager = hostActivity.getPackageManager();
            Intent packageIntent = new Intent(Intent.ACTION_VIEW);
            packageIntent.setDataAndType(Uri.parse("file://"), "video/*");

            // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, which
            // implicit intents need; GET_RESOLVED_FILTER also returns the matched filter in each
            // ResolveInfo.
            List<ResolveInfo> infos = packageManager.queryIntentActivities(packageIntent,
                    PackageManager.MATCH_DEFAULT_ONLY | PackageManager.GET_RESOLVED_FILTER);

            for (int index = 0; index < infos.size(); index++) {
                ResolveInfo info = infos.get(index);

                DebugLog.log();

                ChannelRef player = new ChannelRef();
                // Each match becomes one ChannelRef, with its display label in channelName and its
                // package name in channelLogo. An app with two matching activities therefore
                // produces two entries with the same package.
                player.channelName = info.loadLabel(packageManager).toString();
                player.channelLogo = info.activityInfo.packageName;

                players.add(player);
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class LoadPlayersTask extends AsyncTask<Void, Void, Void> {
        public List<ChannelRef> players;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The grid is hidden and focus moves to the add button, since the grid holds nothing
            // focusable until the saved list arrives.
            progressBar.setVisibility(View.VISIBLE);
            addPlayerButton.setVisibility(View.VISIBLE);
            addPlayerButton.requestFocus();
            playerGrid.setVisibility(View.GONE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            LiveTvRepository repo = LiveTvRepository.getInstance(hostActivity);
            players = repo.database.playerDao().getAllPlayers();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressBar.setVisibility(View.GONE);

            showPlayers(players);
        }
    }

    public final void showPlayers(final List<ChannelRef> players) {
        // A null or empty list hides the grid and shows the empty text instead of building an
        // adapter.
        if (players != null && players.size() > 0) {
            playerGrid.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            // In the saved list a tap and a focus change do nothing; only a long-press acts,
            // opening the remove menu for that row.
            playerAdapter = new ExternalPlayerAdapter(hostActivity, players, new ExternalPlayerAdapter.ExternalPlayerListener() {
                @Override
                public void onAppClick(ExternalPlayerAdapter.AppViewHolder holder, int position) {

                }

                @Override
                public void onAppLongClick(ExternalPlayerAdapter.AppViewHolder holder, int position) {
                    showPlayerMenu(holder.itemView, players, position);
                }

                @Override
                public void onAppFocusChange(ExternalPlayerAdapter.AppViewHolder holder, int position, boolean hasFocus) {

                }
            });

            // In TV mode the leanback grid is set to one column; otherwise a LinearLayoutManager
            // is installed, giving the same single vertical list.
            if(AppUtils.isTvMode(hostActivity)) {
                playerGrid.setNumColumns(1);
            } else {
                playerGrid.setLayoutManager(new LinearLayoutManager(hostActivity));
            }

            playerGrid.setAdapter(playerAdapter);
        } else {
            playerGrid.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("StaticFieldLeak")
    public final void removePlayer(final List<ChannelRef> players, final int position) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                LiveTvRepository repo = LiveTvRepository.getInstance(hostActivity);
                // The position is the index captured when the menu opened, and it is used against
                // the same list object that the adapter shows.
                ChannelRef player = players.get(position);
                // The cast requires the DAO to be a PlayerDaoImpl, since the delete goes through
                // its deletionAdapter and database fields directly.
                PlayerDaoImpl playerDao = (PlayerDaoImpl) repo.database.playerDao();
                // delete the player inside a database transaction
                playerDao.database.beginTransaction();
                try {
                    playerDao.deletionAdapter.handle(player);
                    // The transaction is marked successful only after the delete returns; if
                    // handle throws, endTransaction in the finally block rolls it back.
                    playerDao.database.setTransactionSuccessful();
                } finally {
                    playerDao.database.endTransaction();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                reloadPlayers(ExternalPlayerFragment.this);
            }
        }.execute();
    }

    private void showPlayerMenu(View itemView, final List<ChannelRef> players, final int position) {
        // Dismissing the previous popup first keeps only one menu open when rows are long-pressed
        // one after another.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }

        LayoutInflater layoutInflater = (LayoutInflater) hostActivity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.layout_popup, null);

        RecyclerView recyclerMenu = popupView.findViewById(R.id.recycler_popup);
        recyclerMenu.setLayoutManager(new LinearLayoutManager(hostActivity));

        // create the popup window
        int width = (int) hostActivity.getResources().getDimension(R.dimen.popup_dialog_width);
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // A focusable popup takes key input, so the D-pad can move through the menu items instead
        // of the grid behind it.
        boolean focusable = true;
        popupWindow = new PopupWindow(popupView, width, height, focusable);

        // Remove comes first and Close second. PlayerMenuListener tells the items apart by
        // comparing text, not by index.
        ArrayList<String> items = new ArrayList<>();
        items.add(hostActivity.getString(R.string.external_player_remove));
        items.add(hostActivity.getString(R.string.popup_close));

        // The listener keeps the list and position so that choosing remove deletes the right
        // entry.
        PopupAdapter adapter = new PopupAdapter(hostActivity, items, new PlayerMenuListener(this, items, players, position));

        recyclerMenu.setAdapter(adapter);
        // The popup is anchored below the long-pressed row with no offset; it is not shown if
        // there is no row view.
        if (popupWindow != null && itemView != null) {
            popupWindow.showAsDropDown(itemView, 0, 0);
        }
    }

    public final void showPlayerChooser(final List<ChannelRef> players) {
        if (players != null && players.size() > 0) {
            playerGrid.setVisibility(View.VISIBLE);
            // In the chooser a tap saves the tapped app through selectPlayer, while long-press and
            // focus do nothing.
            ExternalPlayerAdapter playerChooseAdapter = new ExternalPlayerAdapter(hostActivity, players, new ExternalPlayerAdapter.ExternalPlayerListener() {
                @Override
                public void onAppClick(ExternalPlayerAdapter.AppViewHolder holder, int position) {
                    selectPlayer(ExternalPlayerFragment.this, players.get(position));
                }

                @Override
                public void onAppLongClick(ExternalPlayerAdapter.AppViewHolder holder, int position) {

                }

                @Override
                public void onAppFocusChange(ExternalPlayerAdapter.AppViewHolder holder, int position, boolean hasFocus) {

                }
            });

            if(AppUtils.isTvMode(hostActivity)) {
                playerGrid.setNumColumns(1);
            } else {
                playerGrid.setLayoutManager(new LinearLayoutManager(hostActivity));
            }

            playerGrid.setAdapter(playerChooseAdapter);
        } else {
            // With no matching apps the grid is hidden and focus returns to the add button, so the
            // user can retry the scan.
            playerGrid.setVisibility(View.GONE);
            addPlayerButton.requestFocus();
            Toast.makeText(hostActivity, "No Player Found.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Stores the two strings in the arguments bundle, which Android keeps and restores along with
     * the fragment.
     */
    public static ExternalPlayerFragment newInstance(String param1, String param2) {
        ExternalPlayerFragment fragment = new ExternalPlayerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Static helpers let the anonymous tasks and listeners call back into a given fragment
     * instance.
     */
    public static void reloadPlayers(ExternalPlayerFragment fragment) {
        fragment.loadPlayers();
    }

    public static void selectPlayer(ExternalPlayerFragment fragment, ChannelRef player) {
        fragment.savePlayer(player);
    }
}
