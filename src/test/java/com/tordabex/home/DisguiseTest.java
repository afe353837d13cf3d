/*
 * Covers the invisible-mode flow and the disguise settings. It runs from the home tile through
 * passcode entry and confirmation to the stored passcode and the active launcher alias. It also
 * covers stopping or resetting an existing passcode, changing the icon, resetting the passcode and
 * the lock-interval dialog. All tests share the default preferences held in prefs, which they seed
 * and read directly, and the enabled state of the Launcher components. setUp logs in before every
 * test.
 */
package com.tordabex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privacy.vault.R;
import com.tordabex.AppTestCase;
import com.tordabex.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DisguiseTest extends AppTestCase {

    /**
     * Default shared preferences, where the screens store the passcode and the interval; tests
     * write here to start from a given state.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        TestSupport.login();
    }

    /**
     * Null means no passcode has been stored yet, which several assertions rely on.
     */
    private String passcode() {
        return prefs.getString("save_password_key", null);
    }

    /**
     * Checks eleven components, Launcher0 to Launcher9 and Launcher999. Only the one whose index
     * equals enabled may be ENABLED, and every other one must be DISABLED. For example,
     * assertLauncher(999) requires all ten numbered aliases to be off.
     */
    private void assertLauncher(int enabled) {
        PackageManager pm = app.getPackageManager();
        for (int i : new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 999}) {
            assertEquals("Launcher" + i, i == enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                    : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    pm.getComponentEnabledSetting(new ComponentName(app, "com.tordabex.Launcher" + i)));
        }
    }

    /**
     * Consumes the next intent that from started, checks its target class and builds that activity
     * from the same intent, so chained screens receive the extras real navigation would give them.
     */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the invisible-mode tile of the home grid. */
    private NewMainActivity tapInvisibleTile(NewMainActivity home) {
        TestSupport.awaitRow(home.findViewById(R.id.home_launcher), R.id.tile_name, "隐身模式").performClick();
        return home;
    }

    /**
     * Joins the text of each password slot in child order, so six filled slots read as one string
     * such as "123456".
     */
    private static String slots(Activity screen) {
        ViewGroup slots = screen.findViewById(R.id.password_view);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < slots.getChildCount(); i++) text.append(((TextView) slots.getChildAt(i)).getText());
        return text.toString();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    @Test
    public void invisibleModeSavesThePasscodeAndSwitchesTheLauncherEntry() {
        NewMainActivity home = tapInvisibleTile(Robolectric.buildActivity(NewMainActivity.class).setup().get());
        // Peek leaves the intent queued for next() to consume, and keeps a copy so the result can
        // later be matched to it.
        Intent invisibleIntent = shadowOf(home).peekNextStartedActivity();
        SetInvisibleActivity invisible = next(home, SetInvisibleActivity.class);
        invisible.findViewById(R.id.btn_open_invisible).performClick();
        Intent setupIntent = shadowOf(invisible).peekNextStartedActivity();
        SetPassWordActivity setup = next(invisible, SetPassWordActivity.class);
        // Pressing 1, 2, 3, 9, delete, 4, 5, 6 removes the 9 and fills all six slots with
        // "123456". Filling them opens a dialog, which is then declined, so nothing is stored.
        for (int id : new int[]{R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_9, R.id.btn_del, R.id.btn_4, R.id.btn_5, R.id.btn_6}) {
            setup.findViewById(id).performClick();
        }
        assertEquals("123456", slots(setup));
        click(ShadowDialog.getLatestDialog(), R.id.no);
        assertNull(passcode());
        // Deleting one digit and entering another refills the slots, which brings the confirm
        // dialog back with the new code.
        setup.findViewById(R.id.btn_del).performClick();
        assertEquals("12345", slots(setup));
        TestSupport.layOut((RecyclerView) setup.findViewById(R.id.pass_word_key_view)).getChildAt(10).performClick(); // "0" on the grid
        assertEquals("123450", slots(setup));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确认密码", ((TextView) confirm.findViewById(R.id.title_text)).getText().toString());
        assertTrue(((TextView) confirm.findViewById(R.id.content_text)).getText().toString().contains("123450"));
        // After yes, a second dialog's button first carries a countdown suffix. A click during the
        // countdown stores nothing; only a click once the label is plain stores the passcode,
        // enables Launcher0 and finishes setup.
        click(confirm, R.id.yes);
        TextView ok = ShadowDialog.getLatestDialog().findViewById(R.id.yes);
        TestSupport.await(() -> ok.getText().toString().startsWith("好的("));
        ok.performClick();
        assertNull(passcode());
        TestSupport.await(() -> "好的".contentEquals(ok.getText()));
        ok.performClick();
        assertEquals("123450", passcode());
        assertLauncher(0);
        assertTrue(setup.isFinishing());
        // Separately built activities are not linked, so each result is handed back by hand with
        // the intent that started the child. The invisible screen finishes on RESULT_OK and
        // forwards its own result code, after which home starts the calculator screen.
        shadowOf(invisible).receiveResult(setupIntent, Activity.RESULT_OK, null);
        assertTrue(invisible.isFinishing());
        shadowOf(home).receiveResult(invisibleIntent, shadowOf(invisible).getResultCode(), null);
        assertEquals(CalculatorActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void invisibleTileWithPasscodeStopsOrResetsIt() {
        // With a passcode already stored, the tile opens the stop/reset dialog instead of the
        // setup screen.
        prefs.edit().putString("save_password_key", "111111").commit();
        NewMainActivity home = tapInvisibleTile(Robolectric.buildActivity(NewMainActivity.class).setup().get());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Idling lets the dialog lay out so its content width can be measured. At density 2.0, for
        // example, the expected width is 560 px.
        shadowOf(Looper.getMainLooper()).idle();
        View content = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(Math.round(280 * app.getResources().getDisplayMetrics().density), content.getWidth()); // its layout's 280dp
        // Stop closes the dialog, removes the passcode and leaves only Launcher999 enabled.
        click(dialog, R.id.stop_btn);
        assertFalse(dialog.isShowing());
        assertNull(passcode());
        assertLauncher(999);
        // The passcode is seeded again because stop removed it, and without it the tile would open
        // setup instead.
        prefs.edit().putString("save_password_key", "111111").commit();
        tapInvisibleTile(home);
        click(ShadowDialog.getLatestDialog(), R.id.reverse_btn);
        assertEquals(ReversePassWordActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Seeds a passcode before building settings, clicks the given item and builds whichever screen
     * it started.
     */
    private <T extends Activity> T fromSettings(int item, Class<T> type) {
        prefs.edit().putString("save_password_key", "111111").commit();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(item).performClick();
        return next(settings, type);
    }

    @Test
    public void changeIconNeedsAChoiceThenSwitchesTheEntry() {
        ChangeIconActivity screen = fromSettings(R.id.change_icon, ChangeIconActivity.class);
        // Confirming with nothing chosen only shows a toast and keeps the screen open.
        screen.findViewById(R.id.confirm_change_btn).performClick();
        assertEquals("请先选择图标", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // Choosing grid row 2 enables Launcher3 and finishes with RESULT_OK.
        TestSupport.layOut((RecyclerView) screen.findViewById(R.id.calculator_type)).getChildAt(2).performClick();
        screen.findViewById(R.id.confirm_change_btn).performClick();
        assertLauncher(3);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
        // A fresh screen can restore Launcher999 through reverse_default without any choice being
        // made.
        Robolectric.buildActivity(ChangeIconActivity.class).setup().get().findViewById(R.id.reverse_default).performClick();
        assertLauncher(999);
    }

    @Test
    public void resetPasscodeNeedsTwoEqualFullEntries() {
        ReversePassWordActivity screen = fromSettings(R.id.reverse_pass_word, ReversePassWordActivity.class);
        TextView first = screen.findViewById(R.id.pswView_1), second = screen.findViewById(R.id.pswView_2);
        View confirm = screen.findViewById(R.id.confirm_password);
        // Six digits against five give the incomplete-entry toast. Six against six that differ
        // give the mismatch toast and keep "111111". Only equal full entries store the new
        // passcode and finish with RESULT_OK.
        first.setText("222222");
        second.setText("22222");
        confirm.performClick();
        assertEquals("请将上下两个密码框填写完整", ShadowToast.getTextOfLatestToast());
        second.setText("222223");
        confirm.performClick();
        assertEquals("前后密码输入不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals("111111", passcode());
        second.setText("222222");
        confirm.performClick();
        assertEquals("222222", passcode());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void intervalDialogRestoresAndStoresTheChoice() {
        // A stored 10 must show the ten-minute label with btn_10 pre-checked; picking btn_5 stores
        // 5. The second round starts from that stored 5 and picks never.
        prefs.edit().putInt("interval_password_key", 10).commit();
        pickInterval("10分钟", R.id.btn_10, R.id.btn_5, "5分钟");
        assertEquals(5, prefs.getInt("interval_password_key", 0));
        pickInterval("5分钟", R.id.btn_5, R.id.btn_never, "永不");
    }

    /**
     * Builds a new settings screen each time, so the label and the checked radio button come from
     * the stored preference. A pick must close the dialog and update the label at once.
     */
    private void pickInterval(String shown, int checked, int pick, String after) {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView label = settings.findViewById(R.id.set_password_interval_duration);
        assertEquals(shown, label.getText().toString());
        settings.findViewById(R.id.set_password_interval).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((RadioButton) dialog.findViewById(checked)).isChecked());
        dialog.findViewById(pick).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(after, label.getText().toString());
    }
}
