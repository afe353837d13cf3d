/*
 * A mutable Serializable user record with plain getters and setters and no validation.
 */
package com.tordabex.bean;

import java.io.Serializable;

/**
 * User info. userId is a decimal number as text, isVip is 1 for a VIP, expireTime is in
 * milliseconds and inv is the number of invited users.
 */
public class UserBean implements Serializable {

    /**
     * Kept as text, so parsing it into a number is left to callers.
     */
    private String userId;
    /**
     * Stored as an int, not a boolean, so values other than 0 and 1 pass through unchecked.
     */
    private int isVip;
    private long expireTime;
    private int inv;

    public String getUserId() {
        return userId;
    }

    public int getIsVip() {
        return isVip;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public int getInv() {
        return inv;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setInv(int inv) {
        this.inv = inv;
    }
}
