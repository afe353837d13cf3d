/*
 * Lookup contract for VirtualStorage settings, keyed by package name and user id.
 */
package com.app.lib.interfaces.vs;

/**
 * The VirtualStorage service: per package and user, whether it is on and its path.
 */
public interface VsServiceKey {
    boolean isVirtualStorageEnabled(String packageName, int userId);

    String getVirtualStorage(String packageName, int userId);
}
