// Stand-in for the container engine's user registry: the owner user always exists, other users
// while a clone is installed for them (engine registry in com.app.lib.core.env.AppContextHolder).
package com.app.lib.server.pm;

import com.app.lib.core.env.AppContextHolder;
import com.app.lib.os.VUserHandle;
import com.app.remote.RemotePackageInfo;

public class PackageInstaller {
    private static final PackageInstaller INSTANCE = new PackageInstaller();

    public static PackageInstaller get() {
        return INSTANCE;
    }

    public boolean exists(int userId) {
        if (userId == VUserHandle.USER_OWNER) {
            return true;
        }
        AppContextHolder core = AppContextHolder.get();
        for (RemotePackageInfo info : core.getInstalledApps(0)) {
            if (core.isPackageInstalledAsUser(userId, info.packageName)) {
                return true;
            }
        }
        return false;
    }
}
