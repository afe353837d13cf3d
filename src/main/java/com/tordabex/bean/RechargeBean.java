/*
 * Describes one recharge entry with ten strings, cost, days, drk, id, nm, rk, rk2, symb, ty and
 * unit, plus an isSelect flag. RechargeListBean carries a list of these, and every accessor stores
 * or returns its value unchanged.
 */
package com.tordabex.bean;

import com.tordabex.base2.ApiResponse;

public class RechargeBean extends ApiResponse {

    /**
     * Numeric-looking values such as cost and days are Strings. Arithmetic or sorting on them
     * needs parsing outside this class, and a non-numeric value is kept as given.
     */
    private String cost;
    private String days;
    private String drk;
    private String id;
    private String nm;
    private String rk;
    private String rk2;
    private String symb;
    private String ty;
    private String unit;
    /**
     * Starts false and is changed only through setSelect. Nothing here ensures that just one entry
     * in a list is selected.
     */
    private boolean isSelect = false;

    public String getCost() {
        return cost;
    }

    public String getDays() {
        return days;
    }

    public String getDrk() {
        return drk;
    }

    public String getId() {
        return id;
    }

    public String getNm() {
        return nm;
    }


    public String getRk() {
        return rk;
    }

    public String getRk2() {
        return rk2;
    }

    public String getSymb() {
        return symb;
    }

    public String getTy() {
        return ty;
    }

    public String getUnit() {
        return unit;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public void setDrk(String drk) {
        this.drk = drk;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNm(String nm) {
        this.nm = nm;
    }



    public void setRk(String rk) {
        this.rk = rk;
    }

    public void setRk2(String rk2) {
        this.rk2 = rk2;
    }

    /**
     * Assigns isSelect without this, because the parameter is named select and cannot shadow the
     * field.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSymb(String symb) {
        this.symb = symb;
    }

    public void setTy(String ty) {
        this.ty = ty;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
