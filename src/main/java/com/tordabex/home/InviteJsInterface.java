/*
 * Exposes methods the invite web page calls from JavaScript: three open native invite screens and
 * close walks back through the web history. A null type from the page becomes an empty string
 * before it is passed on.
 */
package com.tordabex.home;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.just.agentweb.AgentWeb;

/**
 * The "android" object of the invite web page. The page passes the invite source type ("0", "1", …)
 * that the invite screens report with.
 */
public class InviteJsInterface {
    private final AgentWeb agentWeb;
    private final Activity activity;

    public InviteJsInterface(AgentWeb agentWeb, Activity activity) {
        this.agentWeb = agentWeb;
        this.activity = activity;
    }

    /**
     * WebView calls annotated methods on its own background thread, not the UI thread.
     */
    @JavascriptInterface
    public void inviteFriend(String type) {
        Intent intent = new Intent(activity, InviteFriendActivity.class);
        intent.putExtra("", type == null ? "" : type);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void inputInviteCode(String type) {
        InviteInputCodeActivity.start(activity, type == null ? "" : type);
    }

    @JavascriptInterface
    public void inviteRecord() {
        InviteSuccessActivity.start(activity);
    }

    @JavascriptInterface
    public void close() {
        // close is posted to the UI thread because agentWeb.back() drives the WebView. When there
        // is no page to go back to, the activity finishes instead.
        activity.runOnUiThread(() -> {
            if (!agentWeb.back()) {
                activity.finish();
            }
        });
    }
}
