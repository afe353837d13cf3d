// Stand-in for the container engine core (a whole app-virtualisation engine, not rebuilt here).
// It keeps a real registry of cloned apps, persisted under the app's files dir: install copies an
// APK and records it, list/query/uninstall answer from the registry, and a launch starts the
// package's launch intent. It runs no APK. All five entry names of the code point here.
package com.app.lib.core.env;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.os.Parcel;

import com.app.lib.helper.PersistenceLayer;
import com.app.lib.helper.utils.FileUtils;
import com.app.lib.os.VirtualEnvironment;
import com.app.lib.os.VUserHandle;
import com.app.remote.RemotePackageInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class AppContextHolder {

    /**
     * App-side setup that the engine runs in the app's main process.
     */
    public interface Initializer {
        void onMainProcess();
    }

    public static class InstallResult {
        public boolean isSuccess;
        public String error;
    }

    /** Replace a clone that is already installed. */
    public static final int INSTALL_REPLACE = 4;

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private static final AppContextHolder INSTANCE = new AppContextHolder();

    private Context context;
    private boolean started;
    private Registry registry;

    public static AppContextHolder get() {
        return INSTANCE;
    }

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public static AppContextHolder containerInstance() {
        return INSTANCE;
    }

    /**
     * Binds the engine to the app; the registry is (re)loaded from disk on next use.
     */
    public synchronized void startup(Context base) {
        context = base;
        started = false;
        registry = null;
    }

    public void initialize(Initializer initializer) {
        initializer.onMainProcess();
    }

    public synchronized boolean isEngineStarted() {
        return started;
    }

    public synchronized void startEngine() {
        registry();
        started = true;
    }

    public void prepareLaunch() {
        if (!isEngineStarted()) {
            startEngine();
        }
    }

    public Context getContext() {
        if (context == null) {
            throw new IllegalStateException("engine not started up");
        }
        Context app = context.getApplicationContext();
        return app != null ? app : context;
    }

    public PackageManager getPackageManager() {
        return getContext().getPackageManager();
    }

    public synchronized InstallResult installPackage(String apkPath, int flags) {
        InstallResult result = new InstallResult();
        if (apkPath == null || !new File(apkPath).isFile()) {
            result.error = "安装包不存在";
            return result;
        }
        PackageManager pm = getPackageManager();
        PackageInfo info = readApk(pm, apkPath, 0);
        if (info == null) {
            result.error = "无法解析安装包";
            return result;
        }
        Clone old = registry().clones.get(info.packageName);
        if (old != null && (flags & INSTALL_REPLACE) == 0) {
            result.error = "应用已安装";
            return result;
        }
        File apk = VirtualEnvironment.getPackageApkFile(info.packageName);
        try {
            if (!apk.getCanonicalPath().equals(new File(apkPath).getCanonicalPath())) {
                FileUtils.copyFile(new File(apkPath), apk);
            }
        } catch (IOException e) {
            result.error = "复制安装包失败：" + e.getMessage();
            return result;
        }
        Clone clone = new Clone();
        clone.packageName = info.packageName;
        clone.label = info.applicationInfo.loadLabel(pm).toString();
        clone.versionName = info.versionName;
        clone.versionCode = info.versionCode;
        clone.apkPath = apk.getPath();
        clone.launcherActivity = findLauncherActivity(pm, info);
        clone.users.add(VUserHandle.USER_OWNER);
        if (old != null) {
            clone.users.addAll(old.users);
        }
        VirtualEnvironment.getPackageDataDir(clone.packageName).mkdirs();
        registry().clones.put(clone.packageName, clone);
        try {
            registry().save();
        } catch (IOException e) {
            result.error = "保存安装记录失败：" + e.getMessage();
            return result;
        }
        result.isSuccess = true;
        return result;
    }

    public synchronized List<RemotePackageInfo> getInstalledApps(int flags) {
        List<RemotePackageInfo> list = new ArrayList<>();
        for (Clone clone : registry().clones.values()) {
            list.add(clone.toRemote());
        }
        return list;
    }

    public List<RemotePackageInfo> getInstalledPackages(int flags) {
        return getInstalledApps(flags);
    }

    /**
     * The record of one clone, or null when it is not installed.
     */
    public synchronized RemotePackageInfo getInstalledAppInfo(String packageName, int flags) {
        Clone clone = registry().clones.get(packageName);
        return clone == null ? null : clone.toRemote();
    }

    /**
     * The clone's package info read from its copied APK, with the recorded label; null when it is
     * not installed for that user.
     */
    public synchronized PackageInfo getClonePackageInfo(String packageName, int flags, int userId) {
        Clone clone = registry().clones.get(packageName);
        if (clone == null || !clone.users.contains(userId)) {
            return null;
        }
        PackageInfo info = readApk(getPackageManager(), clone.apkPath, flags);
        if (info == null) {
            return null;
        }
        info.applicationInfo.dataDir = VirtualEnvironment.getPackageDataDir(packageName).getPath();
        info.applicationInfo.nonLocalizedLabel = clone.label;
        return info;
    }

    public synchronized boolean isPackageInstalledAsUser(int userId, String packageName) {
        Clone clone = registry().clones.get(packageName);
        return clone != null && clone.users.contains(userId);
    }

    public boolean isAppInstalledAsUser(int userId, String packageName) {
        return isPackageInstalledAsUser(userId, packageName);
    }

    public boolean isAppInstalled(int userId, String packageName) {
        return isPackageInstalledAsUser(userId, packageName);
    }

    public synchronized int[] getPackageInstalledUsers(String packageName) {
        Clone clone = registry().clones.get(packageName);
        return clone == null ? new int[0] : clone.userArray();
    }

    /**
     * A clone shows on the home grid when it can be launched.
     */
    public boolean isAppVisible(String packageName) {
        return getLaunchIntent(packageName) != null;
    }

    public synchronized boolean uninstallPackage(String packageName) {
        Clone clone = registry().clones.remove(packageName);
        if (clone == null) {
            return false;
        }
        deleteTree(new File(clone.apkPath).getParentFile());
        deleteTree(VirtualEnvironment.getPackageDataDir(packageName));
        return saveQuietly();
    }

    public boolean uninstallPackage(String packageName, int userId) {
        return uninstallPackageAsUser(packageName, userId);
    }

    /**
     * Removes the clone for one user; with no user left it is removed altogether.
     */
    public synchronized boolean uninstallPackageAsUser(String packageName, int userId) {
        Clone clone = registry().clones.get(packageName);
        if (clone == null || !clone.users.remove(userId)) {
            return false;
        }
        return clone.users.isEmpty() ? uninstallPackage(packageName) : saveQuietly();
    }

    /**
     * The APK to (re)install the clone from: the device's own copy of the package when the device
     * has it, else the clone's copied APK.
     */
    public synchronized String getApkPath(String packageName) {
        PackageInfo device = devicePackage(packageName);
        if (device != null && device.applicationInfo != null && device.applicationInfo.sourceDir != null) {
            return device.applicationInfo.sourceDir;
        }
        Clone clone = registry().clones.get(packageName);
        return clone == null ? null : clone.apkPath;
    }

    /**
     * True when the device has a newer version of a cloned package.
     */
    public synchronized boolean needsUpdate(String packageName) {
        Clone clone = registry().clones.get(packageName);
        PackageInfo device = devicePackage(packageName);
        return clone != null && device != null && device.versionCode > clone.versionCode;
    }

    /**
     * True when the APK brings native code for 32-bit ABIs only.
     */
    public boolean is32BitApk(String apkPath) {
        if (apkPath == null) {
            return false;
        }
        Set<String> abis = new HashSet<>();
        try (ZipFile zip = new ZipFile(apkPath)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String[] parts = entries.nextElement().getName().split("/");
                if (parts.length == 3 && parts[0].equals("lib")) {
                    abis.add(parts[1]);
                }
            }
        } catch (IOException e) {
            return false;
        }
        boolean has32 = abis.contains("armeabi") || abis.contains("armeabi-v7a") || abis.contains("x86");
        boolean has64 = abis.contains("arm64-v8a") || abis.contains("x86_64");
        return has32 && !has64;
    }

    /**
     * The plug-in app that hosts 32-bit clones.
     */
    public String getExtensionPackageName() {
        return getContext().getPackageName() + ".ext32";
    }

    public boolean isExtensionInstalled() {
        return devicePackage(getExtensionPackageName()) != null;
    }

    public boolean isExtensionReady() {
        return isExtensionInstalled();
    }

    /**
     * The stand-in runs no APK in any process, so a 32-bit clone starts like any other.
     */
    public void launchViaExtension(String packageName) {
        launchApp(packageName, VUserHandle.USER_OWNER);
    }

    /**
     * The device's gids for the package when it has the package, else none.
     */
    public int[] getPackageGids(String packageName) {
        try {
            int[] gids = getPackageManager().getPackageGids(packageName);
            return gids == null ? new int[0] : gids;
        } catch (PackageManager.NameNotFoundException e) {
            return new int[0];
        }
    }

    /**
     * The device's launch intent for the package when it knows the package, else an explicit
     * intent for the launcher activity recorded from the clone's APK; null when not cloned or
     * without a launcher activity.
     */
    private synchronized Intent getLaunchIntent(String packageName) {
        Clone clone = registry().clones.get(packageName);
        if (clone == null) {
            return null;
        }
        Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            if (clone.launcherActivity == null) {
                return null;
            }
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(packageName, clone.launcherActivity);
        }
        return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * One copy serves all users, so the user picks nothing here.
     */
    public boolean launchApp(String packageName, int userId) {
        prepareLaunch();
        Intent intent = getLaunchIntent(packageName);
        if (intent == null) {
            return false;
        }
        try {
            getContext().startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }

    /**
     * The package info of an APK file, its application info pointing at that file (so that its label
     * and manifest can be read).
     */
    private static PackageInfo readApk(PackageManager pm, String apkPath, int flags) {
        PackageInfo info = pm.getPackageArchiveInfo(apkPath, flags);
        if (info != null) {
            info.applicationInfo.sourceDir = apkPath;
            info.applicationInfo.publicSourceDir = apkPath;
        }
        return info;
    }

    private PackageInfo devicePackage(String packageName) {
        try {
            return getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The activity (or alias) whose intent filter has MAIN + LAUNCHER, read from the APK's manifest.
     */
    private static String findLauncherActivity(PackageManager pm, PackageInfo info) {
        String activity = null;
        boolean main = false;
        boolean launcher = false;
        try {
            XmlResourceParser parser = pm.getResourcesForApplication(info.applicationInfo).getAssets()
                    .openXmlResourceParser("AndroidManifest.xml");
            try {
                for (int type = parser.next(); type != XmlResourceParser.END_DOCUMENT; type = parser.next()) {
                    String tag = parser.getName();
                    if (type == XmlResourceParser.START_TAG) {
                        String name = parser.getAttributeValue(ANDROID_NS, "name");
                        if (tag.equals("activity") || tag.equals("activity-alias")) {
                            activity = name;
                        } else if (tag.equals("intent-filter")) {
                            main = false;
                            launcher = false;
                        } else if (tag.equals("action")) {
                            main |= Intent.ACTION_MAIN.equals(name);
                        } else if (tag.equals("category")) {
                            launcher |= Intent.CATEGORY_LAUNCHER.equals(name);
                        }
                    } else if (type == XmlResourceParser.END_TAG) {
                        if (tag.equals("intent-filter") && main && launcher && activity != null) {
                            if (activity.startsWith(".")) {
                                return info.packageName + activity;
                            }
                            return activity.contains(".") ? activity : info.packageName + "." + activity;
                        } else if (tag.equals("activity") || tag.equals("activity-alias")) {
                            activity = null;
                        }
                    }
                }
            } finally {
                parser.close();
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    private static void deleteTree(File file) {
        File[] children = file == null ? null : file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        if (file != null) {
            file.delete();
        }
    }

    private boolean saveQuietly() {
        try {
            registry().save();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private Registry registry() {
        if (registry == null) {
            Registry loaded = new Registry();
            loaded.read();
            registry = loaded;
        }
        return registry;
    }

    private static class Clone {
        String packageName;
        String label;
        String versionName;
        int versionCode;
        String apkPath;
        String launcherActivity;
        final SortedSet<Integer> users = new TreeSet<>();

        int[] userArray() {
            int[] array = new int[users.size()];
            int i = 0;
            for (int user : users) {
                array[i++] = user;
            }
            return array;
        }

        RemotePackageInfo toRemote() {
            RemotePackageInfo info = new RemotePackageInfo(packageName, packageName,
                    VirtualEnvironment.getPackageDataDir(packageName).getPath(), true, true,
                    users.first(), null, null);
            info.apkPath = apkPath;
            return info;
        }
    }

    /**
     * The registry file: magic "vpk", version 1, count, then one record per clone.
     */
    private static class Registry extends PersistenceLayer {
        private static final char[] MAGIC = {'v', 'p', 'k'};
        final Map<String, Clone> clones = new LinkedHashMap<>();

        Registry() {
            super(VirtualEnvironment.getPackageListFile());
        }

        @Override
        public int getCurrentVersion() {
            return 1;
        }

        @Override
        public void writeMagic(Parcel out) {
            out.writeCharArray(MAGIC);
        }

        @Override
        public boolean verifyMagic(Parcel in) {
            return Arrays.equals(in.createCharArray(), MAGIC);
        }

        @Override
        public void writePersistenceData(Parcel out) {
            out.writeInt(clones.size());
            for (Clone clone : clones.values()) {
                out.writeString(clone.packageName);
                out.writeString(clone.label);
                out.writeString(clone.versionName);
                out.writeInt(clone.versionCode);
                out.writeString(clone.apkPath);
                out.writeString(clone.launcherActivity);
                out.writeIntArray(clone.userArray());
            }
        }

        @Override
        public void readPersistenceData(Parcel in) {
            for (int i = in.readInt(); i > 0; i--) {
                Clone clone = new Clone();
                clone.packageName = in.readString();
                clone.label = in.readString();
                clone.versionName = in.readString();
                clone.versionCode = in.readInt();
                clone.apkPath = in.readString();
                clone.launcherActivity = in.readString();
                for (int user : in.createIntArray()) {
                    clone.users.add(user);
                }
                clones.put(clone.packageName, clone);
            }
        }

        @Override
        public void onFileDamaged() {
            clones.clear();
        }
    }
}
