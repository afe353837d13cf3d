/*
 * Keeps one process-wide static list of open activities so they can all be closed at once. Each
 * activity joins through addActivity and leaves through removeActivity. finishAll finishes every
 * listed activity and empties the list.
 */
package com.tordabex.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;

/**
 * ActivityStack
 */
public class ActivityStack {

    /**
     * Shared static list with no locking. It holds strong references until removeActivity or
     * finishAll drops them.
     */
    public static List<Activity> activities = new ArrayList<>();

    /**
     * 添加Activity到堆栈
     */
    public static void addActivity(Activity activity) {
        if (activity != null) {

            Resources resources = activity.getResources ();

            // Every add applies a freshly defaulted Configuration to the activity's resources.
            // This runs even when the activity is already in the list.
            Configuration config = new Configuration ();

            config.setToDefaults ();

            resources.updateConfiguration (config, resources.getDisplayMetrics ());


            // The contains check keeps the list free of duplicates, so adding the same activity
            // twice stores it once.
            if (!activities.contains (activity)) {
                activities.add (activity);
            }

        }
    }

    /**
     * 结束所有Activity
     */
    public static void finishAll() {
        for (Activity activity : activities) {
            if (!activity.isFinishing ()) {
                activity.finish ();
            }
        }
        activities.clear ();
    }

    /**
     * 从堆栈移除activity
     */
    public static void removeActivity(Activity activity) {
        if (activity != null && activities.contains (activity)) {
            activities.remove (activity);
        }
    }


}
