/*
 * Pairs an app name with a percentage, both set by the constructor. The percentage is a String, so
 * it is stored and returned as given and is never parsed or range-checked here.
 */
package com.tordabex.bean;

public class RankingBean {
    String appname;
    String percentage;

    public RankingBean(String appname, String percentage) {
        this.appname = appname;
        this.percentage = percentage;
    }

    public String getAppname() {
        return appname;
    }

    public String getPercentage() {
        return percentage;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }
}
