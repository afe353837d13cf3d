/*
 * Holds a message string and an int order_num with plain accessors. Unlike DrawListBean, it is not
 * Serializable.
 */
package com.tordabex.bean;

public class DrawResultBean {

    private String message;
    private int order_num;

    public String getMessage() {
        return message;
    }

    public int getOrder_num() {
        return order_num;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOrder_num(int order_num) {
        this.order_num = order_num;
    }
}
