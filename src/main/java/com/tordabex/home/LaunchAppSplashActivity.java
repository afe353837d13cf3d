/*
 * Launch-time splash screen that runs the ad flow of AdSplashBaseActivity and reports back to its
 * caller. The overrides make ads always skippable and enabled, identify the screen with a position
 * code and page name, and pick the description text from the current ad type. A counter allows
 * three retries. On each load failure an event is reported, the ad type is rotated and loading
 * starts again. When the ad closes, the flag received in the launch extras is returned with result
 * code 100002.
 */
package com.tordabex.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tordabex.home.ad.AdTypeManager;
import com.tordabex.home.ad.EventReporter;
import com.tordabex.util.ToastUtils;
import com.privacy.vault.R;

public class LaunchAppSplashActivity extends AdSplashBaseActivity {
    /**
     * Value of the "ldk" extra from the launching intent, echoed back in onAdClosed; it stays 0
     * when there are no extras.
     */
    private int returnFlag;
    /**
     * Incremented on every shouldRetryAd call and never reset.
     */
    private int retryCount = 0;

    /**
     * 是否跳过广告
     **/
    @Override
    protected boolean isAdSkippable() {
        return true;
    }

    /**
     * 是否允许广告轮询
     **/
    @Override
    protected boolean isAdEnabled() {
        return true;
    }


    /**
     * 上报广告类型
     **/
    @Override
    protected String getAdPositionCode() {
        return "3002";
    }

    /**
     * 配置广告描述文案
     **/
    @Override
    protected String getAdSourceTitle() {
        // Any ad type other than 1, 2 or 3 leaves des null, so null is returned.
        int adtype = AdTypeManager.getInstance().getAdType(isAdEnabled());
        String des = null;
        switch (adtype) {
            case 1:
                des = getString(R.string.ttad_splash_app_launch);
                break;
            case 2:
                des = getString(R.string.bd_splash_app_launch);
                break;
            case 3:
                des = getString(R.string.gdt_splash_app_launch);
                break;
        }
        return des;
    }

    /**
     * 决定是否展示广告
     **/
    @Override
    protected boolean shouldRetryAd() {
        // The counter rises before the check, so calls 1 to 3 return true and the fourth and later
        // calls return false.
        retryCount++;
        if (retryCount > 3)//超过三次不展示了
        {
            Log.i("TEST", "超过重试次数 不展示");
            return false;
        }
        Log.i("TEST", "展示");
        return true;
    }

    /**
     * 页面名称
     **/
    @Override
    protected String getAdTypeName() {
        return "启动应用闪屏";
    }

    /**
     * 广告触发失败
     **/
    @Override
    protected void onAdLoadFailed() {
        EventReporter.reportEvent("3002006", "启动应用闪屏展示失败", "");
        // The toast appears only after shouldRetryAd has run at least four times; the event is
        // reported on every failure.
        if (retryCount > 3)
            ToastUtils.showShortRes(R.string.toast_ad_load_error_later_try);

        //更新失败ID
        AdTypeManager.getInstance().updateAdType(isAdEnabled());

        //再次尝试加载广告
        loadAd();

    }

    /**
     * 结束时回传结果
     **/
    @Override
    protected void onAdClosed() {
        Intent in = new Intent();
        in.putExtra("ldk", returnFlag);
        // The caller receives result code 100002 with the same "ldk" value it passed in.
        setResult(100002, in);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadAd runs before the extras are read, so returnFlag is still 0 during this call.
        loadAd();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            returnFlag = bundle.getInt("ldk");
        }
    }


}
