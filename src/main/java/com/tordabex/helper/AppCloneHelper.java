/*
 * Launches InstallerActivity with the chosen apps passed as a Parcelable list extra.
 */
package com.tordabex.helper;

import android.app.Activity;
import android.content.Intent;

import com.tordabex.home.InstallerActivity;
import com.tordabex.home.models.AppInfoLite;

import java.util.ArrayList;

public class AppCloneHelper {

    /**
     * Opens the install screen for the picked apps.
     */
    public static void installApps(Activity activity, ArrayList<AppInfoLite> apps) {
        Intent intent = new Intent(activity, InstallerActivity.class);
        // The receiving screen must read the list under this same key.
        intent.putParcelableArrayListExtra("extra.app_info_list", apps);
        activity.startActivity(intent);
    }
}
