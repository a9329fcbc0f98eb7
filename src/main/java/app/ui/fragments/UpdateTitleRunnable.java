package app.ui.fragments;

import app.livetv.model.EpgProgram;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Delayed step that updates the day title and the programme list for one selection.
 */
public class UpdateTitleRunnable implements Runnable {
    public final CatchupSelectionListener listener;
    public final int position;

    public UpdateTitleRunnable(CatchupSelectionListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void run() {
        CatchupSelectionListener listener = this.listener;
        CatchupFragment2 fragment = listener.fragment;
        // The title reads selectedGroup when this runs, so it shows the newest selection, while
        // the programmes come from the position captured when the task was posted.
        fragment.groupNameText.setText(fragment.selectedGroup);
        listener = this.listener;
        CatchupFragment2 fragment2 = listener.fragment;
        HashMap<String, ArrayList<EpgProgram>> epgByDate = fragment2.epgByDate;
        if (epgByDate != null) {
            fragment2.showPrograms(epgByDate.get(listener.dates.get(this.position)));
        }
    }
}
