/*
 * Holds two longs, atm and etm, an int ptp, and the strings cost, symb and unit. Each field has a
 * plain getter and setter that store and return it unchanged.
 */
package com.tordabex.bean;

import com.tordabex.base2.ApiResponse;

public class RechargeResultBean extends ApiResponse {

    /**
     * atm and etm start at zero, so an unset value reads as 0 rather than null.
     */
    private long atm;
    /**
     * cost is a String here, as in RechargeBean, so it is passed along as text and never parsed.
     */
    private String cost;
    private long etm;
    private int ptp;
    private String symb;
    private String unit;

    public long getAtm() {
        return atm;
    }

    public String getCost() {
        return cost;
    }

    public long getEtm() {
        return etm;
    }

    public int getPtp() {
        return ptp;
    }

    public String getSymb() {
        return symb;
    }

    public String getUnit() {
        return unit;
    }

    public void setAtm(long atm) {
        this.atm = atm;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public void setEtm(long etm) {
        this.etm = etm;
    }

    public void setPtp(int ptp) {
        this.ptp = ptp;
    }

    public void setSymb(String symb) {
        this.symb = symb;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
