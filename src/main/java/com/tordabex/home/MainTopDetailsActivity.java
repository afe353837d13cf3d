/*
 * Shows up to five notices from AppSettings.getNoticeList, each row with its content and a
 * formatted start date. The list is rebuilt from scratch on every onResume, so it reflects the
 * current settings after returning to the screen.
 */
package com.tordabex.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.tordabex.bean.NoticeBean;
import com.tordabex.base.AppSettings;
import com.privacy.vault.R;

import java.util.List;

public class MainTopDetailsActivity extends AppCompatActivity {

    private Toolbar actionToolbar;
    private ViewGroup noticeContainer;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_top_datails_layout);
        actionToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(actionToolbar);
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setDisplayShowTitleEnabled(false);
        }
        noticeContainer = findViewById(R.id.text_lis_view);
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
    protected void onResume() {
        super.onResume();
        this.refreshNotices();
    }

    // Shows at most the first five notices
    private void refreshNotices() {
        int i=0;
        // Existing rows are removed first, so repeated resumes do not stack duplicate entries.
        noticeContainer.removeAllViews();
        View view ;
        TextView noticeTextView;
        TextView positionTextView;
        List<NoticeBean> notices = AppSettings.getNoticeList();
        // count is the smaller of five and the list size, so shorter lists avoid out-of-range
        // reads.
        int count =5;
        if(notices.size()<5){
            count = notices.size();
        }
        for(i=0;i<count;i++) {
                view = LayoutInflater.from(this).inflate(R.layout.main_top_text_view, noticeContainer, false);
                noticeTextView = view.findViewById(R.id.main_top_text);
                noticeTextView.setText(notices.get(i).getContent());
                positionTextView = view.findViewById(R.id.main_bottom_text);
                // getStartTime must begin with a "yyyy-MM-dd" date: the first ten characters are
                // split on "-" into year, month and day, then joined with a fixed label and
                // Chinese year, month and day markers. Shorter strings throw.
                String[] dates =  notices.get(i).getStartTime().substring(0, 10).split("-");
                String datesText = "开发者  " + dates[0] + "年" + dates[1] + "月" + dates[2] + "日";
                positionTextView.setText(datesText);
                noticeContainer.addView(view);
        }
    }
}
