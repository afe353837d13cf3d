/*
 * A mutable Serializable holder of two token strings and an int, filled through setters and never
 * validated.
 */
package com.tordabex.bean;

import java.io.Serializable;

/**
 * Login token, parsed from the login answer and stored as a whole. am stays 0 until set.
 */
public class TokenBean implements Serializable {

    /**
     * Both strings are null until set, and the getters return them as stored.
     */
    private String accessToken;
    private String tokenType;
    private int am;

    public String getAccessToken() {
        return accessToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public int getAm() {
        return am;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public void setAm(int am) {
        this.am = am;
    }
}
