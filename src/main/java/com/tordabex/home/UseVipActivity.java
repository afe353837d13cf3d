/*
 * Shows the message passed in the "SUCCESS_MESSAGE" extra and, when the close button is tapped,
 * returns RESULT_OK with an empty Intent and finishes.
 */
package com.tordabex.home;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.privacy.vault.R;

public class UseVipActivity extends AppCompatActivity {
    Button closeButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_vip);
        String successMessage = getIntent().getStringExtra("SUCCESS_MESSAGE");
        TextView successMessageTextView = findViewById(R.id.success_message);
        successMessageTextView.setText(successMessage);
        closeButton = findViewById(R.id.close);
        closeButton.setOnClickListener(v -> {
            // Only the close button sets RESULT_OK; leaving by back press gives the caller the
            // default cancelled result.
            setResult(RESULT_OK, new Intent());
             finish();
        });
    }
}
