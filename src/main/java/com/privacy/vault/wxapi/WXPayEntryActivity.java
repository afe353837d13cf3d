/*
 * Entry activity that the WeChat SDK launches with a payment result. onCreate hands the intent to
 * the SDK, which reports through onResp, and then the activity finishes at once without showing
 * anything. onReq ignores requests.
 */
package com.privacy.vault.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tordabex.home.config.AppIdHolder;

/**
 * Receives WeChat's pay answer and stores it for PayModeSelectActivity, which reads it on resume:
 * wepay_result_code 1 = paid, -1 = not paid.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, AppIdHolder.APP_ID).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Every error code other than ERR_OK, including a cancel by the user, is stored as -1;
        // apply makes the value readable from memory at once.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putInt("wepay_result_code", resp.errCode == BaseResp.ErrCode.ERR_OK ? 1 : -1).apply();
    }
}
