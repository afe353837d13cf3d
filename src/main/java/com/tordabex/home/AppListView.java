/*
 * Page contract: AppLoader hands its finished app list to setAppInfos on the main thread.
 */
package com.tordabex.home;

import com.tordabex.home.models.CloneAppInfo;

import java.util.List;

/**
 * A page that shows apps and receives the clonable-app catalog from AppLoader.
 */
public interface AppListView {

    void refresh();

    void setAppInfos(List<CloneAppInfo> appInfos);
}
