/*
 * Small helpers: dp-to-pixel conversion, a thread-aware pause, and one shared
 * AndroidDeferredManager for background work.
 */
package com.tordabex.common.util;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;

import org.jdeferred.android.AndroidDeferredManager;

public class DimenUtils {

    /**
     * A single static manager shared by every caller of defer.
     */
    private static final AndroidDeferredManager DEFERRED = new AndroidDeferredManager();

    public static int dp2px(Context context, int dp) {
        // Adding 0.5 rounds to the nearest pixel: 3 dp at density 2.75 gives 8.25, plus 0.5 is
        // 8.75, which the cast makes 8.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Holds a worker thread for ms. On the main thread it returns at once: the caller has just
     * posted a dialog that must show and wait for the user, which a sleeping main thread would stop.
     */
    public static void pause(long ms) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            SystemClock.sleep(ms);
        }
    }

    /**
     * Runs work in the background; done/fail callbacks arrive on the main thread.
     */
    public static AndroidDeferredManager defer() {
        return DEFERRED;
    }
}
