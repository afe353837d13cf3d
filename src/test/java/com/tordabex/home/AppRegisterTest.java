/*
 * Checks that the register receiver, once WeChat is on the device, broadcasts the WeChat register
 * action with a registerapp URI holding AppIdHolder.APP_ID. A fake WeChat package is installed on
 * the shadow package manager with a signature taken from the SDK's own class file.
 */
package com.tordabex.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.tordabex.home.config.AppIdHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class AppRegisterTest {
    @Test
    public void registersTheAppWithAnInstalledWeChat() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // The class bytes are read as ISO-8859-1 text and scanned for the first hex run starting
        // 308202eb, so the fake package carries the signature string embedded in that class.
        weChat.signatures = new Signature[] {new Signature(new Scanner(getClass().getResourceAsStream(
                "/com/tencent/mm/opensdk/openapi/WXApiImplComm.class"), "ISO-8859-1").findWithinHorizon("308202eb[0-9a-f]+", 0))};
        shadowOf(app.getPackageManager()).installPackage(weChat);
        // An empty intent is enough; the receiver's broadcast is then the first one recorded on
        // the application.
        new AppRegister().onReceive(app, new Intent());
        Intent register = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER", register.getAction());
        assertEquals("weixin://registerapp?appid=" + AppIdHolder.APP_ID, register.getStringExtra("_mmessage_content"));
    }
}
