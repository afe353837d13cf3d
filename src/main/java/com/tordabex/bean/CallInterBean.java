/*
 * Pairs a Drawable with a title string. The only constructor takes both values, so every instance
 * starts with both given, even if they are null, and the setters can replace either one later.
 */
package com.tordabex.bean;

import android.graphics.drawable.Drawable;

public class CallInterBean {
    Drawable inter;
    String interTitle;

    public CallInterBean(Drawable inter, String interTitle) {
        this.inter = inter;
        this.interTitle = interTitle;
    }

    public Drawable getInter() {
        return inter;
    }

    public String getInterTitle() {
        return interTitle;
    }

    public void setInter(Drawable inter) {
        this.inter = inter;
    }

    public void setInterTitle(String interTitle) {
        this.interTitle = interTitle;
    }
}
