/*
 * Tests AddWifiListActivity over the list kept by WifiStore. With nothing saved a placeholder area
 * shows. Saving needs a chosen row, then stores its SSID and BSSID under wifi_ssid and wifi_bssid
 * in the default preferences and closes the screen. A long press with a confirmed dialog deletes a
 * row. The test runs on the plain Robolectric runner with its own Application field rather than
 * AppTestCase.
 */
package com.tordabex.home;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.app.Application;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.privacy.vault.R;
import com.tordabex.TestSupport;
import com.tordabex.bean.WifiBean;
import com.tordabex.home.ad.WifiStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class WifiTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static AddWifiListActivity open() {
        return Robolectric.buildActivity(AddWifiListActivity.class).setup().get();
    }

    private static View row(AddWifiListActivity screen, int index) {
        return ((RecyclerView) screen.findViewById(R.id.recycle_view)).getChildAt(index);
    }

    @Test
    public void choosesSavesAndDeletesFakeWifi() {
        assertEquals(View.VISIBLE, open().findViewById(R.id.center_area).getVisibility());
        ArrayList<WifiBean> saved = new ArrayList<>();
        for (String name : new String[] {"Home", "Office"}) {
            WifiBean wifi = new WifiBean();
            wifi.setSSID(name);
            wifi.setBSSID(name + "-bssid");
            saved.add(wifi);
        }
        // The list is saved in this order, so row 1 is Office.
        WifiStore.saveWifiList(app, saved);
        AddWifiListActivity screen = open();
        assertEquals(View.GONE, screen.findViewById(R.id.center_area).getVisibility());
        // Saving before any row is chosen only warns and keeps the screen open.
        screen.findViewById(R.id.save).performClick();
        assertEquals("请先选择wifi信息", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        row(screen, 1).performClick();
        screen.findViewById(R.id.save).performClick();
        assertEquals("Office", PreferenceManager.getDefaultSharedPreferences(app).getString("wifi_ssid", null));
        assertEquals("Office-bssid", PreferenceManager.getDefaultSharedPreferences(app).getString("wifi_bssid", null));
        assertTrue(screen.isFinishing());

        screen = open();
        // Each pass deletes whichever row is first: after the first pass Office is left, and after
        // the second the list is empty and findFirst gives null, which brings the placeholder
        // back.
        for (String left : new String[] {"Office", null}) {
            row(screen, 0).performLongClick();
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Gives the deletion's posted work time to run before the store is read.
            TestSupport.advance(100);
            assertEquals(left, WifiStore.loadWifiList(app).stream().map(WifiBean::getSSID).findFirst().orElse(null));
        }
        assertEquals(View.VISIBLE, screen.findViewById(R.id.center_area).getVisibility());
    }
}
