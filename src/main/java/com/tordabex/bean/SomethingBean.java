/*
 * Holds one string x with a getter and setter. It is null until set.
 */
package com.tordabex.bean;

public class SomethingBean {
    String x;

    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }
}
