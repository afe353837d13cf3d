/*
 * freshState, networkIdle and login all build on await, the single polling loop that runs the main
 * looper until a condition holds. The app's OkHttpClient is reached by reflection and its
 * dispatcher counts tell when requests are done. lastClient, the previous test's client, is the
 * only state kept across tests.
 */
package com.tordabex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordabex.base.AppSettings;
import com.tordabex.home.SplashActivity;
import com.tordabex.util.PreferenceHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;
import okhttp3.OkHttpClient;

/** Shared steps of the tests: the backend stand-in, waiting for its answers, list rows, a logged-in user, test APKs. */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Null before the first freshState in the process, so the first call has nothing to drain.
     */
    private static OkHttpClient lastClient;

    /**
     * Backend up and in its default state; the previous test's requests still in flight are answered while the
     * app's preferences cache still holds that test's application, which it then forgets.
     */
    public static void freshState() throws Exception {
        Backend.start();
        // The old client is drained before reset, so late answers meet the state they were sent
        // for; any screens those answers started are then discarded.
        if (lastClient != null) {
            idle(lastClient);
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        }
        lastClient = client();
        Backend.reset();
        // Nulling the singleton's cached preferences makes the next access build them against the
        // current application.
        Field preferences = PreferenceHelper.class.getDeclaredField("preferences");
        preferences.setAccessible(true);
        Field instance = PreferenceHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        preferences.set(instance.get(null), null);
    }

    /** Runs the main looper until the condition holds (answers come from okhttp's threads). */
    public static void await(BooleanSupplier done) {
        // A 15-second deadline on real time, not looper time.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            // Each round runs queued main-thread work, then sleeps 20 ms so okhttp threads can
            // post their answers.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the app has no request in flight and its answers have run. */
    public static void networkIdle() throws Exception {
        idle(client());
    }

    private static void idle(OkHttpClient client) {
        // Running and queued calls both count; the final idle runs answers posted after the last
        // call finished.
        await(() -> client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static OkHttpClient client() throws Exception {
        // Reads the private field named client from the instance f() returns.
        Field field = e.i.a.a.class.getDeclaredField("client");
        field.setAccessible(true);
        return (OkHttpClient) field.get(e.i.a.a.f());
    }

    /** Lets delayed main-thread work run by moving the looper's clock on. */
    public static void advance(long millis) {
        // Moves only the looper clock; background threads get no extra time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lays the view out on a 1080×1920 screen, so that a list has its rows. */
    public static <T extends View> T layOut(T view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }

    /** The row of the laid-out list whose text view textId reads name, or null. */
    public static View row(RecyclerView list, int textId, String name) {
        // The list is laid out on every call so new data gets rows; only attached child rows are
        // searched.
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(textId);
            if (text != null && name.contentEquals(text.getText())) return list.getChildAt(i);
        }
        return null;
    }

    /** Waits until the list shows that row. */
    public static View awaitRow(RecyclerView list, int textId, String name) {
        View[] found = new View[1];
        // The one-element array lets the lambda hand back the row it found in the same check.
        await(() -> (found[0] = row(list, textId, name)) != null);
        return found[0];
    }

    /** Consents and logs in through SplashActivity as the app does; returns the stored user's id. */
    public static String login() {
        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, storing the value AppStartTest sees after agree, so the
        // splash skips its dialog.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("save_use_argee_data", false).commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        await(() -> AppSettings.getUser() != null && AppSettings.getConfig().getServerQQ() != null);
        // 1500 ms of looper time lets the splash's delayed steps run; the screens they start are
        // then cleared.
        advance(1500);
        shadowOf(app).clearNextStartedActivities();
        return AppSettings.getUser().getUserId();
    }

    /** An APK made by aapt with one launcher activity ".Main". */
    public static File makeApk(String packageName, String label, int versionCode) throws Exception {
        // Each call uses a fresh temp directory, so APKs for the same package never overwrite each
        // other.
        File dir = Files.createTempDirectory("apk").toFile();
        File manifest = new File(dir, "AndroidManifest.xml");
        // versionName is "1." plus the code, so versionCode 3 gives "1.3".
        Files.write(manifest.toPath(), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
                + " package=\"" + packageName + "\" android:versionCode=\"" + versionCode + "\" android:versionName=\"1."
                + versionCode + "\"><application android:label=\"" + label + "\"><activity android:name=\".Main\">"
                + "<intent-filter><action android:name=\"android.intent.action.MAIN\"/>"
                + "<category android:name=\"android.intent.category.LAUNCHER\"/></intent-filter></activity>"
                + "</application></manifest>").getBytes(StandardCharsets.UTF_8));
        File apk = new File(dir, packageName + ".apk");
        // Needs aapt on the PATH and framework resources at that fixed path; inheritIO shows
        // aapt's output in the test log.
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(), "-I",
                "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath()).inheritIO().start();
        assertEquals(0, aapt.waitFor());
        return apk;
    }
}
