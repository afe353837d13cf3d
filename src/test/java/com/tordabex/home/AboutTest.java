/*
 * Drives the about screen under Robolectric. Its privacy and agreement entries start a screen
 * carrying a fixed "URL" extra, and tapping the version number shows a version toast. Confirming
 * account deletion removes installed clones, the backend user and the saved passcode, resets the
 * consent flag, broadcasts a logout and re-enables one launcher alias. setUp logs in before
 * building the activity, and every click helper zeroes lastClickTime first. The error test resets
 * the backend so deletion fails with the backend's message and the consent flag stays unset.
 */
package com.tordabex.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.app.lib.core.env.AppContextHolder;
import com.privacy.vault.R;
import com.tordabex.AppTestCase;
import com.tordabex.TestSupport;
import com.tordabex.home.ad.LauncherAliasSwitcher;
import com.tordabex.home.ad.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

public class AboutTest extends AppTestCase {
    private AboutActivity screen;

    @Before
    public void setUp() throws Exception {
        TestSupport.login();
        // Built only after login so the screen starts with a signed-in user.
        screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
    }

    private String tap(int id) {
        // Reset to zero before every click made here, so successive clicks in one test start from
        // the same state.
        screen.lastClickTime = 0;
        screen.findViewById(id).performClick();
        // The page address travels as the "URL" extra of whatever activity the tap started.
        return shadowOf(app).getNextStartedActivity().getStringExtra("URL");
    }

    private void confirmDelete() {
        screen.lastClickTime = 0;
        screen.findViewById(R.id.setting_account_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The confirmation text is checked before the positive button is pressed, so a wrong
        // dialog fails here rather than later.
        assertEquals(app.getString(R.string.account_cancle), shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private boolean consentReset() {
        return PreferenceManager.getDefaultSharedPreferences(app).getBoolean("save_use_argee_data", false);
    }

    @Test
    public void aboutPagesVersionAndDeleteAccount() throws Exception {
        assertEquals("https://web.service.example/yinsi.html", tap(R.id.setting_privacy));
        assertEquals("https://web.service.example/fuwuxieyi.html", tap(R.id.setting_agreement));
        screen.lastClickTime = 0;
        screen.findViewById(R.id.version_number).performClick();
        assertEquals("当前版本：1.0", ShadowToast.getTextOfLatestToast());

        // A clone is installed first so its removal shows that deletion reaches installed apps
        // too.
        assertTrue(AppContextHolder.get().installPackage(TestSupport.makeApk("com.example.del", "Del", 1).getPath(), 0).isSuccess);
        PrefsHelper.writeString(app, "save_password_key", "123456");
        // Alias 3 is chosen so the later check on Launcher999 shows deletion switched the launcher
        // component.
        LauncherAliasSwitcher.switchLauncherIcon(app, 3);
        confirmDelete();
        // Removal happens off the calling thread, so the test polls until the clone is gone.
        TestSupport.await(() -> AppContextHolder.get().getInstalledAppInfo("com.example.del", 0) == null);
        assertTrue(Backend.state().getJSONObject("users").isEmpty());
        assertTrue(consentReset());
        // The passcode survives at first and is cleared only after 3000 ms of simulated time have
        // passed.
        assertNotNull(PrefsHelper.readString(app, "save_password_key"));
        TestSupport.advance(3000);
        assertNull(PrefsHelper.readString(app, "save_password_key"));
        assertEquals("com.tordabex.logout.broad", shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app, "com.tordabex.Launcher999")));
    }

    @Test
    public void deleteErrorShowsTheBackendMessage() {
        // Resetting the backend drops the logged-in user, so the delete request fails with the
        // expired-login message.
        Backend.reset();
        confirmDelete();
        TestSupport.await(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(consentReset());
    }
}
