/*
 * Starts the Pangle ad SDK with this app's id and gives access to its ad manager.
 */
package com.tordabex.home;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Holds the Pangle ad manager. init is called once after the privacy consent (HomeInitializer).
 */
public class TTAdManagerHolder {
    private static final String APP_ID = "YOUR_PANGLE_APP_ID";

    public static void init(Context context) {
        // The application context is passed so the SDK does not hold on to the activity that calls
        // init.
        TTAdSdk.init(context.getApplicationContext(), APP_ID);
    }

    public static TTAdManager get() {
        // Meant to be used after init has run.
        return TTAdSdk.getAdManager();
    }
}
