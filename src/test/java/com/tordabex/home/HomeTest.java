/*
 * Tests the home screen. It covers the tile grid for installed and uninstalled packages, the
 * support contact rows and their copy buttons, and the help tip shown before the update dialog. It
 * also covers update skipping, exit on a double back press, closing on the logout broadcast and
 * the network-error dialog shown when not logged in. Backend configuration and the advertised
 * update version are set through Backend before home() builds the screen.
 */
package com.tordabex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.app.lib.core.env.AppContextHolder;
import com.privacy.vault.R;
import com.tordabex.AppTestCase;
import com.tordabex.TestSupport;
import com.tordabex.widgets.UpdateDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** J5: the home screen. */
public class HomeTest extends AppTestCase {

    /**
     * Idling the main looper runs posted work, such as filling the grid and showing dialogs,
     * before any assertion.
     */
    private NewMainActivity home() {
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** Name of each tile on the grid, with "(grey)" for a greyed icon. */
    private static List<String> tiles(NewMainActivity home) {
        ViewGroup grid = home.findViewById(R.id.home_launcher);
        List<String> tiles = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View tile = grid.getChildAt(i);
            TextView name = tile.findViewById(R.id.tile_name);
            // Children without a tile name are skipped. A tile counts as grey when its icon
            // drawable has a color filter.
            if (name != null) {
                ImageView icon = tile.findViewById(R.id.tile_icon);
                tiles.add(name.getText() + (icon.getDrawable().getColorFilter() != null ? "(grey)" : ""));
            }
        }
        return tiles;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void homeShowsGridContactsTipAndUpdate() throws Exception {
        TestSupport.login();
        AppContextHolder.get().startEngine();
        // Only one package is installed into the engine. It appears by its label without grey,
        // while the three suggested entries that are not installed appear grey.
        assertTrue(AppContextHolder.get().installPackage(TestSupport.makeApk("com.tencent.mm", "WeChat", 1).getPath(), 0).isSuccess);
        Backend.setUpdateVersion("99.0");
        NewMainActivity home = home();
        assertEquals(List.of("隐身模式", "使用反馈", "WeChat", "QQ(grey)", "探探(grey)", "陌陌(grey)"), tiles(home));
        assertEquals("客服微信：yskj_kefu", text(home.findViewById(R.id.tv_server_wechat)));
        assertEquals("客服QQ：2853100001", text(home.findViewById(R.id.tv_server_qq)));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Each copy button puts only the bare account into the clipboard, without the label prefix
        // shown in the row.
        home.findViewById(R.id.copy_wechat).performClick();
        assertEquals("yskj_kefu", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.server_tip), ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.copy_qq).performClick();
        assertEquals("2853100001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The help tip is showing first. The update dialog appears only after the tip closes,
        // which is why the test waits for a different latest dialog.
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        tip.findViewById(R.id.help_tip_close).performClick();
        assertFalse(tip.isShowing());
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != tip);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("最新版本：99.0", text(update.findViewById(R.id.update_version)));
        update.findViewById(R.id.update_skip).performClick();
        assertFalse(update.isShowing());

        // After a skip, rebuilding home with the same version adds no dialog even once the network
        // is idle. Publishing 99.1 shows the update dialog again, so a skip holds only for the
        // version that was skipped.
        int shown = ShadowDialog.getShownDialogs().size();
        home();
        TestSupport.networkIdle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        Backend.setUpdateVersion("99.1");
        home();
        TestSupport.await(() -> ShadowDialog.getShownDialogs().size() > shown);
        assertEquals("最新版本：99.1", text(ShadowDialog.getLatestDialog().findViewById(R.id.update_version)));
    }

    @Test
    public void missingContactShowsNoneAndHidesCopy() {
        // An empty contact value shows the placeholder text and hides only that row's copy button.
        Backend.setConfig("serverQQ", "");
        TestSupport.login();
        NewMainActivity home = home();
        assertEquals("客服QQ：暂无", text(home.findViewById(R.id.tv_server_qq)));
        assertFalse(home.findViewById(R.id.copy_qq).isShown());
        assertTrue(home.findViewById(R.id.copy_wechat).isShown());
    }

    @Test
    public void backTwiceExitsAndLogoutCloses() throws Exception {
        TestSupport.login();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("ISUPDATE_APP", false).commit();
        Backend.setUpdateVersion("99.0");
        synchronized ("backend.state") { // the backend stand-in answers once the home has closed
            NewMainActivity home = home();
            // The first back press shows the quit toast and keeps home open; the second one
            // finishes it. The check after the block then confirms that no UpdateDialog was shown
            // for the closed screen.
            home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertEquals(app.getString(R.string.quit_tip), ShadowToast.getTextOfLatestToast());
            assertFalse(home.isFinishing());
            home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertTrue(home.isFinishing());
        }
        TestSupport.networkIdle();
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(dialog -> dialog instanceof UpdateDialog));

        NewMainActivity other = home();
        // The logout broadcast is delivered when the main looper idles and finishes any open home
        // screen.
        app.sendBroadcast(new Intent("com.tordabex.logout.broad"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(other.isFinishing());
    }

    @Test
    public void emptyTokenShowsNetworkError() {
        // Without login the token is empty, so home shows an AlertDialog with the network-error
        // text; its positive button closes home once the looper idles.
        NewMainActivity home = home();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals(app.getString(R.string.network_error_tip), text(dialog.findViewById(android.R.id.message)));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }
}
