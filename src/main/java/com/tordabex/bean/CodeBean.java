/*
 * Carries one code string with a getter and setter on top of ApiResponse. The code is null until
 * set.
 */
package com.tordabex.bean;

import com.tordabex.base2.ApiResponse;

public class CodeBean extends ApiResponse {
    String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
