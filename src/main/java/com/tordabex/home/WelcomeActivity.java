/*
 * Shows the welcome layout and waits for its enter button; nothing is stored unless that button is
 * tapped.
 */
package com.tordabex.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tordabex.base.BaseActivity;
import com.tordabex.home.ad.PrefsHelper;
import com.privacy.vault.R;

/**
 * First screen of a new user. Continuing marks the welcome as seen (SplashActivity then goes
 * straight on next time) and enters the home flow.
 */
public class WelcomeActivity extends BaseActivity {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, WelcomeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        findViewById(R.id.btn_enter).setOnClickListener(v -> {
            // The flag is written only on this tap and before leaving, so backing out of the
            // screen shows the welcome again next time.
            PrefsHelper.writeBoolean(this, "sp_key_enter_welcome", true);
            NewMainActivity.launchHome(this);
            // Finishing removes the welcome screen from the back stack, so pressing back on home
            // does not return here.
            finish();
        });
    }
}
