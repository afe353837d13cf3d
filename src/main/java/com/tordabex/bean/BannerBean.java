/*
 * Holds three private strings, adUrl, imgUrl and linkType, reached only through plain getters and
 * setters that neither check nor transform them. Each is null until set, and the class adds
 * nothing else to ApiResponse.
 */
package com.tordabex.bean;

import com.tordabex.base2.ApiResponse;

public class BannerBean extends ApiResponse {

    private String adUrl;
    private String imgUrl;
    private String linkType;

    public String getAdUrl() {
        return adUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }
}
