/*
 * Enables one launcher alias in the app's own package and disables every other listed alias
 * through PackageManager.
 */
package com.tordabex.home.ad;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Switches the launcher entry: alias com.tordabex.Launcher&lt;index&gt; for index 0..9, or 999 for
 * the default icon. The chosen alias is enabled before the other ten are disabled.
 */
public class LauncherAliasSwitcher {

    /**
     * These are all eleven alias suffixes; the loop disables each one that differs from the chosen
     * index.
     */
    private static final int[] INDEXES = {999, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9};

    public static void switchLauncherIcon(Context context, int index) {
        PackageManager pm = context.getPackageManager();
        // Enabling first means every listed entry is never disabled at the same moment, and
        // DONT_KILL_APP keeps the running process alive. For example, index 3 enables
        // com.tordabex.Launcher3 and disables 999 and 0 to 9 except 3.
        pm.setComponentEnabledSetting(alias(context, index),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        for (int other : INDEXES) {
            if (other != index) {
                pm.setComponentEnabledSetting(alias(context, other),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            }
        }
    }

    private static ComponentName alias(Context context, int index) {
        return new ComponentName(context.getPackageName(), "com.tordabex.Launcher" + index);
    }
}
