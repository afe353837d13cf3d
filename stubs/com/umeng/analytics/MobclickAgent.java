// Stand-in for the Umeng analytics agent (an analytics service; the served 9.8.9 classes fail the JVM's
// bytecode verifier): events are logged once UMConfigure.init has run, and never sent.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

public class MobclickAgent {
    public static void onEvent(Context context, String eventId) {
        if (UMConfigure.isInit()) {
            Log.i("MobclickAgent", "event " + eventId);
        }
    }
}
