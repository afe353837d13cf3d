/*
 * A Serializable holder of two ints, count and limit, and a list of DrawListBean entries. Because
 * those elements are Serializable too, the whole object serializes as long as the list
 * implementation does. setList keeps the given reference, so later changes to that list show
 * through getList.
 */
package com.tordabex.bean;

import java.io.Serializable;
import java.util.List;

public class DrawPlateSettingBean implements Serializable {

    private int count;
    private int limit;
    private List<DrawListBean> list;

    public int getCount() {
        return count;
    }

    public int getLimit() {
        return limit;
    }

    public List<DrawListBean> getList() {
        return list;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setList(List<DrawListBean> list) {
        this.list = list;
    }
}
