// Stand-in for the Pangle ads SDK (an ad service, not rebuilt): a splash ad that is a plain view with
// the word "广告". It reports shown when the view is attached, clicked on a tap, and time over after 5 s
// on screen unless the SDK countdown is turned off (skipping is left to the app's own skip button).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TTSplashAd {
    /** The plain ad opens a landing page type (it is not a download ad). */
    private static final int INTERACTION_TYPE_LANDING_PAGE = 3;
    private static final long SDK_COUNTDOWN_MS = 5000;

    private final FrameLayout view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeOver = this::reportTimeOver;
    private AdInteractionListener listener;
    private boolean sdkCountdown = true;

    TTSplashAd(Context context) {
        view = new FrameLayout(context);
        view.setBackgroundColor(Color.rgb(63, 81, 181));
        TextView label = new TextView(context);
        label.setText("广告");
        label.setTextColor(Color.WHITE);
        label.setTextSize(28);
        view.addView(label, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        view.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked(v, getInteractionType());
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                handler.post(() -> {
                    if (listener != null) {
                        listener.onAdShow(view, getInteractionType());
                    }
                });
                if (sdkCountdown) {
                    handler.postDelayed(timeOver, SDK_COUNTDOWN_MS);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                handler.removeCallbacks(timeOver);
            }
        });
    }

    private void reportTimeOver() {
        if (listener != null) {
            listener.onAdTimeOver();
        }
    }

    public View getSplashView() {
        return view;
    }

    public int getInteractionType() {
        return INTERACTION_TYPE_LANDING_PAGE;
    }

    public void setNotAllowSdkCountdown() {
        sdkCountdown = false;
        handler.removeCallbacks(timeOver);
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /** The plain ad never downloads anything, so the listener only hears that it is idle. */
    public void setDownloadListener(TTAppDownloadListener downloadListener) {
        downloadListener.onIdle();
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
