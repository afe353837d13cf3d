/*
 * Loads and saves the whole Wi-Fi list as one JSON string under a single preference key.
 */
package com.tordabex.home.ad;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tordabex.bean.WifiBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved Wi-Fi list, kept as JSON in the default preferences. Never returns null.
 */
public class WifiStore {

    private static final String KEY = "wifi_list";

    public static List<WifiBean> loadWifiList(Context context) {
        String json = PrefsHelper.readString(context, KEY);
        // Missing or empty text gives a fresh empty list; malformed JSON is not caught here.
        List<WifiBean> list = TextUtils.isEmpty(json) ? null : JSON.parseArray(json, WifiBean.class);
        return list == null ? new ArrayList<>() : list;
    }

    public static void saveWifiList(Context context, List<WifiBean> list) {
        // Replaces the stored list entirely, so callers must save the complete list, not only a
        // change.
        PrefsHelper.writeString(context, KEY, JSON.toJSONString(list));
    }
}
