/*
 * Loads one channel group's EPG rows off the main thread and then pushes them into the owning
 * LiveEpgFragment. doInBackground writes the result straight into the fragment's epgList, and
 * onPostExecute reads that same field on the UI thread, so the fragment is the shared state; a
 * null connectionInfo leaves epgList as it was.
 */
package app.ui.fragments;

import android.os.AsyncTask;
import android.widget.Toast;

import app.db.dao.LiveTvRepository;

import com.x.iptv.mytvonline2.R;

public class EpgLoadTask extends AsyncTask<Void, Void, Void> {

    public final String groupName;
    public final LiveEpgFragment fragment;

    public EpgLoadTask(LiveEpgFragment fragment, String groupName) {
        this.fragment = fragment;
        this.groupName = groupName;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... voids) {

        if (fragment.connectionInfo != null) {
            fragment.epgList = LiveTvRepository.getInstance(fragment.activity).
                    getMovies(fragment.connectionInfo.id, groupName);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        // A null or empty list only shows a toast; the grid is not touched, so whatever it showed
        // before stays.
        if (fragment.epgList != null && fragment.epgList.size() > 0) {

            // With nothing selected yet, the group's first channel becomes the selection so
            // scrollToProgram has a target.
            if (fragment.activity.selectedChannelItem == null)
                fragment.activity.selectedChannelItem = fragment.epgList.get(0);

            fragment.epgView.setEpgList(fragment.epgList);
            fragment.epgView.scrollToProgram(fragment.activity.selectedChannelItem);

            fragment.groupNameView.setText(String.format(fragment.activity.getString(R.string.live_group_s),
                    groupName));
        } else {
            Toast.makeText(fragment.activity, "No EPG data found.", Toast.LENGTH_LONG).show();
        }
    }
}
