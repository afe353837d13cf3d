/*
 * Fetches the server config and the user profile and stores them through AppSettings. Each
 * listener acts only on success with non-empty data and ignores errors, so a caller's Callback
 * runs only after a successful save and never otherwise.
 */
package com.tordabex.base2;

import android.text.TextUtils;

import com.tordabex.base.AppSettings;
import com.tordabex.bean.ConfigBean;
import com.tordabex.bean.UserBean;
import com.tordabex.home.config.AppIdHolder;
import com.tordabex.util.ObjectUtils;

import com.alibaba.fastjson.JSON;

public class ServerApi {

    public interface Callback {
        void onDone();
    }

    public static void fetchConfig(final Callback callback) {
        JsonResponseCallback notaHttpCallback = new JsonResponseCallback(new JsonResponseCallback.Listener() {
            @Override
            public void onSuccess(ApiResponse response) {
                if (ObjectUtils.isNotEmpty(response.getData())) {
                    // The config is saved before it is read back, and CustomDns takes its fallback
                    // IPs from this saved copy on later lookups.
                    AppSettings.saveConfig(JSON.parseObject(response.getData(), ConfigBean.class));
                    // AppIdHolder.APP_ID is replaced only by a non-empty wechat id; otherwise it
                    // keeps its previous value.
                    if (!TextUtils.isEmpty(AppSettings.getConfig().getWechatId())) {
                        AppIdHolder.APP_ID = AppSettings.getConfig().getWechatId();
                    }
                    callback.onDone();
                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        });

        // Sent without a token, so it works before sign-in.
        HttpHelper.get("https://api.service.example/hidemaster/config/configinfo", "", notaHttpCallback);
    }

    public static void fetchUserInfo() {
        JsonResponseCallback notaHttpCallback = new JsonResponseCallback(new JsonResponseCallback.Listener() {
            @Override
            public void onSuccess(ApiResponse response) {
                if (ObjectUtils.isNotEmpty(response.getData())) {
                    AppSettings.saveUser(JSON.parseObject(response.getData(), UserBean.class));
                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        });

        // Goes through getAuthorized, so with no stored token nothing is sent.
        HttpHelper.getAuthorized("https://api.service.example/hidemaster/user/userinfo", "", notaHttpCallback);
    }

    public static void fetchUserInfoThen(final Callback callback) {
        JsonResponseCallback notaHttpCallback = new JsonResponseCallback(new JsonResponseCallback.Listener() {
            @Override
            public void onSuccess(ApiResponse response) {
                if (ObjectUtils.isNotEmpty(response.getData())) {
                    AppSettings.saveUser(JSON.parseObject(response.getData(), UserBean.class));
                    // The callback runs only after the user has been saved.
                    callback.onDone();
                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        });

        HttpHelper.getAuthorized("https://api.service.example/hidemaster/user/userinfo", "", notaHttpCallback);
    }
}
