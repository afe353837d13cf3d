/*
 * Holds two strings, body and oId, with plain getters and setters. Both stay null until set, and
 * the class adds nothing else to what ApiResponse declares.
 */
package com.tordabex.bean;

import com.tordabex.base2.ApiResponse;

public class AliPayBean extends ApiResponse {
    String body;
    String oId;

    public String getBody() {
        return body;
    }

    public String getoId() {
        return oId;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setoId(String oId) {
        this.oId = oId;
    }
}
