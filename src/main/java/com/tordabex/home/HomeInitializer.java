/*
 * Runs the home side's post-consent set-up: starts the ad SDK, then registers the app with WeChat.
 */
package com.tordabex.home;

import android.app.Application;

import com.tordabex.home.config.AppIdHolder;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The home side's set-up once the user has agreed to the privacy terms: the ad SDK and the
 * WeChat registration.
 */
public class HomeInitializer {

    public static void init(Application app) {
        TTAdManagerHolder.init(app);
        // The same APP_ID is used both to create the API object and to register the app.
        IWXAPI api = WXAPIFactory.createWXAPI(app, AppIdHolder.APP_ID);
        api.registerApp(AppIdHolder.APP_ID);
    }
}
