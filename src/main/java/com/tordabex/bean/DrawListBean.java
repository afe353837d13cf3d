/*
 * A Serializable pair of an int order_num and a name. It serves as the element type of
 * DrawPlateSettingBean's list, and neither field is checked.
 */
package com.tordabex.bean;

import java.io.Serializable;

public class DrawListBean implements Serializable {

    private int order_num;
    private String name;

    public int getOrder_num() {
        return order_num;
    }

    public String getName() {
        return name;
    }

    public void setOrder_num(int order_num) {
        this.order_num = order_num;
    }

    public void setName(String name) {
        this.name = name;
    }
}
