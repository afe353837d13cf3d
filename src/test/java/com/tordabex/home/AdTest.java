/*
 * Covers the reward, launch and splash ad screens under Robolectric, moving simulated time with
 * TestSupport.advance. The VIP warning dialog leads to the account page and hides the free-time
 * entry unless the backend sets freeTime. The reward video shows for 5000 ms, after which the
 * backend refuses the trial; a fourth request is refused locally with no new dialog. Splash
 * screens cycle through three ad sources on load failure and give up after the third, each with
 * its own next screen or result. failThreeLoads holds the shared failure path.
 */
package com.tordabex.home;

import static com.tordabex.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.lib.core.env.AppContextHolder;
import com.privacy.vault.R;
import com.tordabex.AppTestCase;
import com.tordabex.TestSupport;
import com.tordabex.base.AppSettings;
import com.tordabex.home.ad.PrefsHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

public class AdTest extends AppTestCase {

    @Test
    public void vipWarningOpensAccountAndHidesFreeTimeWithoutConfig() {
        TestSupport.login();
        GetVipVideoAdActivity screen = Robolectric.buildActivity(GetVipVideoAdActivity.class).setup().get();
        // The warning dialog appears as soon as the screen is set up, with no click needed.
        Dialog warn = ShadowDialog.getLatestDialog();
        assertTrue(warn.isShowing());
        // No freeTime config has been set in this test, so the free-trial entry is GONE.
        assertEquals(View.GONE, warn.findViewById(R.id.get_free_time).getVisibility());
        warn.findViewById(R.id.enter_vip_btn).performClick();
        assertEquals(AccountActivity.class.getName(),
                shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // Choosing VIP both starts the account screen for a result and finishes this screen,
        // closing the dialog.
        assertTrue(screen.isFinishing());
        assertFalse(warn.isShowing());
    }

    @Test
    public void rewardAdAsksBackendForTrialWhichIsRefusedAndStopsAfterThreeTries() {
        // A freeTime config of 30 is what makes the free-trial entry visible below.
        Backend.setConfig("freeTime", 30);
        TestSupport.login();
        GetVipVideoAdActivity screen = Robolectric.buildActivity(GetVipVideoAdActivity.class).setup().get();
        View freeTime = ShadowDialog.getLatestDialog().findViewById(R.id.get_free_time);
        assertTrue(freeTime.isShown());
        freeTime.performClick();
        // Runs posted work so the video dialog opened by the click is on screen.
        TestSupport.advance(0);
        Dialog video = ShadowDialog.getLatestDialog();
        assertTrue(video.isShowing());
        // After 5000 ms the video closes and the trial request goes to the backend, which refuses
        // it.
        TestSupport.advance(5000);
        assertFalse(video.isShowing());
        await(() -> "暂无免费试用资格".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, AppSettings.getUser().getIsVip());
        // The refusal leaves the user non-VIP both locally and in the backend record for user
        // 000001.
        assertEquals(0, Backend.state().getJSONObject("users").getJSONObject("000001").getIntValue("isVip"));
        assertFalse(screen.isFinishing());

        // Two more full views make three attempts in all.
        for (int i = 0; i < 2; i++) {
            freeTime.performClick();
            TestSupport.advance(5000);
        }
        // The dialog count is taken before the fourth tap so the test can prove that tap opens no
        // video.
        int shown = ShadowDialog.getShownDialogs().size();
        freeTime.performClick();
        // The fourth tap is refused at once, before any posted work runs.
        assertEquals("广告加载失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        TestSupport.advance(0);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void launchAdOpensTheCloneOnceWhenTheUserComesBackFromIt() throws Exception {
        assertTrue(AppContextHolder.get().installPackage(TestSupport.makeApk("com.example.clone", "Clone", 1).getPath(), 0).isSuccess);
        // MODEL_ARGUMENT names the clone package the ad screen opens afterwards.
        Intent intent = new Intent(app, LoadingAdvertActivity.class).putExtra("MODEL_ARGUMENT", "com.example.clone");
        ActivityController<LoadingAdvertActivity> ad = Robolectric.buildActivity(LoadingAdvertActivity.class, intent).setup();
        TestSupport.advance(0);
        // Sending the ad to the background and back is what triggers opening the clone's loading
        // screen.
        ad.pause().stop().restart().start().resume();
        assertEquals(NewLoadingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // 6000 ms later nothing else has started, so the clone is opened only once.
        TestSupport.advance(6000);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Titles are indexed by ad type 0 to 2 in the same order in both arrays, so failThreeLoads can
     * map the shown source to a type.
     */
    private static final int[] SPLASH = {R.string.ttad_splash, R.string.bd_splash, R.string.gdt_splash};
    private static final int[] LAUNCH = {R.string.ttad_splash_app_launch, R.string.bd_splash_app_launch,
            R.string.gdt_splash_app_launch};

    /**
     * Reads the label that names which ad source is currently loading.
     */
    private static String source(AdSplashBaseActivity ad) {
        return ((TextView) ad.findViewById(R.id.ad_source)).getText().toString();
    }

    /** Three loads fail as the SDK reports it (onError); each moves on to the next ad type and loads again. */
    private static void failThreeLoads(AdSplashBaseActivity ad, int[] titles) {
        // Each round runs posted work so a load is under way before it is failed.
        for (int i = 0; i < 3; i++) {
            TestSupport.advance(0);
            // Finds the current type by matching the shown source label against the titles; the
            // loop assumes one of the three always matches.
            int type = 0;
            while (!ad.getString(titles[type]).equals(source(ad))) type++;
            // Fails the load as the SDK error callback would.
            ad.onAdLoadFailed();
            // After each of the first two failures the next type in turn loads, wrapping round:
            // type 2 goes on to (2 + 1) % 3 = 0.
            if (i < 2) assertEquals(ad.getString(titles[(type + 1) % 3]), source(ad));
        }
        // The third failure ends the screen with the try-later toast and checks no further source.
        assertTrue(ad.isFinishing());
        assertEquals(ad.getString(R.string.toast_ad_load_error_later_try), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void splashAdGoesOnWhenItEndsOrAfterThreeFailedLoads() {
        SplashAdActivity ad = Robolectric.buildActivity(SplashAdActivity.class).setup().get();
        TestSupport.advance(0);
        ViewGroup container = ad.findViewById(R.id.splash_container);
        // The first child of the splash container carries the "广告" label, showing an ad was
        // placed.
        assertEquals("广告", ((TextView) ((ViewGroup) container.getChildAt(0)).getChildAt(0)).getText().toString());
        assertTrue(ad.findViewById(R.id.ad_skip).isShown());
        // 5000 ms later the ad has run out and the screen moves on by itself.
        TestSupport.advance(5000);
        assertTrue(ad.isFinishing());
        assertEquals(SetInvisibleActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());

        // With a passcode saved, the screen reached after failed loads changes.
        PrefsHelper.writeString(ad, "save_password_key", "123456");
        SplashAdActivity guarded = Robolectric.buildActivity(SplashAdActivity.class).setup().get();
        failThreeLoads(guarded, SPLASH);
        Intent next = shadowOf(guarded).getNextStartedActivity();
        // A guarded app goes to the calculator with GO_TO_MAIN set, so entering the passcode leads
        // on to the main screen.
        assertEquals(CalculatorActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("GO_TO_MAIN", false));
    }

    @Test
    public void launchAppSplashReturnsLdkWhenSkippedOrAfterThreeFailedLoads() {
        // The ldk extra, 5 here, must come back unchanged in the result intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LaunchAppSplashActivity.class).putExtra("ldk", 5);
        LaunchAppSplashActivity ad = Robolectric.buildActivity(LaunchAppSplashActivity.class, intent).setup().get();
        TestSupport.advance(0);
        ad.findViewById(R.id.ad_skip).performClick();
        assertTrue(ad.isFinishing());
        // Skipping and failing both finish with result code 100002.
        assertEquals(100002, shadowOf(ad).getResultCode());
        assertEquals(5, shadowOf(ad).getResultIntent().getIntExtra("ldk", 0));

        LaunchAppSplashActivity failing = Robolectric.buildActivity(LaunchAppSplashActivity.class, intent).setup().get();
        failThreeLoads(failing, LAUNCH);
        assertEquals(100002, shadowOf(failing).getResultCode());
        assertEquals(5, shadowOf(failing).getResultIntent().getIntExtra("ldk", 0));
    }
}
