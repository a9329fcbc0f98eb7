/*
 * Reads the account record for the owner fragment's current connection on a background thread,
 * then writes its expiry into the owner's expiry label. A readable timestamp is shown as a
 * formatted date, and a missing or "N/A" value is shown as the unlimited text.
 */
package app.ui.fragments;

import android.os.AsyncTask;

import app.db.dao.LiveTvRepository;
import app.livetv.model.AccountInfo;
import app.util.DebugLog;

import com.x.iptv.mytvonline2.R;

public class ExpiryLoadTask extends AsyncTask<Void, Void, Void> {

    public final MainMenuFragment2 owner;
    public AccountInfo accountInfo;

    public ExpiryLoadTask(MainMenuFragment2 owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // getConnectionInfo(owner) must be non-null here, because its id is read directly.
        accountInfo = LiveTvRepository
                .getInstance(owner.context)
                .getMovie(
                        MainMenuFragment2.getConnectionInfo(owner)
                                .id
                );
        return null;
    }

    @Override
    protected void onPostExecute(Void vouds) {
        super.onPostExecute(vouds);
        // With no account record, the label keeps whatever it showed before.
        if (accountInfo != null) {
            String expiryStr;
            // The expiry is a Unix timestamp in seconds, or "N/A" for unlimited accounts.
            if (accountInfo.expDate != null && !accountInfo.expDate.equalsIgnoreCase("N/A")) {
                // The value is multiplied by 1000 to give milliseconds: "86400" becomes 86400000.
                // Text other than a number or "N/A" makes parseLong throw.
                expiryStr = DebugLog.formatDate(Long.parseLong(accountInfo.expDate) * 1000, "dd MMM yyyy");
            } else {
                expiryStr = owner.context.getString(R.string.str_unlimited);
            }
            owner.expireDateView.setText(expiryStr);
        }
    }
}
