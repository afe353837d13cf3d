/*
 * A mutable Serializable pair of version text and download URL, both null until set.
 */
package com.tordabex.bean;

import java.io.Serializable;

/**
 * The version the backend offers and the URL its package is downloaded from.
 */
public class UpdateBean implements Serializable {

    /**
     * Kept as text, so any comparison with the installed version is left to callers.
     */
    private String version;
    private String url;

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
