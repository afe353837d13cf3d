/*
 * Pairs an AccountRecord with the container user id it is installed for, and forwards the tile's
 * loading state, icon and name straight to that record.
 */
package com.tordabex.home.models;

import android.graphics.drawable.Drawable;

/**
 * A cloned app installed for another container user.
 */
public class AppUserItem implements BaseAppItem {

    public AccountRecord appInfo;
    public int userId;
    public boolean isNew;

    public AppUserItem(AccountRecord appInfo, int userId) {
        this.appInfo = appInfo;
        this.userId = userId;
    }

    @Override
    public boolean isLoading() {
        return appInfo.isLoading();
    }

    @Override
    public Drawable getIcon() {
        return appInfo.getIcon();
    }

    @Override
    public String getName() {
        return appInfo.getName();
    }
}
