/*
 * Feedback screen: the submit button rejects blank text with a toast; otherwise it thanks the user
 * and closes.
 */
package com.tordabex.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.tordabex.base.BaseActivity;
import com.tordabex.util.ToastUtils;
import com.privacy.vault.R;

/** Feedback screen of the feedback tile: the user writes a text and submits it. */
public class FeedbackActivity extends BaseActivity {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        Toolbar toolbar = findViewById(R.id.feedback_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(" ");
        }
        toolbar.setNavigationOnClickListener(v -> finish());
        EditText feedbackEdit = findViewById(R.id.feedback_edit);
        findViewById(R.id.feedback_submit).setOnClickListener(v -> {
            // The text is trimmed first, so input of only spaces or newlines counts as empty and
            // keeps the screen open.
            if (feedbackEdit.getText().toString().trim().isEmpty()) {
                ToastUtils.showShortRes(R.string.feedback_empty);
                return;
            }
            // Only non-blank text reaches the thanks toast and finish.
            ToastUtils.showShortRes(R.string.feedback_thanks);
            finish();
        });
    }
}
