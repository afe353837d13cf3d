/*
 * Finishes every activity ActivityStack tracks on any broadcast it is registered for; the intent's
 * content is never read.
 */
package com.tordabex.home.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tordabex.util.ActivityStack;

/**
 * On the logout broadcast closes every screen kept in ActivityStack.
 */
public class LogoutReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ActivityStack.finishAll();
    }
}
