/*
 * Serializable holder of a VIP package's id, display name, price parts, image source and selection
 * flag.
 */
package com.tordabex.home.bean;

import java.io.Serializable;

/**
 * A VIP package offered by the backend. type 5 marks the count-down offer.
 */
public class RechargeItemBean implements Serializable {

    /**
     * Public and without accessors, so code reads and sets type directly.
     */
    public int type;
    private String id;
    private String name;
    /**
     * symbol and cost stay text, and RechargeAdapter joins them for the price, so cost is never
     * parsed here.
     */
    private String symbol;
    private String cost;
    private String imageSrc;
    /**
     * Drives the row highlight in RechargeAdapter, but only after the list is rebound.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getCost() {
        return cost;
    }

    public String getImageSrc() {
        return imageSrc;
    }

    public boolean isSelect() {
        return select;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public void setImageSrc(String imageSrc) {
        this.imageSrc = imageSrc;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
