// Stand-in for the container engine's package manager: answers a clone's package and application
// info from the engine registry (com.app.lib.core.env.AppContextHolder), read from its copied APK.
package com.app.lib.c.pm;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.app.lib.core.env.AppContextHolder;

public class VirtualPackageManager {
    private static final VirtualPackageManager INSTANCE = new VirtualPackageManager();

    public static VirtualPackageManager get() {
        return INSTANCE;
    }

    public PackageInfo getPackageInfo(String packageName, int flags, int userId) {
        return AppContextHolder.get().getClonePackageInfo(packageName, flags, userId);
    }

    public ApplicationInfo getApplicationInfo(String packageName, int flags, int userId) {
        PackageInfo info = getPackageInfo(packageName, flags, userId);
        return info == null ? null : info.applicationInfo;
    }
}
