/*
 * On every broadcast it receives, creates a WeChat open SDK API object and registers the app ID
 * from AppIdHolder with it.
 */
package com.tordabex.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tordabex.home.config.AppIdHolder;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        final IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp(AppIdHolder.APP_ID);
    }
}
