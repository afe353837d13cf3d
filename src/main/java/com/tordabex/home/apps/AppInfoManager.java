/*
 * A single shared lookup that turns the engine's package info into an AccountRecord.
 */
package com.tordabex.home.apps;

import com.app.lib.core.env.AppContextHolder;
import com.app.remote.RemotePackageInfo;
import com.tordabex.AssistantApp;
import com.tordabex.home.models.AccountRecord;

/**
 * Looks up a cloned app in the engine by package name.
 */
public class AppInfoManager {

    private static final AppInfoManager INSTANCE = new AppInfoManager();

    public static AppInfoManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns null when the package is not cloned.
     */
    public AccountRecord getAppInfo(String packageName) {
        // A null package name returns null without querying the engine.
        RemotePackageInfo info = packageName == null ? null : AppContextHolder.get().getInstalledAppInfo(packageName, 0);
        // The record is built with the application context, so it keeps no screen alive.
        return info == null ? null : new AccountRecord(AssistantApp.getApp(), info);
    }
}
