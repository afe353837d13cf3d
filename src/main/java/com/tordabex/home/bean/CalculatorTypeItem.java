/*
 * Serializable holder that pairs an icon resource id with a selection flag starting at false; both
 * fields are public and are also exposed through getters and setters.
 */
package com.tordabex.home.bean;

public class CalculatorTypeItem implements java.io.Serializable {


    public CalculatorTypeItem(int iconId) {
        this.iconId = iconId;
    }

    public int iconId;
    public boolean isSelect = false;

    public int getIconId() {
        return iconId;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
