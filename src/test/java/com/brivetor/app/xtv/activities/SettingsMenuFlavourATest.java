/*
 * Checks that in this flavour, choosing a row in SettingActivity swaps the matching page into the
 * activity's own fragment container and names that page in the header. Row 8 of the settings list
 * is the automation page. One click on its EPG option turns that option off while the data option
 * stays on, showing that the two are stored separately.
 */
package com.brivetor.app.xtv.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcelable;

import androidx.recyclerview.widget.RecyclerView;

import com.brivetor.app.xtv.MyApplication;
import com.x.iptv.mytvonline2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ui.fragments.SettingsAutomationFragment;
import testsupport.Host;
import testsupport.Panel;

@RunWith(RobolectricTestRunner.class)
public class SettingsMenuFlavourATest {

    @Test
    public void aSettingOpensInTheEmbeddedPaneAndStoresItsValue() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class);
        // The cast selects the Parcelable overload of putExtra for the connection taken from the
        // logged-in intent.
        intent.putExtra("connectionInfoModel", (Parcelable) Panel.loggedIn().getParcelableExtra("connectionInfoModel"));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        RecyclerView list = settings.findViewById(R.id.recycler_setting_List);
        Host.row(list, 8).performClick();
        // Lets the fragment transaction finish before the header and the container are read.
        Host.advance(100);

        assertEquals(settings.getString(R.string.settings_automation), settings.selectedSettingName.getText().toString());
        SettingsAutomationFragment page = (SettingsAutomationFragment) settings.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        page.getView().findViewById(R.id.ll_auto_epg).performClick();
        assertFalse(MyApplication.getInstance().getPreferences().getAutomationEpg());
        assertTrue(MyApplication.getInstance().getPreferences().getAutomationData());
    }
}
