/*
 * Static help page opened from settings, showing the use-course title and text through
 * TextPageActivity.
 */
package com.tordabex.home;

import android.app.Activity;
import android.content.Intent;

import com.privacy.vault.R;

/** How to use the app: a static text page opened from the settings. */
public class UseCourseActivity extends TextPageActivity {

    /**
     * Public and without arguments so the system can create the activity.
     */
    public UseCourseActivity() {
        super(R.string.use_course_title, R.string.use_course_content);
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, UseCourseActivity.class));
    }
}
