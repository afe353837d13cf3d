/*
 * Holds four strings, imgUrl, linkType, linkUrl and title, with plain getters and setters and no
 * checks. It carries the same imgUrl and linkType fields as BannerBean, plus linkUrl and title.
 */
package com.tordabex.bean;

import com.tordabex.base2.ApiResponse;

public class PersonBean extends ApiResponse {

    private String imgUrl;
    private String linkType;
    private String linkUrl;
    private String title;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLinkType() {
        return linkType;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
