/*
 * Lets the home grid draw any tile from its loading state, icon and name alone.
 */
package com.tordabex.home.models;

import android.graphics.drawable.Drawable;

/**
 * A tile of the home grid.
 */
public interface BaseAppItem {

    boolean isLoading();

    Drawable getIcon();

    String getName();
}
