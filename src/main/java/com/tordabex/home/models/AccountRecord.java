/*
 * Holds one app's package, label, icon and flags for the tile list, either empty or filled from
 * the engine's package info.
 */
package com.tordabex.home.models;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.app.remote.RemotePackageInfo;

/**
 * A cloned app (or a placeholder tile for one): package, label, icon and APK path.
 */
public class AccountRecord implements BaseAppItem {

    /**
     * The fields are public and set directly by callers; the info constructor fills only
     * packageName, name and icon and leaves path and all flags at their defaults.
     */
    public String packageName;
    public String name;
    public String path;
    public Drawable icon;
    public boolean launchFlag;
    public boolean installFlag;
    public boolean isNew;

    /**
     * Leaves every field null or false.
     */
    public AccountRecord() {
    }

    /**
     * Label and icon come from the clone's application info; without it the package name and the
     * default icon stand in.
     */
    public AccountRecord(Context context, RemotePackageInfo info) {
        packageName = info.packageName;
        PackageManager pm = context.getPackageManager();
        ApplicationInfo appInfo = info.getApplicationInfo(0);
        if (appInfo != null) {
            // The label and icon are loaded through the host PackageManager.
            name = appInfo.loadLabel(pm).toString();
            icon = appInfo.loadIcon(pm);
        } else {
            name = packageName;
            icon = pm.getDefaultActivityIcon();
        }
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public boolean isLoading() {
        // Records are never in a loading state.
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
