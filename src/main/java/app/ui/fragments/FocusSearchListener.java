/*
 * Opens and closes VodFragment's group panel as D-pad focus leaves a view. Left (17,
 * View.FOCUS_LEFT) from the title frame or the search icon shows the groups. Right (66,
 * View.FOCUS_RIGHT) from inside the group grid, or from the menu icon, hides them. Returning null
 * lets the default focus search pick the next view.
 */
package app.ui.fragments;

import android.view.View;

import androidx.leanback.widget.BrowseFrameLayout;

import com.x.iptv.mytvonline2.R;

import app.util.DebugLog;

public class FocusSearchListener implements BrowseFrameLayout.OnFocusSearchListener {
    final VodFragment fragment;

    FocusSearchListener(VodFragment vodFragment) {
        this.fragment = vodFragment;
    }

    @Override
    public View onFocusSearch(View focused, int direction) {
        DebugLog.log();
        if (focused != null) {
            if (direction == 17) {
                if (focused.getId() == R.id.frame_vod || focused.getId() == R.id.vod_header_iv_search) {
                    this.fragment.showGroups();
                }
            }

            else if (direction == 66 && (fragment.groupLayout.getFocusedChild() != null && fragment.groupLayout.getFocusedChild().getId() == R.id.recycler_group
                    || focused.getId() == R.id.img_menu)) {
                this.fragment.hideGroups();
            }


        }
        return null;
    }
}
