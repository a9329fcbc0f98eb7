/*
 * Loads the account record for a fragment's connection on a background thread, then passes it to
 * that fragment on the main thread.
 */
package app.ui.fragments;

import android.os.AsyncTask;

import app.db.dao.LiveTvRepository;
import app.livetv.model.AccountInfo;

@SuppressWarnings({"deprecation", "ALL"})
class AccountInfoLoadTask extends AsyncTask<Void, Void, Void> {

    private final AccountInfoFragment fragment;
    private AccountInfo accountInfo;

    AccountInfoLoadTask(AccountInfoFragment accountInfoFragment) {
        fragment = accountInfoFragment;
    }


    @Override
    protected Void doInBackground(Void... voids) {
        // Relies on fragment.connectionInfo being non-null, which the fragment checks before
        // executing this task.
        accountInfo = LiveTvRepository.getInstance(fragment.activity).getMovie(fragment.connectionInfo.id);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // A null result leaves the fragment's views as they were.
        if (accountInfo != null)
            AccountInfoFragment.updateAccountInfo(fragment, accountInfo);
    }


}
