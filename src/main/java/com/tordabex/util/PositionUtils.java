/*
 * Saves four string fields of a PositionBean into default shared preferences under "w", "t", "w1"
 * and "t1". It then returns the coordinates as "latitude:longitude" when both are present. Each
 * key goes through its own edit and apply, so the four writes are separate asynchronous edits.
 */
package com.tordabex.util;

import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import com.app.lib.core.env.AppContextHolder;
import com.tordabex.bean.PositionBean;

public class PositionUtils {
    public static String savePosition(PositionBean ret) {
        /**
         * 存储定位信息
         */
        try {
            PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getInstance().getContext())
                    .edit()
                    .putString("w", ret.getW())
                    .apply();
            PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getInstance().getContext()).edit()
                    .putString("t", ret.getT())
                    .apply();
            PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getInstance().getContext())
                    .edit()
                    .putString("w1", ret.getW1())
                    .apply();
            PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getInstance().getContext()).edit()
                    .putString("t1", ret.getT1())
                    .apply();
            // Both strings must be non-empty and parse as doubles: "31.20" and "121.5" give
            // "31.2:121.5". A missing coordinate, a parse failure or a null bean all return "".
            if (!TextUtils.isEmpty(ret.getLatitude()) && !TextUtils.isEmpty(ret.getLongitude())) {
                Double latitude = Double.valueOf(ret.getLatitude());
                Double longitude = Double.valueOf(ret.getLongitude());
                return latitude + ":" + longitude;
            }

        } catch (Exception e) {
            return "";
        }
        return "";
    }
}
