/*
 * A tile with a settable icon and name that is never in a loading state.
 */
package com.tordabex.home.models;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.privacy.vault.R;

/**
 * A fixed action tile. It starts as the invisible-mode tile (name vip_use).
 */
public class ActionItem implements BaseAppItem {

    private Drawable icon;
    private String name;

    public ActionItem(Context context) {
        // The resources are read once at construction; setIcon and setName replace them to turn
        // the tile into another action.
        icon = context.getResources().getDrawable(R.drawable.first_icon);
        name = context.getString(R.string.vip_use);
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean isLoading() {
        // The tile never shows a loading state.
        return false;
    }

    @Override
    public Drawable getIcon() {
        return icon;
    }

    @Override
    public String getName() {
        return name;
    }
}
