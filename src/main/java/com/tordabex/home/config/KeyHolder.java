/*
 * Holds the one-click sign-in key as a fixed constant.
 */
package com.tordabex.home.config;

public class KeyHolder {

    /**
     * Key of the one-click sign-in SDK.
     */
    public static final String secretKey = "YOUR_ONE_KEY_LOGIN_SECRET";
}
