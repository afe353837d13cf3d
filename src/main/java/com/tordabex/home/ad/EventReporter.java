/*
 * Static wrappers that forward events to the analytics agents, using either the application
 * context or the given context.
 */
package com.tordabex.home.ad;

import android.content.Context;

import com.tendcloud.tenddata.TCAgent;
import com.tordabex.AssistantApp;
import com.tordabex.util.AnalyticsEvent;

import java.util.Map;

/**
 * Hands events to the analytics SDKs: TalkingData (TCAgent) with the message as label, and for
 * reportEventToAll also Umeng (AnalyticsEvent).
 */
public class EventReporter {

    public static void reportEvent(String id, String msg, String extra) {
        // The label is msg and extra joined as plain strings, so "open" and "_2" are reported as
        // "open_2".
        TCAgent.onEvent(AssistantApp.getApp(), id, msg + extra, null);
    }

    public static void reportEventToAll(Context context, String id, String msg) {
        // Umeng receives only the event id; the message goes to TalkingData alone.
        AnalyticsEvent.reportEvent(context, id);
        TCAgent.onEvent(context, id, msg, null);
    }

    /**
     * Conversion events for ad attribution (activation, daily open), with optional parameters.
     */
    public static void sendAdEvent(String mark, String msg, Map<String, Object> params) {
        TCAgent.onEvent(AssistantApp.getApp(), mark, msg, params);
    }
}
