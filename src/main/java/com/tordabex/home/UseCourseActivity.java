package com.tordabex.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.tordabex.base.BaseActivity;
import com.privacy.vault.R;

/** How to use the app: a static text page opened from the settings. */
public class UseCourseActivity extends BaseActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, UseCourseActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_page);
        Toolbar toolbar = findViewById(R.id.page_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(" ");
        }
        toolbar.setNavigationOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.page_title)).setText(R.string.use_course_title);
        ((TextView) findViewById(R.id.page_content)).setText(R.string.use_course_content);
    }
}
