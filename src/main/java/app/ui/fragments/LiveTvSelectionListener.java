/*
 * Listens for selection changes in a MainMenuFragment grid. Each change, while the owner's
 * menuFlag is set and its appContext is a LiveTVActivity, calls scheduleAutoHide on that activity,
 * so moving through the menu reschedules its hiding.
 */
package app.ui.fragments;

import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetor.app.xtv.activities.LiveTVActivity;

import app.util.DebugLog;

@SuppressWarnings("ALL")
public class LiveTvSelectionListener extends OnChildViewHolderSelectedListener {

    private final MainMenuFragment owner;

    public LiveTvSelectionListener(MainMenuFragment mainMenuFragment) {
        owner = mainMenuFragment;
    }

    @Override
    public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
        DebugLog.log();
        // Both conditions are checked on every selection; any other context is ignored.
        if (owner.menuFlag && owner.appContext instanceof LiveTVActivity) {
            ((LiveTVActivity) owner.appContext).scheduleAutoHide();
        }
    }
}
