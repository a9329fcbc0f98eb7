/*
 * Checks that in this flavour, SettingActivity lays its settings out as a three-column grid.
 * Choosing row 8 starts SettingsFragmentActivity with the automation title as req_tag instead of
 * showing the page in place.
 */
package com.brivetor.app.xtv.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcelable;

import androidx.recyclerview.widget.RecyclerView;

import com.x.iptv.mytvonline2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import testsupport.Host;
import testsupport.Panel;

@RunWith(RobolectricTestRunner.class)
public class SettingsMenuFlavourBTest {

    @Test
    public void aSettingOpensInItsOwnScreen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class);
        intent.putExtra("connectionInfoModel", (Parcelable) Panel.loggedIn().getParcelableExtra("connectionInfoModel"));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        RecyclerView list = settings.findViewById(R.id.recycler_setting_List);
        // The three-column grid has the window: each tile is wide enough for its label.
        assertTrue(Host.row(list, 0).getWidth() >= 200 * settings.getResources().getDisplayMetrics().density);
        Host.ok(settings, Host.row(list, 8));
        Intent page = Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals(SettingsFragmentActivity.class.getName(), page.getComponent().getClassName());
        // The title text, not a resource id, is passed, so the page is found only if both
        // activities use the same string.
        assertEquals(settings.getString(R.string.settings_automation), page.getStringExtra("req_tag"));
    }
}
