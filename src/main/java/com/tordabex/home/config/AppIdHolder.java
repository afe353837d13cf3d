/*
 * Holds the WeChat app id as a mutable static string.
 */
package com.tordabex.home.config;

public class AppIdHolder {

    /**
     * WeChat app id; the backend config's wechatId replaces it once fetched.
     */
    public static String APP_ID = "YOUR_WECHAT_APP_ID";
}
