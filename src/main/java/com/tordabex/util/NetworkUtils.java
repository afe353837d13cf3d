/*
 * Reports whether any network the ConnectivityManager knows about is connected, scanning every
 * NetworkInfo rather than only the active one. A missing service or a null list gives false.
 */
package com.tordabex.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tordabex.AssistantApp;

public class NetworkUtils {



    @SuppressLint("MissingPermission")
    public static boolean isNetworkConnected() {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) AssistantApp.getApp ().getSystemService (Context.CONNECTIVITY_SERVICE);

        if (ObjectUtils.isNull (mConnectivityManager)) {
            return false;
        }

        NetworkInfo[] allnetworkInfo = mConnectivityManager.getAllNetworkInfo ();

        if (ObjectUtils.isNull (allnetworkInfo)) {
            return false;
        }

        // One connected entry is enough: Wi-Fi disconnected with mobile connected still returns
        // true.
        for (NetworkInfo item : allnetworkInfo) {
            if (item.isConnected ()) {
                return true;
            }
        }
        return false;
    }
}
