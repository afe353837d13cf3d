/*
 * Shows a VIP upsell dialog as soon as the screen opens and offers a rewarded video ad as the free
 * alternative. The dialog's three callbacks open the account screen, start the reward video, or
 * close the screen. The base reward activity runs the ad flow and calls back into the hooks
 * overridden here: title, retry limit, free-trial request, cancel and reward granted. A granted
 * reward updates the ad type, reports an event and completes the reward. A free-trial request that
 * succeeds refreshes user info and closes the screen.
 */
package com.tordabex.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.tordabex.base2.ApiResponse;
import com.tordabex.base2.HttpHelper;
import com.tordabex.base2.JsonResponseCallback;
import com.tordabex.base2.ServerApi;
import com.tordabex.home.ad.AdTypeManager;
import com.tordabex.home.ad.EventReporter;
import com.tordabex.home.dialog.VipWarnDialog;
import com.tordabex.util.ToastUtils;
import com.privacy.vault.R;

public class GetVipVideoAdActivity extends AdRewardBaseActivity{

    VipWarnDialog vipDialog;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, GetVipVideoAdActivity.class);
        activity.startActivity(intent);
    }


    /**
     * Maps the ad type from AdTypeManager to a provider-specific title. The skip flag passed in is
     * always false in this class. Types other than 1, 2 or 3 give null.
     */
    @Override
    protected String getRewardTitle() {
        String title;
        int type = AdTypeManager.getInstance().getAdType(isRewardSkipped());
        switch (type){
            case 1:title = getString(R.string.ttad_reward_vip);break;
            case 2:title = getString(R.string.bd_reward_vip); break;
            case 3:title = getString(R.string.gdt_reward_vip); break;
            default:title = null; break;
        }

        return title;
    }

    /**
     * Counts every call to canRetry and is never reset while this activity lives.
     */
    private int retryCount;
    /**
     * The first three calls return true. On the fourth call retryCount becomes 4, which is greater
     * than 3, so that call and every later one return false.
     */
    @Override
    protected boolean canRetry() {
        retryCount++;
        if(retryCount>3){
            Log.e("TEST","超过重试次数 不展示");
            return false;
        }else{
            Log.e("TEST","");
            return true;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The dialog is created and wired in onCreate, so its callbacks are in place before it is
        // displayed.
        vipDialog = new VipWarnDialog(getContext());
        vipDialog.setListener(new VipWarnDialog.VipWarnListener() {
            @Override
            public void onEnterVip() {
                AccountActivity.startForResult(GetVipVideoAdActivity.this);
                finish();
            }

            @Override
            public void onFreeTimeClick() {
                showRewardVideo();
            }

            @Override
            public void onClose() {
                finish();
            }
        });
        vipDialog.display(false);
    }

    @Override
    protected void requestFreeTrial() {
        // Only a non-null response refreshes the user info, dismisses the dialog, shows the toast
        // and finishes. A null response does nothing. Errors show a toast only when the message is
        // non-empty, and the screen stays open.
        String url = "https://api.service.example/app/user/adfreeTrial";
        HttpHelper.getWithTokenAndPackage(url, "", new JsonResponseCallback(new JsonResponseCallback.Listener() {
            @Override
            public void onSuccess(ApiResponse response) {
                if(response!=null) {
                    ServerApi.fetchUserInfo();
                    vipDialog.dismissDialog();
                    ToastUtils.showLong("您已获得试用时间，请前往试用");
                    finish();
                }
            }

            @Override
            public void onError(int code, String message) {
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showLong(message);
                }
            }
        }));
    }

    /**
     * Cancelling closes both the dialog and the screen, the same outcome as the dialog's own close
     * callback.
     */
    @Override
    protected void onDialogCancel() {
        vipDialog.dismissDialog();
        finish();
    }

    @Override
    protected void onRewardGranted() {
        // The event id is the position with "005" appended, so "3003" gives "3003005". The page
        // parameter is the empty string from getPageParam.
        AdTypeManager.getInstance().updateAdType(isRewardSkipped());
        EventReporter.reportEvent(getAdPosition() + "005", getPageParam() + "", "");
        completeReward();
    }

    @Override
    protected String getPageParam() {
        return "";
    }

    @Override
    protected String getAdPosition() {
        return "3003";
    }

    @Override
    protected boolean isRewardSkipped() {
        return false;
    }
}
