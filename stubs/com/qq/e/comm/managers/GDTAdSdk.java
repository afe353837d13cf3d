// Stand-in for the Tencent GDT ads SDK (an ad service, not rebuilt): initialising it fetches nothing.
package com.qq.e.comm.managers;

import android.content.Context;
import android.util.Log;

public final class GDTAdSdk {
    private GDTAdSdk() {
    }

    /**
     * This stub ignores the app id and sets nothing up.
     */
    public static void init(Context context, String appId) {
        Log.i("GDTAdSdk", "ad stand-in initialised for " + context.getPackageName());
    }
}
