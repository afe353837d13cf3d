/*
 * Pairs an int value with a title string. The only constructor sets both, and the setters can
 * change either one later.
 */
package com.tordabex.bean;

public class CallVoiceBean {
    /**
     * Kept as a raw int. Nothing here checks it, so a zero or out-of-range value passes through
     * unchanged.
     */
    int callVoiceResourse;
    String callVoiceTitle;

    public CallVoiceBean(int callVoiceResourse, String callVoiceTitle) {
        this.callVoiceResourse = callVoiceResourse;
        this.callVoiceTitle = callVoiceTitle;
    }

    public int getCallVoiceResourse() {
        return callVoiceResourse;
    }

    public String getCallVoiceTitle() {
        return callVoiceTitle;
    }

    public void setCallVoiceResourse(int callVoiceResourse) {
        this.callVoiceResourse = callVoiceResourse;
    }

    public void setCallVoiceTitle(String callVoiceTitle) {
        this.callVoiceTitle = callVoiceTitle;
    }
}
