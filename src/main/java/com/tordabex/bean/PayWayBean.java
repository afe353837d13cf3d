/*
 * Describes one payment option with two int ids, an int OpenPayType, a PaymentCode, a ChannelName
 * and an isSelect flag. RechargeListBean carries a list of these in its pays field. The
 * capitalised fields are set without this.
 */
package com.tordabex.bean;

public class PayWayBean {

    /**
     * Starts false and is changed only through setSelect. Nothing here clears the other entries,
     * so keeping a single selected option across a list is up to whoever calls setSelect.
     */
    boolean isSelect = false;
    int OpenPayType;
    int PaymentId;
    int PaymentChannelId;
    String PaymentCode;
    String ChannelName;

    public String getChannelName() {
        return ChannelName;
    }

    public int getOpenPayType() {
        return OpenPayType;
    }

    public int getPaymentChannelId() {
        return PaymentChannelId;
    }

    public String getPaymentCode() {
        return PaymentCode;
    }

    public int getPaymentId() {
        return PaymentId;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setChannelName(String channelName) {
        ChannelName = channelName;
    }

    public void setOpenPayType(int openPayType) {
        OpenPayType = openPayType;
    }

    public void setPaymentChannelId(int paymentChannelId) {
        PaymentChannelId = paymentChannelId;
    }

    public void setPaymentCode(String paymentCode) {
        PaymentCode = paymentCode;
    }

    public void setPaymentId(int paymentId) {
        PaymentId = paymentId;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
