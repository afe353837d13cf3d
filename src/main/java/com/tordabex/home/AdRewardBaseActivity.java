/*
 * Template for a reward-video screen. showRewardVideo asks the subclass for a title and for retry
 * permission, reports a request event, then loads a full-screen reward video and shows it once it
 * arrives. A listener records whether the SDK verified the reward and, on close, calls
 * onRewardGranted or onDialogCancel. Each load failure reports an event, updates the ad type and
 * calls showRewardVideo again, so canRetry alone ends the loop. onCreate must run first, because
 * it creates adNative.
 */
package com.tordabex.home;

import android.os.Bundle;
import android.util.DisplayMetrics;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.tordabex.base.BaseActivity;
import com.tordabex.home.ad.AdTypeManager;
import com.tordabex.home.ad.EventReporter;
import com.tordabex.util.ToastUtils;
import com.privacy.vault.R;

/**
 * Reward video screen served through the Pangle SDK. A watched video calls onRewardGranted, which
 * ends in completeReward and the subclass's requestFreeTrial; closing it early calls onDialogCancel.
 */
public abstract class AdRewardBaseActivity extends BaseActivity {
    private TTAdNative adNative;

    protected abstract String getRewardTitle();

    protected abstract boolean canRetry();

    protected abstract void requestFreeTrial();

    protected abstract void onDialogCancel();

    protected abstract void onRewardGranted();

    protected abstract String getPageParam();

    protected abstract String getAdPosition();

    protected abstract boolean isRewardSkipped();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adNative = TTAdManagerHolder.get().createAdNative(this);
    }

    protected void showRewardVideo() {
        String title = getRewardTitle();
        // Checked before the title: once retries are refused, the user sees a toast and no further
        // callback runs.
        if (!canRetry()) {
            ToastUtils.showShortRes(R.string.toast_ad_load_error_later_try);
            return;
        }
        // A null title counts as a load failure and retries through onRewardLoadFailed.
        if (title == null) {
            onRewardLoadFailed();
            return;
        }
        EventReporter.reportEvent(getAdPosition() + "001", getPageParam() + title, "");
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        AdSlot adSlot = new AdSlot.Builder().setCodeId(getAdPosition()).setSupportDeepLink(true)
                .setImageAcceptedSize(metrics.widthPixels, metrics.heightPixels).build();
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                onRewardLoadFailed();
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // The SDK may deliver after the activity has begun finishing; the ad is then not
                // shown and no callback follows.
                if (isFinishing()) {
                    return;
                }
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    // A per-ad flag that stays false unless onRewardVerify reports true before the
                    // close.
                    private boolean rewarded;

                    @Override
                    public void onAdShow() {
                        EventReporter.reportEvent(getAdPosition() + "002", getPageParam() + title, "");
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onRewardVerify(boolean verified, int amount, String name) {
                        rewarded = verified;
                    }

                    @Override
                    public void onAdClose() {
                        // Closing without verification, such as leaving the video early, is
                        // treated as a cancel.
                        if (rewarded) {
                            onRewardGranted();
                        } else {
                            onDialogCancel();
                        }
                    }
                });
                ad.showRewardVideoAd(AdRewardBaseActivity.this);
            }
        });
    }

    protected void completeReward() {
        requestFreeTrial();
    }

    private void onRewardLoadFailed() {
        EventReporter.reportEvent(getAdPosition() + "006", getPageParam() + "激励视频展示失败", "");
        // The ad type is updated before the retry, so the next attempt starts from the changed
        // type.
        AdTypeManager.getInstance().updateAdType(isRewardSkipped());
        showRewardVideo();
    }
}
