/*
 * Drives one splash ad at a time. loadAd checks the subclass's retry gate and source title,
 * reports a request, hides the skip button, and asks the SDK for a splash ad with a 3500 ms
 * timeout. A loaded ad's view replaces the container content, and its listener reports shows and
 * clicks and calls onAdClosed on skip or time-over. Errors, timeouts and empty ads call
 * onAdLoadFailed, which may call loadAd again. onCreate must run first, since it binds the views
 * and creates adNative.
 */
package com.tordabex.home;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.tordabex.base.BaseActivity;
import com.tordabex.home.ad.EventReporter;
import com.privacy.vault.R;

/**
 * Splash ad screen. Every ad type is served through the Pangle SDK; the subclass names the placement,
 * gates the retries and decides where to go when the ad ends (onAdClosed) or fails (onAdLoadFailed).
 */
public abstract class AdSplashBaseActivity extends BaseActivity {
    protected boolean navigated;
    /**
     * Set when the retry gate first refuses, so a second refusal closes instead of failing again.
     */
    private boolean retriesUsedUp;
    private FrameLayout splashContainer;
    private TextView sourceView;
    private View skipView;
    private TTAdNative adNative;

    protected abstract String getAdSourceTitle();

    protected abstract boolean shouldRetryAd();

    protected abstract String getAdTypeName();

    protected abstract String getAdPositionCode();

    protected abstract boolean isAdSkippable();

    protected abstract boolean isAdEnabled();

    protected abstract void onAdClosed();

    protected abstract void onAdLoadFailed();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_splash);
        splashContainer = findViewById(R.id.splash_container);
        sourceView = findViewById(R.id.ad_source);
        skipView = findViewById(R.id.ad_skip);
        // The screen's own skip button reports its own event and closes directly, apart from the
        // SDK's skip callback.
        skipView.setOnClickListener(v -> {
            EventReporter.reportEvent(getAdPositionCode() + "004", getAdTypeName() + "跳过", "");
            onAdClosed();
        });
        adNative = TTAdManagerHolder.get().createAdNative(this);
    }

    /**
     * Loads one splash ad. Once the subclass stops the retries, its failure hook runs one last time (it tells the
     * user), then the screen goes on without an ad.
     */
    protected void loadAd() {
        String source = getAdSourceTitle();
        if (!shouldRetryAd()) {
            // Example: the gate refuses on call 1, so the flag is set and onAdLoadFailed runs; if
            // that calls loadAd again and the gate refuses again, onAdClosed runs.
            if (retriesUsedUp) {
                onAdClosed();
            } else {
                retriesUsedUp = true;
                onAdLoadFailed();
            }
            return;
        }
        // The title is read before the gate but used only after it; a null title fails this
        // attempt without marking the retries as used.
        if (source == null) {
            onAdLoadFailed();
            return;
        }
        sourceView.setText(source);
        // Hidden while loading, so nothing can be skipped before an ad is shown.
        skipView.setVisibility(View.GONE);
        EventReporter.reportEvent(getAdPositionCode() + "001", getAdTypeName() + "请求", "");
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        AdSlot adSlot = new AdSlot.Builder().setCodeId(getAdPositionCode()).setSupportDeepLink(true)
                .setImageAcceptedSize(metrics.widthPixels, metrics.heightPixels).build();
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                onAdLoadFailed();
            }

            @Override
            public void onTimeout() {
                onAdLoadFailed();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                if (isFinishing()) {
                    return;
                }
                View view = ad == null ? null : ad.getSplashView();
                if (view == null) {
                    onAdLoadFailed();
                    return;
                }
                // Clears any view left from an earlier attempt, so only one splash view is shown.
                splashContainer.removeAllViews();
                splashContainer.addView(view);
                // The skip button appears only when the subclass allows it for this ad.
                skipView.setVisibility(isAdSkippable() ? View.VISIBLE : View.GONE);
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View clickedView, int type) {
                        EventReporter.reportEvent(getAdPositionCode() + "003", getAdTypeName() + "点击", "");
                    }

                    @Override
                    public void onAdShow(View shownView, int type) {
                        EventReporter.reportEvent(getAdPositionCode() + "002", getAdTypeName() + "展示", "");
                    }

                    @Override
                    public void onAdSkip() {
                        onAdClosed();
                    }

                    @Override
                    public void onAdTimeOver() {
                        onAdClosed();
                    }
                });
            }
        }, 3500);
    }
}
