/*
 * Splash ad screen built on AdSplashBaseActivity: it supplies the ad source title for the current
 * ad type, the position code, the ad type name and the retry policy, then calls loadAd on create.
 * After a failed load it reports the failure, moves to another ad type and loads again. When the
 * ad closes, it navigates once to the calculator or home screen depending on whether a password is
 * saved.
 */
package com.tordabex.home;

import android.os.Bundle;
import android.util.Log;

import com.tordabex.home.ad.AdTypeManager;
import com.tordabex.home.ad.EventReporter;
import com.tordabex.home.ad.PrefsHelper;
import com.tordabex.util.ToastUtils;
import com.privacy.vault.R;

public class SplashAdActivity extends AdSplashBaseActivity {

    private int retryCount;


    @Override
    protected String getAdSourceTitle() {
        // The inherited navigated flag is reset each time a source title is requested, so the next
        // close can navigate again.
        navigated = false;
        int adType = AdTypeManager.getInstance().getAdType(isAdEnabled());
        // Types 1 to 3 map to their splash title strings; any other type returns null.
        switch (adType) {
            case 1:
                return getString(R.string.ttad_splash);
            case 2:
                return getString(R.string.bd_splash);
            case 3:
                return getString(R.string.gdt_splash);
            default:
                return null;
        }
    }

    @Override
    protected boolean shouldRetryAd() {
        // The counter grows on every call: the first three calls return true, and the fourth and
        // any later calls return false.
        retryCount++;
        if(retryCount > 3) {
            android.util.Log.i("TEST","超过重试次数 不展示");
            return false;
        }
        android.util.Log.i("TEST","展示");
        return true;
    }

    @Override
    protected String getAdTypeName() {
        return "闪屏";
    }

    @Override
    protected String getAdPositionCode() {
        return "3001";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadAd();
    }

    @Override
    protected boolean isAdSkippable() {
        return true;

    }

    @Override
    protected boolean isAdEnabled() {
        return true;
    }

    @Override
    protected void onAdClosed() {
        // The navigated flag ensures only the first close navigates and finishes the activity.
        if(navigated) {
            return;
        }
        navigated = true;
        String pass = PrefsHelper.readString(this,"save_password_key");
        if (pass != null){
            CalculatorActivity.openGuarded(this, true);
        }else{
            NewMainActivity.launchHome(this);
        }
        finish();
    }

    @Override
    protected void onAdLoadFailed() {
        EventReporter.reportEvent("3001006", "闪屏展示失败", "");
        // The toast appears only after more than three retries; the ad type is updated and loadAd
        // runs again in every case.
        if(retryCount > 3) {
            ToastUtils.showShortRes(R.string.toast_ad_load_error_later_try);
        }
        AdTypeManager.getInstance().updateAdType(isAdEnabled());
        loadAd();
    }

}
