/*
 * Checks small helpers one by one: decimal formatting, saving a position, DES with the app key,
 * per-file preference objects and the DNS fallback to configured addresses.
 */
package com.tordabex.util;

import static org.junit.Assert.*;

import androidx.preference.PreferenceManager;

import com.tordabex.TestSupport;
import com.tordabex.base.AppSettings;
import com.tordabex.base2.CustomDns;
import com.tordabex.bean.ConfigBean;
import com.tordabex.bean.PositionBean;
import com.tordabex.home.ad.ConfigKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    @Test
    public void formatsDecimalsToTheGivenPlaces() {
        // The result always has the given number of places: 3.14159 rounds to 3.142 and 2.5 is
        // padded to 2.500.
        assertEquals("3.142 2.500", NumberFormatUtils.formatDecimal(3.14159, 3) + " " + NumberFormatUtils.formatDecimal(2.5, 3));
    }

    @Test
    public void savesThePositionAndReturnsItsPoint() {
        PositionBean position = new PositionBean();
        position.setW("w");
        position.setT1("t1");
        // Without latitude and longitude the result is empty; with both it is latitude:longitude,
        // and t1 is kept under its own key.
        assertEquals("", PositionUtils.savePosition(position));
        position.setLatitude("30.5");
        position.setLongitude("114.3");
        assertEquals("30.5:114.3", PositionUtils.savePosition(position));
        assertEquals("t1", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("t1", null));
    }

    @Test
    public void desRoundTripWithTheAppKey() throws Exception {
        String hex = DesUtils.bytesToHex(DesUtils.encryptDes("{\"msg\":\"你好\"}", ConfigKeys.getAppKey()));
        // DES works in 8-byte blocks, so the lowercase hex comes in whole groups of 16 digits.
        assertTrue(hex.matches("([0-9a-f]{16})+"));
        assertEquals("{\"msg\":\"你好\"}", DesUtils.decryptDes(hex, ConfigKeys.getAppKey()));
    }

    @Test
    public void preferenceObjectsStayInTheirFile() throws Exception {
        TestSupport.freshState();
        ArrayList<String> value = new ArrayList<>(Arrays.asList("a", "b"));
        PreferenceHelper.getInstance("FIRST").putObject("key", value);
        // Objects are kept per file name; another name, and a null one, read stores without this
        // key.
        assertNull(PreferenceHelper.getInstance("SECOND").getObject("key"));
        assertNull(PreferenceHelper.getInstance(null).getObject("key"));
        assertEquals(value, PreferenceHelper.getInstance("FIRST").getObject("key"));
    }

    @Test
    public void dnsFallsBackToTheConfiguredIpsWhenTheSystemLookupFails() throws Exception {
        TestSupport.freshState();
        ConfigBean config = new ConfigBean();
        config.setIps("127.0.0.1");
        AppSettings.saveConfig(config);
        // A .example host never resolves, so the lookup falls back to the saved config's ips.
        assertEquals(List.of(InetAddress.getByName("127.0.0.1")), new CustomDns().lookup("api.backend.example"));
    }
}
