/*
 * Response payload that extends ApiResponse with two lists, payment modes and recharge items. Each
 * list has a plain getter and setter and stays null until it is set.
 */
package com.tordabex.home.bean;

import com.tordabex.base2.ApiResponse;

import java.util.List;

public class PaymentBean extends ApiResponse {

    List<PayModeBean> paymentList;
    List<RechargeItemBean> rechargeItem;

    public List<PayModeBean> getPaymentList() {
        return paymentList;
    }

    public List<RechargeItemBean> getRechargeItem() {
        return rechargeItem;
    }

    public void setPaymentList(List<PayModeBean> paymentList) {
        this.paymentList = paymentList;
    }

    public void setRechargeItem(List<RechargeItemBean> rechargeItem) {
        this.rechargeItem = rechargeItem;
    }

}
