/*
 * Covers the clone workflow end to end: picking device apps and installing them into the engine,
 * installing APK files with version checks, launching clones with VIP and blacklist checks,
 * catalog placeholder tiles and uninstalling by long press. deviceApp puts a launchable app on the
 * shadow package manager, and home installs clones, logs in, optionally grants VIP and opens the
 * grid. Much of the work is asynchronous, so tests poll with TestSupport.await or awaitRow, and
 * shownDialog tells a new dialog from one captured earlier.
 */
package com.tordabex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.app.lib.core.env.AppContextHolder;
import com.privacy.vault.R;
import com.tordabex.AppTestCase;
import com.tordabex.TestSupport;
import com.tordabex.base.AppSettings;
import com.tordabex.home.ad.PrefsHelper;
import com.tordabex.home.ad.VipStatus;
import com.tordabex.home.dialog.InstallSuccessDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;

import backend.Backend;

public class CloneTest extends AppTestCase {

    /** An app installed on the device, with a launcher activity and a real APK as its source. */
    private void deviceApp(String pkg, String label) throws Exception {
        // makeApk's third argument becomes the version; the checks below expect versionName "1."
        // followed by it.
        File apk = TestSupport.makeApk(pkg, label, 1);
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = 1;
        info.versionName = "1.1";
        info.signatures = new Signature[]{new Signature("00")};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // sourceDir points at a real APK so the installer can read the app from the device.
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.nonLocalizedLabel = label;
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        // A MAIN/LAUNCHER filter is added so the app counts as launchable and appears in the pick
        // list.
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** A clone in the engine; a logged-in user (VIP when asked) on the home grid. */
    private ActivityController<NewMainActivity> home(boolean vip, File... clones) {
        // Clones go into the engine before login, so the grid shows them on first load.
        for (File apk : clones) assertTrue(AppContextHolder.get().installPackage(apk.getPath(), 0).isSuccess);
        String userId = TestSupport.login();
        // VIP expires 86400000 ms, one day, after now.
        if (vip) Backend.makeVip(userId, System.currentTimeMillis() + 86400000L);
        ActivityController<NewMainActivity> home = Robolectric.buildActivity(NewMainActivity.class).setup();
        // VIP status is fetched asynchronously, so the grid is not used until the level reads 1.
        if (vip) TestSupport.await(() -> VipStatus.getVipLevel() == 1);
        return home;
    }

    private static View tile(ActivityController<NewMainActivity> home, String name) {
        // Polls the grid until a tile named name appears, then returns it.
        return TestSupport.awaitRow(home.get().findViewById(R.id.home_launcher), R.id.tile_name, name);
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    private Intent awaitNext() {
        Intent[] started = new Intent[1];
        // A one-element array lets the lambda hand out the intent it found.
        TestSupport.await(() -> (started[0] = next()) != null);
        return started[0];
    }

    private static Dialog shownDialog(Dialog before) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog that differs from before and is showing counts; otherwise null, which lets
        // await keep polling.
        return dialog != before && dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void addAppsInstallsTheChosenOnesIntoTheGrid() throws Exception {
        deviceApp("com.example.alpha", "Alpha");
        deviceApp("com.example.beta", "Beta");
        ActivityController<NewMainActivity> home = home(false);
        home.get().findViewById(R.id.bot_add_btn).performClick();
        Intent pick = next();
        assertEquals(ListAppActivity.class.getName(), pick.getComponent().getClassName());

        ListAppActivity list = Robolectric.buildActivity(ListAppActivity.class, pick).setup().get();
        RecyclerView apps = list.findViewById(R.id.app_list);
        TestSupport.awaitRow(apps, R.id.item_app_name, "Alpha").performClick();
        TestSupport.awaitRow(apps, R.id.item_app_name, "Beta").performClick();
        // The install button counts the selected apps, 2 here.
        assertEquals("添加所选应用（2）", text(list.findViewById(R.id.btn_install_apps)));
        list.findViewById(R.id.btn_install_apps).performClick();
        assertTrue(list.isFinishing());

        Intent installer = next();
        assertEquals(InstallerActivity.class.getName(), installer.getComponent().getClassName());
        InstallerActivity screen = Robolectric.buildActivity(InstallerActivity.class, installer).setup().get();
        // Waits for the success dialog, which appears only after both apps are in the engine.
        TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof InstallSuccessDialog);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("应用较大，正在安装，请耐心等待…", text(screen.findViewById(R.id.installer_progress_text)));
        assertNotNull(AppContextHolder.get().getInstalledAppInfo("com.example.alpha", 0));
        assertNotNull(AppContextHolder.get().getInstalledAppInfo("com.example.beta", 0));
        // Ticking the no-more box before Done stores key_dnad as true.
        done.findViewById(R.id.cb_no_more).performClick();
        done.findViewById(R.id.tv_done).performClick();
        assertTrue(screen.isFinishing());
        assertTrue(PrefsHelper.readBoolean(app, "key_dnad"));

        // Pause and resume reload the grid so the new clones appear.
        home.pause().resume();
        assertNotNull(tile(home, "Alpha"));
        assertNotNull(tile(home, "Beta"));
    }

    @Test
    public void apkFileInstallsAndABrokenFileReportsTheFailure() throws Exception {
        // Version 3 makes versionName 1.3, checked after install.
        File apk = TestSupport.makeApk("com.example.file", "File", 3);
        InstallerActivity screen = Robolectric.buildActivity(InstallerActivity.class,
                new Intent(app, InstallerActivity.class).setData(Uri.fromFile(apk))).setup().get();
        assertEquals("安装 com.example.file ？", text(screen.findViewById(R.id.installer_text)));
        assertEquals("安装", text(screen.findViewById(R.id.installer_right_button)));
        screen.findViewById(R.id.installer_right_button).performClick();
        // Completion is polled through the progress text, which reads 添加完成 at the end.
        TestSupport.await(() -> text(screen.findViewById(R.id.installer_progress_text)).equals("添加完成"));
        assertEquals("完成", text(screen.findViewById(R.id.installer_left_button)));
        assertEquals("1.3", AppContextHolder.get().getInstalledAppInfo("com.example.file", 0).getPackageInfo(0).versionName);

        File other = TestSupport.makeApk("com.example.other", "Other", 1);
        InstallerActivity broken = Robolectric.buildActivity(InstallerActivity.class,
                new Intent(app, InstallerActivity.class).setData(Uri.fromFile(other))).setup().get();
        // The file is overwritten after the screen was built and before install is pressed, so the
        // install itself fails.
        Files.write(other.toPath(), new byte[]{1, 2, 3});
        broken.findViewById(R.id.installer_right_button).performClick();
        TestSupport.await(() -> text(broken.findViewById(R.id.installer_left_button)).startsWith("安装失败："));
        // A failed install leaves nothing in the engine.
        assertNull(AppContextHolder.get().getInstalledAppInfo("com.example.other", 0));
    }

    @Test
    public void apkFileOfAClonedPackageOffersCoverUpgradeOrDowngrade() throws Exception {
        assertTrue(AppContextHolder.get().installPackage(TestSupport.makeApk("com.example.v", "V", 5).getPath(), 0).isSuccess);
        // Against installed version 5: the same version offers cover install, 6 offers upgrade and
        // 4 offers downgrade.
        String[][] cases = {{"5", "覆盖安装"}, {"6", "升级"}, {"4", "降级安装"}};
        for (String[] c : cases) {
            File apk = TestSupport.makeApk("com.example.v", "V", Integer.parseInt(c[0]));
            InstallerActivity screen = Robolectric.buildActivity(InstallerActivity.class,
                    new Intent(app, InstallerActivity.class).setData(Uri.fromFile(apk))).setup().get();
            // The text compares the installed 1.5 with the file's 1. plus its version.
            assertEquals("已安装版本：1.5\n待安装版本：1." + c[0], text(screen.findViewById(R.id.installer_text)));
            assertEquals(c[1], text(screen.findViewById(R.id.installer_right_button)));
        }
    }

    @Test
    public void vipTapChecksTheBlacklistThenLaunchesTheClone() throws Exception {
        ActivityController<NewMainActivity> home = home(true, TestSupport.makeApk("com.example.clone", "Clone", 1));
        tile(home, "Clone").performClick();
        // The blacklist check runs before the loading screen starts, so the start is awaited.
        Intent loading = awaitNext();
        assertEquals(NewLoadingActivity.class.getName(), loading.getComponent().getClassName());
        NewLoadingActivity screen = Robolectric.buildActivity(NewLoadingActivity.class, loading).setup().get();
        assertEquals("正在启动 Clone…", text(screen.findViewById(R.id.loading_app_name)));
        // 500 ms later the loading screen starts the clone's own launcher activity and finishes.
        TestSupport.advance(500);
        assertEquals(new ComponentName("com.example.clone", "com.example.clone.Main"), next().getComponent());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void blacklistLevelOneOnlyWarnsAndLevelTwoLaunchesAfterYes() throws Exception {
        ActivityController<NewMainActivity> home = home(true, TestSupport.makeApk("com.example.clone", "Clone", 1));
        for (int level = 1; level <= 2; level++) {
            // The warning text comes from the backend blacklist entry for that level.
            Backend.setBlacklist("com.example.clone", level, "风险" + level);
            // The previous dialog is kept so the warning for this round is not confused with last
            // round's.
            Dialog before = ShadowDialog.getLatestDialog();
            tile(home, "Clone").performClick();
            TestSupport.await(() -> shownDialog(before) != null);
            Dialog warning = shownDialog(before);
            assertEquals("风险" + level, text(warning.findViewById(R.id.protect_text)));
            warning.findViewById(R.id.yes).performClick();
            Intent started = next();
            // Level 1 starts nothing after confirming; level 2 goes on to the loading screen.
            if (level == 1) {
                assertNull(started);
            } else {
                assertEquals(NewLoadingActivity.class.getName(), started.getComponent().getClassName());
            }
        }
    }

    @Test
    public void nonVipTapOpensTheVipPageAndA32BitCloneAsksForTheExtension() throws Exception {
        File apk = TestSupport.makeApk("com.example.old", "Old", 1);
        // The APK is opened as a zip file system and given an armeabi-v7a library, which marks the
        // clone as 32-bit.
        try (FileSystem zip = FileSystems.newFileSystem(apk.toPath(), (ClassLoader) null)) {
            Files.createDirectories(zip.getPath("lib/armeabi-v7a"));
            Files.write(zip.getPath("lib/armeabi-v7a/libold.so"), new byte[]{0});
        }
        ActivityController<NewMainActivity> home = home(false, apk);
        tile(home, "Old").performClick();
        // A non-VIP tap goes to the VIP ad screen instead of launching.
        assertEquals(GetVipVideoAdActivity.class.getName(), next().getComponent().getClassName());

        Backend.makeVip(AppSettings.getUser().getUserId(), System.currentTimeMillis() + 86400000L);
        // Pause and resume make the grid pick up the new VIP status.
        home.pause().resume();
        TestSupport.await(() -> VipStatus.getVipLevel() == 1);
        Dialog before = ShadowDialog.getLatestDialog();
        tile(home, "Old").performClick();
        // The 32-bit prompt is shown synchronously on tap, so no await is needed.
        Dialog gms = shownDialog(before);
        assertEquals("Old 是32位应用，需要安装32位支持插件才能运行。", text(gms.findViewById(R.id.gms_content)));
        gms.findViewById(R.id.gms_cancel).performClick();
        // Cancelling the extension install reports failure and launches nothing.
        assertEquals("32位支持插件安装失败", ShadowToast.getTextOfLatestToast());
        assertNull(next());
    }

    @Test
    public void placeholderTapInstallsACatalogAppElseOffersTheStore() throws Exception {
        // WeChat is put on the device so its placeholder tile can install it from there.
        deviceApp("com.tencent.mm", "WeChat");
        // key_dnad is already set, so the installer can finish without a tap, as awaited below.
        PrefsHelper.writeBoolean(app, "key_dnad", true);
        ActivityController<NewMainActivity> home = home(false);
        // The placeholder tile uses the catalog name 微信 until the app is cloned.
        View wechat = tile(home, "微信");
        Intent[] started = new Intent[1];
        TestSupport.await(() -> {
            wechat.performClick(); // does nothing until the catalog has loaded
            return (started[0] = next()) != null;
        });
        assertEquals(InstallerActivity.class.getName(), started[0].getComponent().getClassName());
        // The install is also recorded with the backend, as one record naming the package.
        TestSupport.await(() -> Backend.state().getJSONArray("records").size() == 1);
        assertEquals("com.tencent.mm", Backend.state().getJSONArray("records").getJSONObject(0).getString("packageName"));
        InstallerActivity screen = Robolectric.buildActivity(InstallerActivity.class, started[0]).setup().get();
        TestSupport.await(screen::isFinishing);
        home.pause().resume();
        // Once cloned, the tile shows the app's own label.
        ImageView icon = tile(home, "WeChat").findViewById(R.id.tile_icon);
        // The icon has no colour filter once the app is installed.
        assertNull(icon.getDrawable().getColorFilter());

        Dialog before = ShadowDialog.getLatestDialog();
        // 陌陌 is not on the device, so its tile offers the app store instead.
        tile(home, "陌陌").performClick();
        AlertDialog store = (AlertDialog) shownDialog(before);
        assertEquals("未找到陌陌的安装包，是否前往应用商店下载？", text(store.findViewById(android.R.id.message)));
        store.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the posted store start so the market intent for com.immomo.momo is recorded.
        TestSupport.advance(0);
        assertEquals(Uri.parse("market://details?id=com.immomo.momo"), next().getData());
    }

    @Test
    public void longPressUninstallsAClonedAppOnly() throws Exception {
        ActivityController<NewMainActivity> home = home(false, TestSupport.makeApk("com.example.gone", "Gone", 1));
        Dialog before = ShadowDialog.getLatestDialog();
        // Long presses on a placeholder tile and on the VIP tile open no dialog.
        tile(home, "QQ").performLongClick();
        tile(home, app.getString(R.string.vip_use)).performLongClick();
        assertSame(before, ShadowDialog.getLatestDialog());
        tile(home, "Gone").performLongClick();
        AlertDialog ask = (AlertDialog) shownDialog(before);
        assertEquals("确定删除Gone吗？", text(ask.findViewById(android.R.id.message)));
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the posted uninstall so the engine and grid are updated.
        TestSupport.advance(0);
        assertNull(AppContextHolder.get().getInstalledAppInfo("com.example.gone", 0));
        RecyclerView grid = home.get().findViewById(R.id.home_launcher);
        // Waiting for the QQ tile makes sure the grid has reloaded before checking that Gone is
        // absent.
        tile(home, "QQ");
        assertNull(TestSupport.row(grid, R.id.tile_name, "Gone"));
    }
}
