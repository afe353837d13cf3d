/*
 * A mutable Serializable pair of network SSID and BSSID strings, with accessors named in the
 * upper-case forms.
 */
package com.tordabex.bean;

import java.io.Serializable;

public class WifiBean implements Serializable {

    private String ssid;
    private String bssid;

    public String getSSID() {
        return ssid;
    }

    public String getBSSID() {
        return bssid;
    }

    public void setSSID(String ssid) {
        this.ssid = ssid;
    }

    public void setBSSID(String bssid) {
        this.bssid = bssid;
    }
}
