/*
 * Starts the engine in the main process only when consent is already recorded and the engine is
 * not yet running.
 */
package com.tordabex.core;

import android.app.Application;
import android.preference.PreferenceManager;

import com.app.lib.core.env.AppContextHolder;

/**
 * The app's part of the engine start, run by the engine in the main process. Once the user has
 * agreed to the privacy terms the engine starts with the app, so screens restored without
 * SplashActivity find it running; before that SplashActivity starts it after the consent.
 */
public class CoreInitializer implements AppContextHolder.Initializer {

    private final Application app;
    private final AppContextHolder core;

    public CoreInitializer(Application app, AppContextHolder core) {
        this.app = app;
        this.core = core;
    }

    @Override
    public void onMainProcess() {
        // The preference defaults to true, so an install that never stored it counts as consent
        // still pending, and the engine is not started here.
        boolean consentPending = PreferenceManager.getDefaultSharedPreferences(app).getBoolean("save_use_argee_data", true);
        if (!consentPending && !core.isEngineStarted()) {
            core.startEngine();
        }
    }
}
