// Stand-in for the Pangle ads SDK (an ad service, not rebuilt): entry point giving the ad manager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public final class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    private TTAdSdk() {
    }

    /**
     * Only logs here; the real SDK sets itself up.
     */
    public static void init(Context context, String appId) {
        Log.i("TTAdSdk", "ad stand-in initialised for " + context.getPackageName() + " (app id " + appId + ")");
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
