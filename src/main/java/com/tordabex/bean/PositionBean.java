/*
 * Holds six strings: latitude and longitude, plus t, t1, w and w1. Each has a plain getter and
 * setter and is null until set.
 */
package com.tordabex.bean;

public class PositionBean {
    /**
     * The coordinates are kept as text, so any numeric use needs parsing by the caller. A
     * malformed value is stored without complaint.
     */
    String latitude;
    String longitude;

    String t;
    String t1;

    String w;
    String w1;

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getT() {
        return t;
    }

    public String getT1() {
        return t1;
    }

    public String getW() {
        return w;
    }

    public String getW1() {
        return w1;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setT(String t) {
        this.t = t;
    }

    public void setT1(String t1) {
        this.t1 = t1;
    }

    public void setW(String w) {
        this.w = w;
    }

    public void setW1(String w1) {
        this.w1 = w1;
    }
}
