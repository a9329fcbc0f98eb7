/*
 * Opens or closes the VOD/series fragment's group panel as a side effect of leanback focus
 * searches. A left move from the VOD frame or the search icon calls showGroups. A right move while
 * the group list holds a focused child, or from the menu icon, calls hideGroups.
 */
package app.ui.fragments;

import android.view.View;

import androidx.leanback.widget.BrowseFrameLayout;

import app.util.DebugLog;

import com.x.iptv.mytvonline2.R;

public class FocusSearchHandler implements BrowseFrameLayout.OnFocusSearchListener {
    public final VodSeriesFragment fragment;

    public FocusSearchHandler(VodSeriesFragment fragment) {
        this.fragment = fragment;
    }

    // Only toggles the group panel; focus itself is never redirected here.
    @Override
    public View onFocusSearch(View focused, int direction) {
        DebugLog.log();
        // A null focus returns early, before any getId call on it.
        if (focused == null) {
            return null;
        }
        if (direction == View.FOCUS_LEFT) {
            if (focused.getId() == R.id.frame_vod || focused.getId() == R.id.vod_header_iv_search) {
                fragment.showGroups();
            }
        } else if (direction == View.FOCUS_RIGHT) {
            if ((fragment.groupList.getFocusedChild() != null && fragment.groupList.getFocusedChild().getId() == R.id.recycler_group)
                    || focused.getId() == R.id.img_menu) {
                fragment.hideGroups();
            }
        }
        return null;
    }
}
