// Stand-in for the Pangle ads SDK (an ad service, not rebuilt): loads ads that are a plain view and
// answers the listener on the main thread; nothing is fetched.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class TTAdNative {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    /** The plain ad is ready at once, well within timeoutMs. */
    public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeoutMs) {
        // onError and onTimeout are never called in this stub, so every load succeeds, unlike the
        // real SDK, which reports failed or slow loads through them.
        Log.i("TTAdNative", "plain splash ad for slot " + adSlot.codeId);
        handler.post(() -> listener.onSplashAdLoad(new TTSplashAd(context)));
    }

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        Log.i("TTAdNative", "plain reward ad for slot " + adSlot.codeId);
        handler.post(() -> listener.onRewardVideoAdLoad(new TTRewardVideoAd()));
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }
}
