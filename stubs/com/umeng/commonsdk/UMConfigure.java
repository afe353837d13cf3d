// Stand-in for the Umeng common SDK (an analytics service; the served 9.8.9 classes fail the JVM's
// bytecode verifier, so they cannot run in this host): keeps the channel, sends nothing.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static final String TAG = "UMConfigure";
    private static String channel;
    private static volatile boolean initialized;

    private UMConfigure() {
    }

    /**
     * This stub ignores the key and only keeps the channel.
     */
    public static void preInit(Context context, String key, String channelName) {
        channel = channelName;
    }

    /** A null channel keeps the one given to preInit. */
    public static void init(Context context, String key, String channelName, int deviceType, String pushSecret) {
        if (channelName != null) {
            channel = channelName;
        }
        initialized = true;
        Log.i(TAG, "analytics stand-in started, channel " + channel);
    }

    public static boolean isInit() {
        return initialized;
    }
}
