/*
 * Supplies the fixed key string that the backend protocol code shares.
 */
package com.tordabex.home.ad;

/**
 * Keys of the backend protocol.
 */
public class ConfigKeys {

    /**
     * DES key of the request and response bodies; DesUtils also uses it as the CBC IV, so it is exactly 8 bytes.
     */
    public static String getAppKey() {
        return "pv7Kq2Ld";
    }
}
