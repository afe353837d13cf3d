/*
 * Entry screen that leads into the account flow. The close icon is hidden when the config's
 * payment mode equals 1, so the user can leave only through that flow; otherwise closing opens the
 * main screen and ends this one. The activity joins the shared activity stack on create.
 */
package com.tordabex.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.tordabex.base.AppSettings;
import com.tordabex.util.ActivityStack;
import com.privacy.vault.R;

public class PaymentModeActivity extends AppCompatActivity {
    ImageView closeImg;
    TextView startButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.addActivity(this);
        setContentView(R.layout.activity_payment_mode);
        initViews();
    }

    private void initViews() {
        closeImg = findViewById(R.id.close_img);
        startButton = findViewById(R.id.start_btn);
        // AppSettings.getConfig() is dereferenced directly, so the config must already be loaded
        // before this activity opens.
        if (AppSettings.getConfig().getUserPaymentMode() == 1) {
            closeImg.setVisibility(View.GONE);
        } else {
            closeImg.setVisibility(View.VISIBLE);
        }
        startButton.setOnClickListener(v -> {
            AccountActivity.startForResult(PaymentModeActivity.this);
        });
        closeImg.setOnClickListener(v -> {
            startActivity(new Intent(PaymentModeActivity.this, NewMainActivity.class));
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this exact request and result-code pair counts as completion and moves on to the
        // main screen; any other result keeps the user here.
        if (requestCode == 1001 && resultCode == 1001001) {
            startActivity(new Intent(PaymentModeActivity.this, NewMainActivity.class));
            finish();
        }
    }
}
