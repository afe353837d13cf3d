/*
 * Shows a full-screen splash advert over the chosen app's icon, then hands off to the next loading
 * screen for that app and user. onCreate reads the app argument and user id from the intent, looks
 * up the app record for its icon, posts a delayed message and requests the splash ad with a load
 * timeout. Once the ad loads, its view fills the container and a local six-second countdown shows
 * the seconds left. Timer end, ad time-over, load error, timeout, the delayed message or a return
 * after onStop can each call openNextScreen.
 */
package com.tordabex.home;

import android.graphics.Point;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.MainThread;

import com.tordabex.base.BaseActivity;
import com.tordabex.home.apps.AppInfoManager;
import com.tordabex.home.models.AccountRecord;
import com.tordabex.home.ad.WeakMessageHandler;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.makeramen.roundedimageview.RoundedImageView;
import com.privacy.vault.R;

public class LoadingAdvertActivity extends BaseActivity implements WeakMessageHandler.MessageListener {

    private FrameLayout splashContainer;
    private RoundedImageView appIcon;
    private TextView countdownText;

    private String logTag = "测试com.assistant.home.NewLoadingActivity";

    private AccountRecord appModel;
    private String modelArgument;
    private int userId;
    private TTAdNative adNative;
    /**
     * Built with this activity as its MessageListener; onCreate posts what == 1 on it and
     * onMessage checks for that value.
     */
    private final WeakMessageHandler callbackHandler = new WeakMessageHandler(this);
    /**
     * Set in onStop and read in onResume, so coming back after the activity was hidden skips the
     * rest of the advert.
     */
    private boolean wasStopped;

    /**
     * Runs 6000 ms with 1000 ms ticks; each tick shows whole seconds by truncation, e.g. 5400 ms
     * left gives 5400 / 1000 = 5.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(6000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            int time = (int) (millisUntilFinished / 1000);
            countdownText.setText(String.valueOf(time));
        }

        @Override
        public void onFinish() {
            openNextScreen();
        }
    };

    /**
     * 开启下个页面
     */
    private void openNextScreen() {
        // This is reached from the timer end, a load error or timeout, the ad's time-over
        // callback, onMessage and onResume after a stop. The ad view is removed before finish(),
        // and the timer is cancelled so that its end does not open the next screen again.
        countDownTimer.cancel();
        // Passes the same app argument and user id this screen received, plus the fixed value 2.
        NewLoadingActivity.start(this, modelArgument, userId, 2);
        splashContainer.removeAllViews();
        finish();
    }

    /**
     * Each load callback sets this to true; onMessage acts only while it is false.
     */
    private boolean adFinished = true;

    Handler handler = new Handler();

    private void loadSplashAd() {

        // The display size in pixels is given as the accepted image size so the creative is
        // requested at full-screen dimensions.
        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int width = point.x;
        int height = point.y;


        // Deep links are enabled for this slot.
        AdSlot adSlot = new AdSlot.Builder().setCodeId("887405162").setSupportDeepLink(true).setImageAcceptedSize(width, height).build();

        // The last argument is the load timeout in milliseconds; onTimeout is called if no ad
        // arrives within 3500 ms.
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {

            @Override
            @MainThread
            public void onError(int code, String message) {
                adFinished = true;
                Log.i(logTag, "onTimeout: 广告加载失败" + message);
                openNextScreen();
            }

            @Override
            @MainThread
            public void onTimeout() {
                adFinished = true;
                openNextScreen();
            }

            @Override
            @MainThread
            public void onSplashAdLoad(TTSplashAd ad) {
                // Drops any tasks still queued on the plain handler now that loading has ended.
                handler.removeCallbacksAndMessages(null);
                adFinished = true;

                if (ad == null) {
                    openNextScreen();
                    return;
                }

                View view = ad.getSplashView();
                // The view is only attached while the activity is still alive; otherwise the flow
                // moves straight on.
                if (view != null && splashContainer != null && !isFinishing()) {
                    splashContainer.removeAllViews();
                    splashContainer.addView(view);
                    // Turns off the SDK's own countdown so the local six-second timer drives both
                    // the number shown and the hand-off.
                    ad.setNotAllowSdkCountdown();
                    countDownTimer.start();
                } else {
                    openNextScreen();
                }

                // Of these callbacks only onAdTimeOver acts; clicks, shows and skips leave the
                // timer to finish the screen.
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View clickedView, int type) {
                    }

                    @Override
                    public void onAdShow(View shownView, int type) {
                    }

                    @Override
                    public void onAdSkip() {
                    }

                    @Override
                    public void onAdTimeOver() {
                        openNextScreen();
                    }
                });

                // 4: download-type ad
                if (ad.getInteractionType() == 4) {
                    // The download callbacks take no action; only the first active-download event
                    // flips hasShow.
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        boolean hasShow = false;

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {
                                hasShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }

                        @Override
                        public void onIdle() {
                        }
                    });
                }

            }
        }, 3500);
    }

    @Override
    public void onMessage(Message msg) {
        // Only what == 1 is handled; it arrives 3500 ms after onCreate, the same delay as the ad
        // load timeout.
        if (msg.what == 1) {
            if (!adFinished) {
                openNextScreen();
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading_advert);
        splashContainer = findViewById(R.id.splash_container);
        appIcon = findViewById(R.id.new_app_icon);
        countdownText = findViewById(R.id.downTime);

        // The ad loader is created before the intent is read, and the message below is queued even
        // if the app lookup then fails.
        adNative = TTAdManagerHolder.get().createAdNative(this);
        callbackHandler.sendEmptyMessageDelayed(1, 3500);
        String appName = this.getIntent().getStringExtra("MODEL_ARGUMENT");
        appModel = AppInfoManager.getInstance().getAppInfo(appName);
        modelArgument = this.getIntent().getStringExtra("MODEL_ARGUMENT");
        // Defaults to user 0 when the intent carries no user id.
        userId = this.getIntent().getIntExtra("KEY_USER", 0);
        // Without an app record the screen shows a toast and finishes before any ad is requested.
        if (appModel == null) {
            Toast.makeText(this.getApplicationContext(), "打开应用:" + appName + " failed.", Toast.LENGTH_SHORT).show();
            this.finish();
            return;
        }
        appIcon.setImageDrawable(appModel.icon);
        loadSplashAd();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the advert cannot be dismissed this way; other keys keep default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        // onResume also runs on the first start, when wasStopped is still false, so only a later
        // return jumps ahead.
        if (wasStopped) {
            handler.removeCallbacksAndMessages(null);
            openNextScreen();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Marked after the superclass call; any stop, including leaving for an ad click, counts.
        wasStopped = true;
    }
}
