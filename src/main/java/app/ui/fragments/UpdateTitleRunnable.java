/*
 * Delayed step of a catch-up day selection: it sets the fragment's title to the selected day and
 * shows the programmes for the day at the position captured when the runnable was posted.
 */
package app.ui.fragments;

import app.livetv.model.EpgProgram;

import java.util.ArrayList;
import java.util.HashMap;

public class UpdateTitleRunnable implements Runnable {
    public final CatchupSelectionListener listener;
    public final int position;

    public UpdateTitleRunnable(CatchupSelectionListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void run() {
        CatchupFragment2 fragment = listener.fragment;
        // The title uses selectedGroup as it is when this runs, which may be a later selection
        // than position, while the programme list comes from position.
        fragment.groupNameText.setText(fragment.selectedGroup);
        HashMap<String, ArrayList<EpgProgram>> epgByDate = fragment.epgByDate;
        if (epgByDate != null) {
            fragment.showPrograms(epgByDate.get(listener.dates.get(this.position)));
        }
    }
}
