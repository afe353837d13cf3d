/*
 * Builds encrypted request bodies and sends them through the e.i.a.a request chain with a
 * JsonResponseCallback. Each send checks connectivity first, then wraps the caller's data with
 * device and app fields, encrypts it, and adds an Authorization value built from the stored token
 * where the method calls for one. initHttpClient builds the OkHttpClient, with CustomDns, a cookie
 * jar and 35-second timeouts, and passes it to e.i.a.a.
 */
package com.tordabex.base2;

import android.text.TextUtils;

import com.tordabex.AssistantApp;
import com.tordabex.base.AppSettings;
import com.tordabex.bean.TokenBean;
import com.tordabex.home.ad.ConfigKeys;
import com.tordabex.util.AppDataHolder;
import com.tordabex.util.DesUtils;
import com.tordabex.util.NetworkUtils;
import com.tordabex.util.ObjectUtils;
import com.tordabex.util.ResourceUtils;
import com.privacy.vault.R;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.alibaba.fastjson.JSON;
import okhttp3.OkHttpClient;

public class HttpHelper {

    public static String buildRequestBody(String data) {

        try {
            // Body shape: {"data": hex}, where hex is the output of DesUtils.encryptDes under
            // ConfigKeys.getAppKey(), hex-encoded, applied to the JSON of {"data": caller data,
            // "query": JSON string of the fields below}. The query is serialized twice, so it
            // arrives as a string, not an object.
            Map<String, Object> mapPost = new HashMap();
            Map<String, Object> mapQuery = new HashMap();
            mapQuery.put("av", AppDataHolder.getAppDataInfo().AppVersionName);
            mapQuery.put("bundleid", AppDataHolder.getAppDataInfo().AppPackageName);
            mapQuery.put("oaid", AppDataHolder.getAppDataInfo().OAID);
            mapQuery.put("imei", AppDataHolder.getAppDataInfo().IMEI);
            mapQuery.put("mac", AppDataHolder.getAppDataInfo().MacAddress);
            mapQuery.put("ai", AppDataHolder.getAppDataInfo().AndroidId);
            mapQuery.put("sv", AppDataHolder.getAppDataInfo().SDKIncremental);
            mapQuery.put("mt", AppDataHolder.getAppDataInfo().SystemModel);
            mapQuery.put("pid", ResourceUtils.getString(R.string.pid));
            mapQuery.put("ns", AppDataHolder.getAppDataInfo().APNType);
            mapQuery.put("c", AppDataHolder.getAppDataInfo().ChannelName);
            // Seconds, not milliseconds: 12345678 ms becomes 12345.
            mapQuery.put("ts", System.currentTimeMillis() / 1000L);
            mapQuery.put("n", AppDataHolder.getAppDataInfo().AppName);
            mapQuery.put("sng", AppDataHolder.getAppDataInfo().Surprise);
            mapQuery.put("vc", AppDataHolder.getAppDataInfo().VersionCode);

            mapPost.put("data", data);
            mapPost.put("query", JSON.toJSONString(mapQuery));

            //加密
            String desData = JSON.toJSONString(mapPost);
            Map<String, String> desDataParam = new HashMap<>();
            desDataParam.put("data", DesUtils.bytesToHex(DesUtils.encryptDes(desData, ConfigKeys.getAppKey())));
            return JSON.toJSONString(desDataParam);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * When offline, the callback gets b(null), which JsonResponseCallback reports as -5 or -2 with
     * the no-network text, and the caller returns without sending.
     */
    public static boolean checkNetwork(JsonResponseCallback callback) {
        if (NetworkUtils.isNetworkConnected()) {
            return true;
        } else {
            if (ObjectUtils.isNotNull(callback)) {
                callback.b(null);
            }
            return false;
        }
    }

    public static void initHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(35000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(35000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(35000, TimeUnit.MILLISECONDS);
        builder.cookieJar(new e.i.a.f.a(new e.i.a.f.b.b_2()));
        builder.dns(new CustomDns());
        e.i.a.a client = e.i.a.a.f();
        client.i(AssistantApp.getApp());
        client.k(builder.build());
    }

    public static void get(String url, String data, JsonResponseCallback callback) {
        if (!checkNetwork(callback)) {
            return;
        }
        String body = buildRequestBody(data);
        e.i.a.a.<String>j(url)
                .s(2)
                .q("vapi", "1")
                .v(body)
                .d(callback);
    }

    /**
     * Without both a token type and an access token, nothing is sent and the callback is never
     * invoked.
     */
    public static void getAuthorized(String url, String data, JsonResponseCallback callback) {
        if (!checkNetwork(callback)) {
            return;
        }
        String body = buildRequestBody(data);
        TokenBean tokenBean = AppSettings.getToken();
        String token = "";
        if (ObjectUtils.isNotNull(tokenBean) && !TextUtils.isEmpty(tokenBean.getTokenType()) && !TextUtils.isEmpty(tokenBean.getAccessToken())) {
            // The value is the type, a space and the token: type "Bearer" with token "abc" gives
            // "Bearer abc".
            token = tokenBean.getTokenType() + " " + tokenBean.getAccessToken();
            e.i.a.a.<String>j(url)
                    .s(2)
                    .q("Authorization", token)
                    .q("vapi", "1")
                    .v(body)
                    .d(callback);
        }
    }

    /**
     * Unlike getAuthorized, this always sends, and a missing token leaves the Authorization value
     * as an empty string. It also adds a "pkg" pair and passes the body through u rather than v.
     */
    public static void getWithTokenAndPackage(String url, String data, JsonResponseCallback callback) {
        if (!checkNetwork(callback)) {
            return;
        }
        String body = buildRequestBody(data);
        TokenBean tokenBean = AppSettings.getToken();
        String token = "";
        if (ObjectUtils.isNotNull(tokenBean) && !TextUtils.isEmpty(tokenBean.getTokenType()) && !TextUtils.isEmpty(tokenBean.getAccessToken())) {
            token = tokenBean.getTokenType() + " " + tokenBean.getAccessToken();
        }
        e.i.a.a.<String>j(url)
                .s(2)
                .q("Authorization", token)
                .q("vapi", "1")
                .q("pkg", AppDataHolder.getAppDataInfo().AppPackageName)
                .u(body)
                .d(callback);
    }

    public static void request(String url, String data, JsonResponseCallback callback) {
        getWithTokenAndPackage(url, data, callback);
    }

}
