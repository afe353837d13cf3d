/*
 * Launches the splash screen three times on fresh state: declining consent, accepting it, then a
 * later launch that shows no dialog. Before each answer, shownDialog idles the main looper and
 * asserts that the consent dialog is up.
 */
package com.tordabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.app.lib.core.env.AppContextHolder;
import com.privacy.vault.R;
import com.tordabex.base.AppSettings;
import com.tordabex.home.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class AppStartTest extends AppTestCase {

    @Test
    public void appStartsAndSplashAsksForConsentOnFirstRun() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AssistantApp);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = shownDialog();
        // Declining closes both the dialog and the splash, stores nothing, and leaves the engine
        // stopped.
        dialog.findViewById(R.id.agree_disagree).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(splash.isFinishing());
        assertFalse(prefs.contains("save_use_argee_data"));
        assertFalse(AppContextHolder.get().isEngineStarted());

        Robolectric.buildActivity(SplashActivity.class).setup();
        dialog = shownDialog();
        dialog.findViewById(R.id.agree_agree).performClick();
        assertFalse(dialog.isShowing());
        // getBoolean defaults to true here, so passing proves false was actually stored.
        assertFalse(prefs.getBoolean("save_use_argee_data", true));
        assertTrue(AppContextHolder.get().isEngineStarted());
        // The token arrives from the backend off the main thread, so the test waits instead of
        // asserting at once.
        TestSupport.await(() -> AppSettings.getToken().getAccessToken() != null);

        // With consent stored, a third launch must add no new dialog to the shown list.
        int shown = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    private static Dialog shownDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.agree_agree).isShown());
        return dialog;
    }
}
