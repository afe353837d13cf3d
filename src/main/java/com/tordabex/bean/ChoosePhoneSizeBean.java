/*
 * Describes a screen-size option by width, heigh, dpi and density, plus a choosed flag that
 * neither constructor sets, so the flag always starts false.
 */
package com.tordabex.bean;

import com.tordabex.base2.ApiResponse;

public class ChoosePhoneSizeBean extends ApiResponse {
    /**
     * The fields are public and also have accessors, so direct writes bypass the setters. Either
     * way the value is stored unchanged, with no range check.
     */
    public int width;
    public int heigh;
    public int dpi;
    public float density;

    public float getDensity() {
        return density;
    }

    public int getDpi() {
        return dpi;
    }

    public int getHeigh() {
        return heigh;
    }

    public int getWidth() {
        return width;
    }

    public void setDensity(float density) {
        this.density = density;
    }

    public void setDpi(int dpi) {
        this.dpi = dpi;
    }

    public void setHeigh(int heigh) {
        this.heigh = heigh;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    private boolean choosed;

    public boolean isChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }

    public ChoosePhoneSizeBean() {
    }

    /**
     * Sets the four size values and leaves choosed false. The no-argument constructor instead
     * leaves every field at zero or false.
     */
    public ChoosePhoneSizeBean(int width, int heigh, int dpi,float density) {
        this.width = width;
        this.heigh = heigh;
        this.dpi = dpi;
        this.density=density;
    }
}
