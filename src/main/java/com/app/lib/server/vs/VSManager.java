/*
 * Keeps one process-wide table of VirtualStorage settings, keyed by user id and then package name,
 * and loads it from disk once when the singleton is built. Each query first checks the user with
 * PackageInstaller, then locks the table and fetches the package's VSConfig. On first access it
 * creates an enabled default entry. VSConfigParcelable reads and writes the same SparseArray
 * through getConfigs().
 */
package com.app.lib.server.vs;

import android.util.SparseArray;

import com.app.lib.interfaces.vs.VsServiceKey;
import com.app.lib.server.pm.PackageInstaller;

import java.util.HashMap;

/**
 * 按用户和包名管理 VirtualStorage 配置。
 */
public class VSManager implements VsServiceKey {
    private static final VSManager INSTANCE = new VSManager();
    private final VSConfigParcelable parcelable = new VSConfigParcelable(this);
    private final SparseArray<HashMap<String, VSConfig>> configs = new SparseArray<>();

    private VSManager() {
        // Runs after the field initializers, so configs already exists when persisted data is read
        // into it.
        parcelable.read();
    }

    /**
     * Throws IllegalStateException for a user id PackageInstaller does not know; callers run it
     * before taking the lock.
     */
    private void checkUserId(int userId) {
        if (!PackageInstaller.get().exists(userId)) {
            throw new IllegalStateException("Invalid userId " + userId);
        }
    }

    public static VSManager getInstance() {
        return INSTANCE;
    }

    /**
     * Not synchronized itself, so callers must hold the configs lock. Missing entries are created
     * in memory only, with enabled true. Example: a first lookup of package a for user 0 leaves
     * configs holding user 0 mapped to {a: enabled config}.
     */
    private VSConfig getOrCreateConfig(String packageName, int userId) {
        HashMap<String, VSConfig> map = configs.get(userId);
        if (map == null) {
            map = new HashMap<>();
            configs.put(userId, map);
        }
        VSConfig config = map.get(packageName);
        if (config == null) {
            config = new VSConfig();
            config.enabled = true;
            map.put(packageName, config);
        }
        return config;
    }

    @Override
    public boolean isVirtualStorageEnabled(String packageName, int userId) {
        checkUserId(userId);
        synchronized (configs) {
            VSConfig config = getOrCreateConfig(packageName, userId);
            return config.enabled;
        }
    }

    @Override
    public String getVirtualStorage(String packageName, int userId) {
        checkUserId(userId);
        synchronized (configs) {
            VSConfig config = getOrCreateConfig(packageName, userId);
            return config.vsPath;
        }
    }

    SparseArray<HashMap<String, VSConfig>> getConfigs() {
        return configs;
    }
}
