/*
 * Thin wrapper that forwards a named event and its context to MobclickAgent.onEvent.
 */
package com.tordabex.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class AnalyticsEvent extends MobclickAgent {


    public static void reportEvent(Context ctx, String event) {
        MobclickAgent.onEvent (ctx, event);
    }


}
