/*
 * Holds one entry of InvitePeopleList: the strings uId, hd and nm plus the ints tp, day and gtp.
 * Each field has a plain getter and setter, and all start null or zero.
 */
package com.tordabex.bean;

import com.tordabex.base2.ApiResponse;

public class InvitePeople extends ApiResponse {
    String uId;
    String hd;
    String nm;
    int tp;

    /**
     * getuId and setuId keep the lower-case u after get and set, matching the field name uId
     * exactly as written.
     */
    public String getuId() {
        return uId;
    }

    public String getHd() {
        return hd;
    }

    public String getNm() {
        return nm;
    }

    public int getTp() {
        return tp;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }

    public void setHd(String hd) {
        this.hd = hd;
    }

    public void setNm(String nm) {
        this.nm = nm;
    }

    public void setTp(int tp) {
        this.tp = tp;
    }

    public int getDay() {
        return day;
    }

    public int getGtp() {
        return gtp;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setGtp(int gtp) {
        this.gtp = gtp;
    }

    /**
     * day and gtp are declared after the accessors that use them. Java allows this, and both start
     * at zero until set.
     */
    int day;
    int gtp;
}
