/*
 * Loads the account record for the parent fragment's connection id off the main thread, then shows
 * its expiry in the fragment's expiry text view. doInBackground stores the result in the account
 * field, and onPostExecute reads it on the UI thread. If no account is found, the text is left
 * unchanged.
 */
package app.ui.fragments;

import android.os.AsyncTask;

import com.x.iptv.mytvonline2.R;

import app.db.dao.LiveTvRepository;
import app.livetv.model.AccountInfo;
import app.util.DebugLog;

public class AccountExpiryTask extends AsyncTask<Void, Void, Void>{

    public final MainMenuFragment parentFragment;
    public AccountInfo account;

    public AccountExpiryTask(MainMenuFragment fragment) {
        this.parentFragment = fragment;
    }

    @Override
    public Void doInBackground(Void... voids) {
        account = LiveTvRepository.getInstance(parentFragment.appContext)
                .getAccountInfo(parentFragment.connectionInfo.id);
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (account != null) {
            String expireDate;
            // A null expDate, or "N/A" in any letter case, shows the unlimited string. Any other
            // value must be a decimal count of seconds for parseLong; for example, "86400" becomes
            // 86400000 ms before formatting.
            if (account.expDate != null && !account.expDate.equalsIgnoreCase("N/A")) {
                // expiry is stored in seconds
                expireDate = DebugLog.formatDate(Long.parseLong(account.expDate) * 1000,
                        "dd MMM yyyy");
            } else {
                expireDate = parentFragment.appContext.getString(R.string.str_unlimited);
            }

            parentFragment.expireDateText.setText(expireDate);
        }
    }
}
