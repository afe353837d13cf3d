/*
 * Immutable pair of flags; AppInstaller reports (true, false) before work, (false, true) while
 * installing and (false, false) on success.
 */
package com.tordabex.home.models;

/**
 * Progress of one install: preparing, installing, or (neither) finished.
 */
public class InstallState {

    private final boolean preparing;
    private final boolean installing;

    public InstallState(boolean preparing, boolean installing) {
        this.preparing = preparing;
        this.installing = installing;
    }

    public boolean isPreparing() {
        return preparing;
    }

    public boolean isInstalling() {
        return installing;
    }
}
