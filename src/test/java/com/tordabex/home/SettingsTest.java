/*
 * Drives the settings screen in Robolectric after a TestSupport login. It checks that the user id
 * and membership line follow the backend, that the icon and reverse-passcode rows only warn until
 * a passcode is stored, and which screen every row opens. The tap helper clears the screen's click
 * debounce, which the second test shows drops any click within a second of the last.
 */
package com.tordabex.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.privacy.vault.R;
import com.tordabex.AppTestCase;
import com.tordabex.TestSupport;
import com.tordabex.home.ad.PrefsHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

public class SettingsTest extends AppTestCase {
    private SettingActivity screen;

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private String tap(int id) {
        // Zeroing lastClickTime keeps the debounce from swallowing a scripted tap that follows
        // another one.
        screen.lastClickTime = 0;
        screen.findViewById(id).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        // Reduces the started intent to its simple class name plus the URL extra, e.g.
        // AboutActivity with no extra gives "AboutActivity null"; null means the tap started
        // nothing, as when it only shows a dialog or toast.
        return next == null ? null : next.getComponent().getClassName().replaceAll(".*\\.", "") + " " + next.getStringExtra("URL");
    }

    @Test
    public void settingsShowTheUserAndOpenEachRow() {
        String id = TestSupport.login();
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        screen = controller.get();
        TestSupport.await(() -> text(R.id.user_id).equals("ID:" + id));
        assertEquals("您还未开通会员", text(R.id.user_vip_state));
        // The expiry is one day ahead; the pause and resume make the screen read the user again.
        Backend.makeVip(id, System.currentTimeMillis() + 86400000L);
        controller.pause().resume();
        TestSupport.await(() -> text(R.id.user_vip_state).startsWith("会员到期时间:"));

        for (int row : new int[] {R.id.change_icon, R.id.reverse_pass_word}) {
            assertNull(tap(row));
            Dialog warn = ShadowDialog.getLatestDialog();
            assertTrue(warn.isShowing());
            assertEquals("请前往首页开启隐身模式后使用此功能", ((TextView) warn.findViewById(R.id.content_text)).getText());
            warn.findViewById(R.id.yes).performClick();
        }
        // A stored passcode lifts the guard that both rows showed in the loop above.
        PrefsHelper.writeString(app, "save_password_key", "123456");
        assertEquals("ChangeIconActivity null", tap(R.id.change_icon));
        assertEquals("ReversePassWordActivity null", tap(R.id.reverse_pass_word));
        assertEquals("UseCourseActivity null", tap(R.id.use_course));
        assertEquals("AccountActivity null", tap(R.id.open_vip_btn));
        assertNull(tap(R.id.join_group));
        assertEquals("暂无群加入", ShadowToast.getTextOfLatestToast());
        assertEquals("WebActivity https://web.service.example/lianxi.html", tap(R.id.call_us));
        assertEquals("AboutActivity null", tap(R.id.about));
    }

    @Test
    public void tapsWithinOneSecondAreDropped() {
        screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("UseCourseActivity null", tap(R.id.use_course));
        screen.findViewById(R.id.about).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        // Moving the last click one second back makes the gap at least 1000 ms, so this click
        // counts.
        screen.lastClickTime -= 1000;
        screen.findViewById(R.id.about).performClick();
        assertNotNull(shadowOf(app).getNextStartedActivity());
    }
}
