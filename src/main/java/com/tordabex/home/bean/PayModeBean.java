/*
 * Plain serializable holder of a payment channel's id, display name and selection flag.
 */
package com.tordabex.home.bean;

import java.io.Serializable;

/**
 * A payment channel offered by the backend. id is read as a field and compared with ==.
 */
public class PayModeBean implements Serializable {

    public int id;
    private String paymentName;
    private boolean select;

    public int getId() {
        return id;
    }

    public String getPaymentName() {
        return paymentName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPaymentName(String paymentName) {
        this.paymentName = paymentName;
    }

    /**
     * select feeds the row's selected state in PayModeAdapter, and a change shows only after the
     * row is rebound.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }
}
