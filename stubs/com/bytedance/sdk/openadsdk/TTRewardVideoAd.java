// Stand-in for the Pangle ads SDK (an ad service, not rebuilt): a reward "video" that is a plain
// full-screen view over the activity. It reports shown, then after 5 s complete, the reward and closed.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class TTRewardVideoAd {
    private static final long VIDEO_MS = 5000;

    private RewardAdInteractionListener listener;

    TTRewardVideoAd() {
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        TextView video = new TextView(activity);
        video.setText("激励视频广告");
        video.setTextColor(Color.WHITE);
        video.setTextSize(24);
        video.setGravity(Gravity.CENTER);
        video.setBackgroundColor(Color.rgb(33, 33, 33));
        Dialog screen = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        screen.setContentView(video);
        screen.setCancelable(false);
        screen.show();
        if (listener != null) {
            listener.onAdShow();
        }
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (listener != null) {
                listener.onVideoComplete();
                // The reward is always reported as verified with amount 1 in this stub, unlike the
                // real SDK, where the ad server's verification decides.
                listener.onRewardVerify(true, 1, "");
            }
            screen.dismiss();
            if (listener != null) {
                listener.onAdClose();
            }
        }, VIDEO_MS);
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onVideoComplete();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onAdClose();
    }
}
