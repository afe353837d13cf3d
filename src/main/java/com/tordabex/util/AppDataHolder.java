/*
 * Lazily creates and hands out one shared AppDataInfoBean. Because the getter is synchronized,
 * concurrent first calls still create only one instance.
 */
package com.tordabex.util;

import com.tordabex.bean.AppDataInfoBean;

/**
 * AppDataInfo数据单例类
 */
public class AppDataHolder {

    private static AppDataInfoBean appDataInfo;

    public static synchronized AppDataInfoBean getAppDataInfo() {
        if (appDataInfo == null) {
            appDataInfo = new AppDataInfoBean ();
        }
        return appDataInfo;
    }
}
