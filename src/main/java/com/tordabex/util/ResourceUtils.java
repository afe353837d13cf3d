/*
 * Resource lookups made through the application context, so they follow the application's current
 * configuration.
 */
package com.tordabex.util;

import androidx.annotation.StringRes;

import com.tordabex.AssistantApp;

/**
 * 资源工具类
 */
public class ResourceUtils {


    /**
     * dp转px
     */
    public static int dp2px(float dpValue) {
        final float scale = AssistantApp.getApp ().getResources ().getDisplayMetrics ().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5, which truncates to 28.
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * 获取String
     */
    public static String getString(@StringRes int string) {
        return AssistantApp.getApp ().getString (string);
    }


    /**
     * 格式化String
     */
    public static String getFormattedString(@StringRes int string, Object... formatArgs) {
        return AssistantApp.getApp ().getString (string, formatArgs);
    }

}
