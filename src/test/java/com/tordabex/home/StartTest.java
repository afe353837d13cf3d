/*
 * Follows start-up from SplashActivity, whose login stores the user, token and config before the
 * route is chosen from stored prefs. A new user gets WelcomeActivity, one who has seen it gets
 * SetInvisibleActivity, and one with a passcode gets CalculatorActivity with GO_TO_MAIN true. It
 * also covers a refused login, the welcome button, the payment-mode intro and the return from
 * background. For that last case, awayFor ages AssistantApp's lastBackgroundTime by reflection,
 * and foreground sets which process the ActivityManager shadow reports as in front. Both must be
 * called around the pause and stop calls for the app to see a trip to the background.
 */
package com.tordabex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.privacy.vault.R;
import com.tordabex.AssistantApp;
import com.tordabex.AppTestCase;
import com.tordabex.TestSupport;
import com.tordabex.base.AppSettings;
import com.tordabex.base2.ServerApi;
import com.tordabex.home.ad.PrefsHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Collections;

import backend.Backend;

/** J2 login, J3 welcome, J4 return from background. */
public class StartTest extends AppTestCase {

    /**
     * Full class name of the next started activity, which this consumes, or null when none was
     * started.
     */
    private String next() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Consent given; SplashActivity logs in and goes on by itself. */
    private SplashActivity splash() {
        PrefsHelper.writeBoolean(app, "save_use_argee_data", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Each check advances the looper 50 ms, so posted delays and the login reply run until the
        // splash finishes by itself.
        TestSupport.await(() -> {
            TestSupport.advance(50);
            return splash.isFinishing();
        });
        return splash;
    }

    @Test
    public void loginTakesNewUserToWelcome() {
        splash();
        assertEquals(WelcomeActivity.class.getName(), next());
        String userId = AppSettings.getUser().getUserId();
        // The backend's tokens table maps each issued access token to its user, so this ties the
        // stored token to the stored user.
        assertEquals(userId, Backend.state().getJSONObject("tokens").getString(AppSettings.getToken().getAccessToken()));
        assertEquals("2853100001", AppSettings.getConfig().getServerQQ());
    }

    @Test
    public void loginTakesReturningUserHomeAndPasscodeUserToCalculator() {
        PrefsHelper.writeBoolean(app, "sp_key_enter_welcome", true);
        splash();
        // The welcome flag alone sends the user to the invisible-mode screen; once the passcode
        // below is also set, the calculator is chosen instead.
        assertEquals(SetInvisibleActivity.class.getName(), next());
        PrefsHelper.writeString(app, "save_password_key", "123456");
        splash();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(CalculatorActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("GO_TO_MAIN", false));
    }

    @Test
    public void refusedLoginShowsLoginError() throws Exception {
        Backend.refuseLogin(true);
        PrefsHelper.writeBoolean(app, "save_use_argee_data", false);
        Robolectric.buildActivity(SplashActivity.class).setup();
        TestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.login_error), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Lets every outstanding request settle before the dialogs are counted, so a repeated
        // report would be caught.
        TestSupport.networkIdle();
        assertEquals(1, ShadowDialog.getShownDialogs().size()); // the refusal (error 2) is heard once
        assertNull(AppSettings.getUser());
        assertNull(next());
    }

    @Test
    public void welcomeLeadsOnToInvisibleModeOrHome() {
        TestSupport.login();
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.btn_enter).performClick();
        assertTrue(PrefsHelper.readBoolean(app, "sp_key_enter_welcome"));
        assertTrue(welcome.isFinishing());
        Intent invisible = shadowOf(app).getNextStartedActivity();
        assertEquals(SetInvisibleActivity.class.getName(), invisible.getComponent().getClassName());
        // Built with the intent the welcome button sent, the back press leads home; the same back
        // press without that intent, next, starts nothing.
        Robolectric.buildActivity(SetInvisibleActivity.class, invisible).setup().get().onBackPressed();
        assertEquals(NewMainActivity.class.getName(), next()); // no passcode: home all the same
        Robolectric.buildActivity(SetInvisibleActivity.class).setup().get().onBackPressed();
        assertNull(next());
        PrefsHelper.writeString(app, "save_password_key", "123456");
        // With a passcode stored, the welcome button skips the invisible-mode screen.
        Robolectric.buildActivity(WelcomeActivity.class).setup().get().findViewById(R.id.btn_enter).performClick();
        assertEquals(NewMainActivity.class.getName(), next());
    }

    @Test
    public void paymentModeShowsOnceToNonVip() {
        Backend.setConfig("userPaymentMode", 1);
        String userId = TestSupport.login();
        PrefsHelper.writeString(app, "save_password_key", "123456");
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The first launch for a non-VIP under payment mode 1 opens the intro and the second goes
        // home, so the intro shows once.
        NewMainActivity.launchHome(welcome);
        assertEquals(PaymentModeActivity.class.getName(), next());
        NewMainActivity.launchHome(welcome);
        assertEquals(NewMainActivity.class.getName(), next());
        // Clearing the once flag leaves VIP status as the only reason the third launch goes
        // straight home.
        PrefsHelper.writeBoolean(app, "go_to_paymentmode", false);
        Backend.makeVip(userId, System.currentTimeMillis() + 86400000L);
        ServerApi.fetchUserInfo();
        TestSupport.await(() -> AppSettings.getUser().getIsVip() == 1);
        NewMainActivity.launchHome(welcome);
        assertEquals(NewMainActivity.class.getName(), next());
    }

    /** The app went to the background that long ago (its clock is the real one). */
    private static void awayFor(long millis) {
        try {
            // The field is static, so get and set take null; e.g. awayFor(660000) makes the last
            // trip to the background look eleven minutes older, and a missing field fails the test
            // as an AssertionError.
            Field field = AssistantApp.class.getDeclaredField("lastBackgroundTime");
            field.setAccessible(true);
            field.setLong(null, field.getLong(null) - millis);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The device shows another app (or this one again). */
    private void foreground(boolean ours) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.importance = ours ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
    }

    @Test
    public void returnFromBackgroundOpensSplashAndAsksForPasscode() {
        TestSupport.login();
        PrefsHelper.writeString(app, "save_password_key", "123456");
        ActivityController<WelcomeActivity> first = Robolectric.buildActivity(WelcomeActivity.class).setup();
        ActivityController<SetInvisibleActivity> second = Robolectric.buildActivity(SetInvisibleActivity.class).setup();
        // The app is marked as not in front before the stops, so they count as going to the
        // background and record front_to_back.
        foreground(false);
        second.pause().stop();
        first.pause().stop();
        assertTrue(System.currentTimeMillis() - PrefsHelper.readLong(app, "front_to_back") < 1000);
        // Eleven minutes is past the limit, so resuming must go through the splash again and then
        // ask for the passcode.
        awayFor(11 * 60000L);
        foreground(true);
        first.restart().resume();
        assertEquals(SplashActivity.class.getName(), next());
        Intent calculator = shadowOf(app).getNextStartedActivity();
        assertEquals(CalculatorActivity.class.getName(), calculator.getComponent().getClassName());
        // Unlike the calculator opened after login, this one has GO_TO_MAIN false.
        assertFalse(calculator.getBooleanExtra("GO_TO_MAIN", true));
    }

    @Test
    public void wakeUpZeroMeansTenMinutes() {
        Backend.setConfig("isWakeUpThe", 0);
        TestSupport.login();
        ActivityController<WelcomeActivity> screen = Robolectric.buildActivity(WelcomeActivity.class).setup();
        // A configured 0 acts as ten minutes, 600000 ms. 599500 leaves half a second for real time
        // passing and must start nothing, while 600001 is just over and opens the splash. Each
        // pass stops the screen again, so the away time is measured from that stop.
        for (long away : new long[]{599500L, 600001L}) {
            foreground(false);
            screen.pause().stop();
            awayFor(away);
            foreground(true);
            screen.restart().resume();
            assertEquals(away > 600000L ? SplashActivity.class.getName() : null, next());
        }
    }
}
