/*
 * Pairs a Content string with an int level. setContent assigns the capitalised field directly,
 * because the parameter name differs from it in case.
 */
package com.tordabex.bean;

public class BackListBean {
    String Content;
    int level;

    public String getContent() {
        return Content;
    }

    public int getLevel() {
        return level;
    }

    public void setContent(String content) {
        Content = content;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
