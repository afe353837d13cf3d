/*
 * Builds the list of apps the picker can clone on a background thread and hands it to an
 * AppListView on the main thread. load picks one of two sources depending on whether selectFrom is
 * null. Both sources pass each PackageInfo through create. create marks the entry either as an app
 * to launch or as an archive to install.
 */
package com.tordabex.home;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.tordabex.home.models.CloneAppInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Loads the clonable apps off the main thread: the launcher apps installed on the device (this
 * app left out), or the APK files in selectFrom when it is given. The list reaches the view on
 * the main thread.
 */
public class AppLoader {

    private final Activity activity;
    private final AppListView view;
    /**
     * Directory whose .apk files are listed; null selects the device's launcher apps instead.
     */
    private final File selectFrom;

    public AppLoader(Activity activity, AppListView view, File selectFrom) {
        this.activity = activity;
        this.view = view;
        this.selectFrom = selectFrom;
    }

    /**
     * Every call starts its own thread and nothing cancels it, so a result can arrive after the
     * page's view is gone. The view has to tolerate that; ListAppFragment checks getView.
     */
    public void load() {
        new Thread(() -> {
            List<CloneAppInfo> infos = selectFrom == null ? loadInstalledApps() : loadApkFiles();
            // The result is posted to the UI thread because the view's widgets may only be touched
            // there.
            activity.runOnUiThread(() -> view.setAppInfos(infos));
        }, "AppLoader").start();
    }

    private List<CloneAppInfo> loadInstalledApps() {
        PackageManager pm = activity.getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // The set drops a package that has several launcher activities and keeps the order the
        // query returned.
        Set<String> packages = new LinkedHashSet<>();
        for (ResolveInfo resolveInfo : pm.queryIntentActivities(launcher, 0)) {
            packages.add(resolveInfo.activityInfo.packageName);
        }
        // Removing the app's own package keeps it out of the list it offers for cloning.
        packages.remove(activity.getPackageName());
        List<CloneAppInfo> infos = new ArrayList<>();
        for (String packageName : packages) {
            try {
                PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
                // For an installed app, the path is the sourceDir of its installed APK.
                infos.add(create(pm, packageInfo, packageInfo.applicationInfo.sourceDir, true));
            } catch (PackageManager.NameNotFoundException ignored) {
                // uninstalled while loading
            }
        }
        return infos;
    }

    private List<CloneAppInfo> loadApkFiles() {
        PackageManager pm = activity.getPackageManager();
        List<CloneAppInfo> infos = new ArrayList<>();
        // The suffix test ignores case, so both a.apk and B.APK match. listFiles gives null when
        // selectFrom is not a listable directory, and that case returns an empty list.
        File[] files = selectFrom.listFiles((dir, name) -> name.toLowerCase().endsWith(".apk"));
        if (files == null) {
            return infos;
        }
        for (File file : files) {
            String path = file.getAbsolutePath();
            PackageInfo packageInfo = pm.getPackageArchiveInfo(path, 0);
            // A file that cannot be parsed as a package yields null and is skipped rather than
            // failing the whole load.
            if (packageInfo == null || packageInfo.applicationInfo == null) {
                continue;
            }
            // An archive's info carries no install location, so both source paths are pointed at
            // the file. loadLabel in create then reads the label from the resources there.
            packageInfo.applicationInfo.sourceDir = path;
            packageInfo.applicationInfo.publicSourceDir = path;
            infos.add(create(pm, packageInfo, path, false));
        }
        return infos;
    }

    /**
     * launchFlag marks an app installed on the device; installFlag an APK file that is only
     * installed into the container.
     */
    private static CloneAppInfo create(PackageManager pm, PackageInfo packageInfo, String path, boolean installed) {
        ApplicationInfo appInfo = packageInfo.applicationInfo;
        CloneAppInfo info = new CloneAppInfo();
        info.packageName = packageInfo.packageName;
        info.path = path;
        info.appName = appInfo.loadLabel(pm).toString();
        info.version = packageInfo.versionName;
        info.launchFlag = installed;
        // Exactly one of the two flags is true for every entry, since both come from the same
        // boolean.
        info.installFlag = !installed;
        return info;
    }
}
