/*
 * App-selection screen, started for result, with a toolbar and a view pager whose pages come from
 * FilePagerAdapter. onCreate reports an analytics event, sets the layout and toolbar, and attaches
 * the adapter. The toolbar arrow and the home menu item both close the screen. When a permission
 * request returns with at least one grant, a fresh adapter is attached so the pages are rebuilt.
 */
package com.tordabex.home;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.tordabex.base.BaseActivity;
import com.tordabex.home.adapter2.FilePagerAdapter;
import com.tordabex.util.AnalyticsEvent;
import com.privacy.vault.R;

public class ListAppActivity extends BaseActivity {

    public static void startForResult(Activity activity) {
        Intent intent = new Intent(activity, ListAppActivity.class);
        // Request code 5; the caller's onActivityResult must match this value.
        activity.startActivityForResult(intent, 5);
    }


    private ViewPager cloneAppViewPager;

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = findViewById(R.id.tv_title);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            // A blank title keeps title display on but shows nothing; the visible title is set on
            // tv_title instead.
            actionBar.setTitle(" ");
        }
        title.setText(getString(R.string.select_app_title));
        toolbar.setNavigationOnClickListener(v -> {
            finish();
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The analytics event is sent before the layout is set.
        AnalyticsEvent.reportEvent(this, "20001");
        setContentView(R.layout.activity_clone_app);
        setupToolbar();
        cloneAppViewPager = findViewById(R.id.clone_app_view_pager);
        cloneAppViewPager.setAdapter(new FilePagerAdapter(getSupportFragmentManager()));



    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // One granted entry is enough. The loop stops at the first grant, so the adapter is
        // replaced once; nothing changes if every entry is denied or the array is empty.
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_GRANTED) {
                cloneAppViewPager.setAdapter(new FilePagerAdapter(getSupportFragmentManager()));
                break;
            }
        }
    }
}
