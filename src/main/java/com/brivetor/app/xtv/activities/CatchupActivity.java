/*
 * Hosts the catch-up screens in one container. onCreate reads the connection, the requested screen
 * number and an optional channel from the launching intent, then loadFragment builds the fragment
 * for that number. currentFragment always names the fragment on top, and back and key handling
 * consult it. previousFragment remembers what lies beneath a menu overlay so removeCurrentFragment
 * can restore it. A back press closes an open popup first, then an overlaid menu, and only then
 * leaves the activity.
 */
package com.brivetor.app.xtv.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.x.iptv.mytvonline2.R;

import app.util.DebugLog;
import app.ui.fragments.CatchupFragment;
import app.ui.fragments.CatchupFragment2;
import app.ui.fragments.MainMenuFragment;
import app.ui.fragments.MainMenuFragment2;
import app.livetv.model.ConnectionInfo;
import app.livetv.model.LiveChannelWithEpg;

public class CatchupActivity extends AppCompatActivity
{
    public CatchupActivity self;

    public Fragment currentFragment;
    public Fragment previousFragment;
    /**
     * Screen number from the req_frag extra; it defaults to 1, the first catch-up screen, when the
     * extra is absent.
     */
    public int requestedFragment;

    public ConnectionInfo connectionInfo;
    public LiveChannelWithEpg liveChannelInfo;

    @Override
    public void onCreate (final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catchup);

        self = this;

        connectionInfo = getIntent().getParcelableExtra("connectionInfoModel");
        requestedFragment = getIntent().getIntExtra("req_frag", 1);

        liveChannelInfo = getIntent().getParcelableExtra("liveChannelWithEpgModel");

        loadFragment(requestedFragment, "");
    }

    /**
     * Maps fragment_id 1 and 2 to the two catch-up screens and 3 to a menu overlay, then commits
     * whatever currentFragment holds. vodType is passed as the vod_type argument to the catch-up
     * screens only, and onCreate passes an empty string.
     */
    public void loadFragment (final int fragment_id, final String vodType)
    {
        Fragment fragment = null;
        switch (fragment_id)
        {
            case 1:
            {
                fragment = new CatchupFragment();
                Bundle args = new Bundle();
                args.putParcelable("connectionInfoModel", connectionInfo);
                args.putString("vod_type", vodType);
                fragment.setArguments(args);
                currentFragment = fragment;
                break;
            }
            case 2:
            {
                // the second catch-up screen is only opened when a channel was passed in
                if (liveChannelInfo != null)
                {
                    fragment = new CatchupFragment2();
                    Bundle args = new Bundle();
                    args.putParcelable("connectionInfoModel", connectionInfo);
                    args.putString("vod_type", vodType);
                    fragment.setArguments(args);
                    currentFragment = fragment;
                }

                break;
            }
            case 3:
                // Saved before currentFragment is overwritten, so closing the menu can point
                // currentFragment back at the screen underneath.
                previousFragment = currentFragment;
                // The menu variant depends on the app_name string resource; when neither name
                // matches, no new fragment is created.
                if (self.getString(R.string.app_name).equals("Example Player"))
                {
                    fragment = MainMenuFragment.newInstance(connectionInfo, false);
                    currentFragment = fragment;
                }
                else if (self.getString(R.string.app_name).equals("Sample Stream"))
                {
                    fragment = MainMenuFragment2.newInstance(connectionInfo, false);
                    currentFragment = fragment;
                }

                break;
        }

        if (currentFragment != null)
        {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The class name is used as the tag, so all instances of one fragment class share a
            // tag in the fragment manager.
            String fragmentTag = currentFragment.getClass().getName();

            // The menu is added on top, which keeps the catch-up screen alive beneath it; screens
            // 1 and 2 replace whatever the container holds.
            if (fragment_id == 3)
            {
                transaction.add(R.id.fragment_container, currentFragment, fragmentTag);
            }
            else
            {
                transaction.replace(R.id.fragment_container, currentFragment, fragmentTag);
            }
            transaction.commit();
        }
    }

    /**
     * Removes the top fragment and falls back to previousFragment. Only case 3 sets
     * previousFragment, so this pairs with a menu overlay.
     */
    public void removeCurrentFragment ()
    {
        if (currentFragment != null)
        {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(currentFragment);
            transaction.commit();

            currentFragment = previousFragment;
        }
    }

    @Override
    public void onBackPressed ()
    {
        DebugLog.log();
        if (currentFragment != null)
        {
            // An open popup in either catch-up screen takes the back press first and is dismissed,
            // so the screen itself stays.
            if (currentFragment instanceof CatchupFragment)
            {
                CatchupFragment catchupFragment = (CatchupFragment) currentFragment;
                PopupWindow popupWindow = catchupFragment.popup;
                if (popupWindow != null && popupWindow.isShowing())
                {
                    catchupFragment.popup.dismiss();
                    return;
                }
            }
            if (currentFragment instanceof CatchupFragment2)
            {
                CatchupFragment2 catchupFragment2 = (CatchupFragment2) currentFragment;
                PopupWindow popupWindow = catchupFragment2.popupWindow;
                if (popupWindow != null && popupWindow.isShowing())
                {
                    catchupFragment2.popupWindow.dismiss();
                    return;
                }
            }
            // A menu overlay is removed instead of leaving the activity, which brings the screen
            // below back on top.
            if (currentFragment instanceof MainMenuFragment || currentFragment instanceof MainMenuFragment2)
            {
                removeCurrentFragment();
                return;
            }

        }
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown (final int keyCode, final KeyEvent event)
    {
        DebugLog.log();
        boolean stop = false;
        // Key events go to the current fragment first. A true result means the fragment consumed
        // the key, so default handling is skipped.
        if (currentFragment instanceof CatchupFragment)
        {
            stop = ((CatchupFragment) currentFragment).handleGroupKeyDown(keyCode, event);
            if (stop)
            {
                return true;
            }
        }

        if (currentFragment instanceof CatchupFragment2)
        {
            stop = ((CatchupFragment2) currentFragment).handleDpadUp(keyCode, event);
            if (stop)
            {
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }
}
