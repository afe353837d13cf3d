/*
 * Shows a transparent start screen for two seconds with Back blocked, then replaces itself with
 * DeviceClearFinishActivity without a transition animation, so the two screens appear as one
 * sequence.
 */
package com.tordabex.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.privacy.vault.R;

public class DeviceClearStartActivity extends AppCompatActivity {

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 屏蔽返回键
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.TransparentTheme);
        setContentView(R.layout.device_clear_start_activity);
        new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // The delayed message can still arrive after the activity is destroyed. This check
                // stops it from opening the finish screen in that case.
                if (isDestroyed()) {
                    return false;
                }
                DeviceClearFinishActivity.launch(DeviceClearStartActivity.this);
                // Called right after starting the next activity, this suppresses the transition
                // animation between the two screens.
                overridePendingTransition(0, 0);
                finish();
                return false;
            }
        }).sendEmptyMessageDelayed(0, 2000);

    }
}
