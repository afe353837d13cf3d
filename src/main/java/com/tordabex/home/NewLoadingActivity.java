/*
 * Loading screen for launching a cloned app. start either opens this screen directly or routes
 * through LoadingAdvertActivity first, depending on the flag. onCreate looks the app up in
 * AppInfoManager to show its icon and name. After a 500 ms delay it asks the engine to launch the
 * app, then finishes whether or not the launch succeeded.
 */
package com.tordabex.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.lib.core.env.AppContextHolder;
import com.tordabex.base.BaseActivity;
import com.tordabex.home.apps.AppInfoManager;
import com.tordabex.home.models.AccountRecord;
import com.tordabex.util.ToastUtils;
import com.privacy.vault.R;

/**
 * Shows the cloned app's icon and name while the engine launches it, then finishes.
 */
public class NewLoadingActivity extends BaseActivity {

    private static final String KEY_PACKAGE = "MODEL_ARGUMENT";
    private static final String KEY_USER = "KEY_USER";
    /** The pre-launch ad has already run (or is not wanted). */
    private static final int FLAG_NO_AD = 2;

    /**
     * Created during construction on the main thread, so posted work runs on the main looper.
     */
    private final Handler handler = new Handler();

    /**
     * Any flag other than 2 shows the pre-launch ad first; LoadingAdvertActivity comes back here
     * with flag 2.
     */
    public static void start(Context context, String packageName, int userId, int flag) {
        // For example, flag 0 or 1 opens LoadingAdvertActivity with the same extras, while flag 2
        // opens this screen.
        Intent intent = new Intent(context, flag == FLAG_NO_AD ? NewLoadingActivity.class : LoadingAdvertActivity.class);
        intent.putExtra(KEY_PACKAGE, packageName);
        intent.putExtra(KEY_USER, userId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_loading);
        String packageName = getIntent().getStringExtra(KEY_PACKAGE);
        // A missing user extra falls back to user 0.
        int userId = getIntent().getIntExtra(KEY_USER, 0);
        AccountRecord app = AppInfoManager.getInstance().getAppInfo(packageName);
        // An app unknown to AppInfoManager gets a failure toast and the screen closes before any
        // launch is scheduled.
        if (app == null) {
            ToastUtils.showShortRes(R.string.launch_app_fail);
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.loading_app_icon)).setImageDrawable(app.getIcon());
        ((TextView) findViewById(R.id.loading_app_name)).setText(getString(R.string.launching_app, app.getName()));
        handler.postDelayed(() -> {
            // launchApp returning false only adds a toast; the screen closes in both cases.
            if (!AppContextHolder.get().launchApp(packageName, userId)) {
                ToastUtils.showShortRes(R.string.launch_app_fail);
            }
            finish();
        }, 500);
    }

    @Override
    protected void onDestroy() {
        // Dropping pending callbacks stops the delayed launch if the screen is closed within the
        // 500 ms.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
