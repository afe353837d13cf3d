package com.tordabex.bean;

import com.tordabex.base2.ApiResponse;

/**
 * msg, tit and url are package-private, so classes in com.tordabex.bean can read them without the
 * getters.
 */
public class ShareBean extends ApiResponse {

    String msg;
    String tit;
    String url;

    public String getMsg() {
        return msg;
    }

    public String getTit() {
        return tit;
    }

    public String getUrl() {
        return url;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTit(String tit) {
        this.tit = tit;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
