/*
 * Shows the account details of the current connection on a settings screen. onCreateView binds the
 * text views and wires the back and logout buttons to this fragment's onClick. onActivityCreated
 * then takes connectionInfo from whichever of the two settings activities hosts the fragment and,
 * when it is present, starts AccountInfoLoadTask. That task reads the account record off the main
 * thread and hands it back through updateAccountInfo to showAccountInfo, which fills the views.
 * The views are already bound by then, because onActivityCreated runs after onCreateView.
 */
package app.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brivetor.app.xtv.activities.SettingActivity;
import com.brivetor.app.xtv.activities.SettingsFragmentActivity;
import com.x.iptv.mytvonline2.R;

import java.util.Objects;

import app.livetv.model.AccountInfo;
import app.livetv.model.ConnectionInfo;
import app.util.DebugLog;

@SuppressWarnings("ALL")
public class AccountInfoFragment extends Fragment implements View.OnClickListener {

    public ConnectionInfo connectionInfo;
    private TextView activeConnView, maxConnView, createdView, usernameView, statusView, trialView, logoutButton, backButton, expiryView;
    /**
     * Package-visible so AccountInfoLoadTask can use it as the repository context; it stays null
     * when the host is neither settings activity, and then no load starts.
     */
    Activity activity;

    public AccountInfoFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_settings_account_info, container, false);
        usernameView = view.findViewById(R.id.xi_tv_username);
        statusView = view.findViewById(R.id.xi_tv_account_status);
        expiryView = view.findViewById(R.id.xi_tv_expiry_date);
        trialView = view.findViewById(R.id.xi_tv_is_trial);
        createdView = view.findViewById(R.id.xi_tv_created_at);
        activeConnView = view.findViewById(R.id.xi_tv_active_connection);
        maxConnView = view.findViewById(R.id.xi_tv_max_connection);

        logoutButton = view.findViewById(R.id.tv_btn_logout);
        backButton = view.findViewById(R.id.tv_btn_back);

        backButton.setOnClickListener(this);
        logoutButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() instanceof SettingActivity) {
            activity = (SettingActivity) getActivity();
            connectionInfo = ((SettingActivity) activity).connectionInfo;
        } else if (getActivity() instanceof SettingsFragmentActivity) {
            activity = (SettingsFragmentActivity) getActivity();
            connectionInfo = ((SettingsFragmentActivity) activity).connectionInfo;
        }
        // The connection is known from here on, after the view is built.
        if (connectionInfo != null) {
            new AccountInfoLoadTask(AccountInfoFragment.this).execute();
        }
    }

    /**
     * Builds the fragment with the title stored in its arguments under "req_tag".
     */
    public static AccountInfoFragment newInstance(String title) {
        AccountInfoFragment fragment = new AccountInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("req_tag", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void showAccountInfo(AccountInfo accountInfo) {
        String created;
        String unli;
        // expDate holds epoch seconds as text: "1700000000" becomes 1700000000000 ms before
        // formatting. Null or "N/A" in any letter case shows the unlimited label, and any other
        // non-numeric text makes parseLong throw.
        if (accountInfo.expDate != null && !accountInfo.expDate.equalsIgnoreCase("N/A")) {
            unli = DebugLog.formatDate(Long.parseLong(accountInfo.expDate) * 1000L, "dd MMM yyyy");
        } else {
            unli = activity.getString(R.string.str_unlimited);
        }
        // createdAt follows the same seconds-to-milliseconds rule, but a missing value shows the
        // literal "N/A" instead of a resource string.
        if (accountInfo.createdAt != null && !accountInfo.createdAt.equalsIgnoreCase("N/A")) {
            created = DebugLog.formatDate(Long.parseLong(accountInfo.createdAt) * 1000L, "dd MMM yyyy");
        } else {
            created = "N/A";
        }

        usernameView.setText(accountInfo.username);
        statusView.setText(accountInfo.status);
        expiryView.setText(unli);
        trialView.setText(accountInfo.isTrial);
        activeConnView.setText(accountInfo.activeConnections);
        maxConnView.setText(accountInfo.maxConnections);
        createdView.setText(created);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_btn_back) {
            // requireNonNull throws if the fragment is no longer attached when the click arrives.
            Objects.requireNonNull(getActivity()).finish();
        }
    }

    /**
     * Static, package-level entry point so the task in this package can reach the private
     * showAccountInfo.
     */
    static void updateAccountInfo(AccountInfoFragment accountInfoFragment, AccountInfo accountInfo) {
        accountInfoFragment.showAccountInfo(accountInfo);
    }

}
