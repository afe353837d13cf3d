/*
 * run walks at most ten screens. At each step it settles the looper, saves the screen and any
 * dialog over it, and clicks agree if that dialog offers it. It then takes the next activity
 * either from the intents the app started itself or from userStep. settle is the shared wait
 * between steps, and save with writeTexts produces the two files per screen.
 */
package com.tordabex.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privacy.vault.R;
import com.tordabex.home.SetInvisibleActivity;
import com.tordabex.home.SplashActivity;
import com.tordabex.home.WelcomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;

import backend.Backend;

/**
 * The program's start in its host: the backend stand-in, AssistantApp, then SplashActivity under Robolectric.
 * It follows every screen the app opens by itself, taps "agree" on the first run's privacy dialog, "立即体验" on the
 * welcome screen and back on the invisible-mode screen as a new user would, and writes each screen (and a dialog
 * over it) as a PNG plus its visible texts under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private static final File SCREENS = new File("target/screens");

    /**
     * Runs once before the class, so the backend already answers the app's first requests.
     */
    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @Test
    public void run() throws Exception {
        SCREENS.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The ten-step cap stops an app that keeps opening screens; a null activity ends the walk
        // when neither the app nor userStep starts anything.
        for (int step = 1; activity != null && step <= 10; step++) {
            settle();
            // Step 3 on WelcomeActivity gives "03-WelcomeActivity", so the files sort in visit
            // order.
            String name = String.format("%02d-%s", step, activity.getClass().getSimpleName());
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The latest dialog may belong to an earlier screen, so it is drawn only while it is
            // still showing.
            boolean dialogShown = dialog != null && dialog.isShowing();
            save(activity.getWindow().getDecorView(), dialogShown ? dialog.getWindow().getDecorView() : null, name);
            if (dialogShown) {
                View agree = dialog.findViewById(R.id.agree_agree);
                // Only a dialog with the agree button is answered; any other dialog is captured
                // but left open.
                if (agree != null) {
                    agree.performClick();
                    settle();
                }
            }
            // getNextStartedActivity consumes the intent, so each started screen is followed only
            // once.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) next = userStep(app, activity);
            // The next screen is built from the component's class name together with the started
            // intent, so it receives the same extras.
            activity = next == null ? null : (Activity) Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    /** Where the app waits for a new user: 立即体验 on the welcome screen, back on the invisible-mode screen. */
    private static Intent userStep(Application app, Activity activity) throws InterruptedException {
        if (activity instanceof WelcomeActivity) {
            activity.findViewById(R.id.btn_enter).performClick();
        } else if (activity instanceof SetInvisibleActivity) {
            activity.onBackPressed();
        } else {
            // Other screens need no user action, and null ends run's loop.
            return null;
        }
        settle();
        return shadowOf(app).getNextStartedActivity();
    }

    /** Runs the main looper, with its clock, until the app's network answers and delayed steps are through. */
    private static void settle() throws InterruptedException {
        // Forty rounds of 500 ms move the looper clock 20 seconds, while the 50 ms sleeps give
        // network threads about 2 real seconds to post their answers.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(50);
        }
    }

    /** Draws the screen, and a dialog dimmed and centred over it, into one PNG. */
    private static void save(View root, View dialog, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null) {
            canvas.drawColor(0x99000000);
            // Centres the dialog: on a 1080-wide screen, a 900-wide dialog is shifted by 90
            // pixels.
            canvas.translate((root.getWidth() - dialog.getWidth()) / 2f, (root.getHeight() - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(new File(SCREENS, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Screen texts come first, then dialog texts, each in view-tree order.
        try (PrintWriter texts = new PrintWriter(new File(SCREENS, name + ".txt"), "UTF-8")) {
            writeTexts(root, texts);
            if (dialog != null) writeTexts(dialog, texts);
        }
        System.out.println("screen: " + name);
    }

    private static void writeTexts(View view, PrintWriter out) {
        // A view that is not shown, including one under a hidden ancestor, is skipped together
        // with its whole subtree.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) writeTexts(group.getChildAt(i), out);
        }
    }
}
