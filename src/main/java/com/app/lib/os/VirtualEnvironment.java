/*
 * Builds the container's file layout under files/virtual: data/<package>, app/<package>/base.apk,
 * and system/ for packages.dat and vs-config.dat. Paths are computed from the current context on
 * each call, and no directory is created here, so writers must create parents first.
 */
package com.app.lib.os;

import com.app.lib.core.env.AppContextHolder;

import java.io.File;

/**
 * The container's directories under the app's files dir.
 */
public class VirtualEnvironment {

    private static File getRoot() {
        return new File(AppContextHolder.get().getContext().getFilesDir(), "virtual");
    }

    private static File getSystemDir() {
        return new File(getRoot(), "system");
    }

    public static File getPackageDataDir(String packageName) {
        return new File(new File(getRoot(), "data"), packageName);
    }

    public static File getPackageApkFile(String packageName) {
        return new File(new File(new File(getRoot(), "app"), packageName), "base.apk");
    }

    public static File getPackageListFile() {
        return new File(getSystemDir(), "packages.dat");
    }

    public static File getVsConfigFile() {
        return new File(getSystemDir(), "vs-config.dat");
    }
}
