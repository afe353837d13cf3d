/*
 * Wraps a public list of DrawMessageBean that can be reached directly or through the accessors.
 * setList keeps the given reference.
 */
package com.tordabex.bean;

import java.util.List;

public class DrawUserBean {

    public List<DrawMessageBean> getList() {
        return list;
    }

    public void setList(List<DrawMessageBean> list) {
        this.list = list;
    }

    public List<DrawMessageBean> list;
}
