/*
 * Looks up the account info for the active connection in the background. If it reports a
 * connection limit, a confirm dialog tells the user how many live channels can play at once.
 * Confirming the dialog runs MultiScreenRetryCallback, which rebuilds the containers.
 */
package app.xtv.actions;

import android.os.AsyncTask;

import com.brivetor.app.xtv.activities.MultiScreenActivity;

import app.db.dao.LiveTvRepository;
import app.dialog.Dialogs;
import app.livetv.model.AccountInfo;

public class MultiScreenLimitTask extends AsyncTask<Void, Void, Void> {
    public final MultiScreenActivity activity;
    public AccountInfo playlistInfo;

    public MultiScreenLimitTask(MultiScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public Void doInBackground(Void... voids) {
        playlistInfo = LiveTvRepository.getInstance(activity.activity).getMovie(activity.connectionInfo.id);
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // No dialog appears when the record is missing or maxConnections is null. The limit value
        // is inserted twice into the message.
        if (playlistInfo != null && playlistInfo.maxConnections != null) {
            Dialogs.showMultiConfirmDialog(activity.activity,
                    "You have only " + playlistInfo.maxConnections + " active connection in this playlist so you can play only " + playlistInfo.maxConnections + " live channels at a time.",
                    new MultiScreenRetryCallback(this));
        }
    }
}
