package com.tordabex.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.tordabex.base.BaseActivity;
import com.privacy.vault.R;

/** The VIP service agreement (fees and activation terms) as a static text page. */
public class VipProtocolActivity extends BaseActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, VipProtocolActivity.class));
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
        ((TextView) findViewById(R.id.page_title)).setText(R.string.vip_protocol_title);
        ((TextView) findViewById(R.id.page_content)).setText(R.string.vip_protocol_content);
    }
}
