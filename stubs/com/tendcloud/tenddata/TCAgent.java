// Stand-in for the TalkingData analytics SDK (an analytics service, not rebuilt): it sends nothing;
// it logs events once started and, when asked to report crashes, logs an uncaught exception before the
// previous handler takes it.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class TCAgent {
    private static final String TAG = "TCAgent";
    private static boolean reportingCrashes;
    private static volatile boolean started;

    private TCAgent() {
    }

    public static void init(Context context, String appId, String channel) {
        started = true;
        Log.i(TAG, "analytics stand-in started for " + context.getPackageName() + ", channel " + channel);
    }

    /**
     * Only logs in this stub, unlike the real SDK, which records the event for upload to its
     * analytics service.
     */
    public static void onEvent(Context context, String eventId, String label, Map<String, Object> params) {
        if (started) {
            Log.i(TAG, "event " + eventId + ": " + label + (params == null ? "" : " " + params));
        }
    }

    public static synchronized void setReportUncaughtExceptions(boolean report) {
        if (!report || reportingCrashes) {
            return;
        }
        reportingCrashes = true;
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            Log.e(TAG, "uncaught exception in " + thread.getName(), error);
            if (previous != null) {
                previous.uncaughtException(thread, error);
            }
        });
    }
}
