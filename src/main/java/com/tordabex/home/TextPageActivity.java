/*
 * Base for static text screens: a subclass passes a title and a text resource to the constructor.
 * onCreate shows both under a toolbar whose up arrow closes the screen.
 */
package com.tordabex.home;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.tordabex.base.BaseActivity;
import com.privacy.vault.R;

/** A static text page: a title and its text under a toolbar with an up arrow. */
abstract class TextPageActivity extends BaseActivity {
    private final int titleRes;
    private final int contentRes;

    /**
     * Android creates activities through a no-argument constructor, so each subclass needs one
     * that passes its resource ids here.
     */
    TextPageActivity(int titleRes, int contentRes) {
        this.titleRes = titleRes;
        this.contentRes = contentRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_page);
        Toolbar toolbar = findViewById(R.id.page_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // A blank toolbar title avoids showing the activity label; the title is shown in
            // page_title instead.
            getSupportActionBar().setTitle(" ");
        }
        toolbar.setNavigationOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.page_title)).setText(titleRes);
        ((TextView) findViewById(R.id.page_content)).setText(contentRes);
    }
}
