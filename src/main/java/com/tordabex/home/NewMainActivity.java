/*
 * Main screen of the app, shown by launchHome once a password has been saved. onCreate reports an
 * event, registers with ActivityStack, runs the update check and one-time help tip, puts a
 * MainAppFragment into fl_fragment, sets up the toolbar, and registers a logout receiver that
 * onDestroy unregisters. The update check is gated by the ISUPDATE_APP preference, which defaults
 * to true (skip) and is set to false only by the help tip's close listener, which then calls
 * checkUpdate again. The static savedSayings list is filled by onActivityResult and outlives each
 * activity instance.
 */
package com.tordabex.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.tordabex.base.AppSettings;
import com.tordabex.base2.ApiResponse;
import com.tordabex.base2.HttpHelper;
import com.tordabex.base2.JsonResponseCallback;
import com.tordabex.base2.ServerApi;
import com.tordabex.bean.ConfigBean;
import com.tordabex.bean.UpdateBean;
import com.tordabex.home.ad.EventReporter;
import com.tordabex.home.ad.PrefsHelper;
import com.tordabex.home.ad.VipStatus;
import com.tordabex.home.dialog.HelpTipDialog;
import com.tordabex.home.receiver.LogoutReceiver;
import com.tordabex.util.ActivityStack;
import com.tordabex.util.AppDataHolder;
import com.tordabex.widgets.UpdateDialog;
import com.privacy.vault.R;

import java.util.ArrayList;
import java.util.List;

public class NewMainActivity extends AppCompatActivity {
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity,
     * normally the main thread, so posted work runs there.
     */
    private Handler uiHandler = new Handler();
    /**
     * Static, so it is shared by every instance of this activity. It is null until onCreate or a
     * request-1 result sets it, and a result replaces the whole list.
     */
    private static List<String> savedSayings;
    /**
     * Starts at 0, so the first back press is always more than 2000 ms after it and only shows the
     * toast.
     */
    private long lastBackPressTime = 0;
    private LogoutReceiver logoutReceiver;

    private MainAppFragment homeFragment;

    private void handleBackPress() {
        long currentTime = System.currentTimeMillis();
        // Example: a press at t=10000 shows the toast and stores 10000; a press at 11500 differs
        // by 1500 and finishes; a press at 13000 instead differs by 3000, toasts again and stores
        // 13000. A gap of exactly 2000 finishes.
        if (currentTime - lastBackPressTime > 2000) { // 两次时间差大于2秒，提示
            Toast.makeText(this, getResources().getString(R.string.quit_tip), Toast.LENGTH_SHORT).show();
            lastBackPressTime = currentTime;
        } else { // 两次点击时间差小于2秒，退出应用
            finish();
        }
    }

    /**
     * 从给定的 fragment 列表里找到给定的类的实例对象，没有找到则返回 null
     */
    private Fragment findFragmentByClass(List<Fragment> fragments, Class fragmentClass) {
        for (Fragment f : fragments) {
            // isInstance also matches subclasses, and the first match in list order is returned.
            if (fragmentClass.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    private Fragment getFragment(int index) {
        // There is a single tab, so every index, 0 or not, yields homeFragment.
        switch (index) {
            case 0:
            default:
                return homeFragment;
        }
    }

    public static List<String> getSavedSayings() {
        return savedSayings;
    }

    private void showHelpTip() {
        // The preference file name includes the app version name, so the tip is offered once per
        // version.
        SharedPreferences read = getSharedPreferences("helptip" + AppDataHolder.getAppDataInfo().AppVersionName, Context.MODE_PRIVATE);
        boolean showHelpTip = read.getBoolean("helptip", true);
        SharedPreferences.Editor write = read.edit();
        HelpTipDialog dialog = new HelpTipDialog(this);
        // The listener is attached whether or not the tip is shown. Closing the tip enables the
        // update check by writing ISUPDATE_APP=false and then runs it.
        dialog.setOnCloseListener(() -> {
            dialog.dismissTip();
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("ISUPDATE_APP", false).apply();
            checkUpdate();
        });
        if (showHelpTip) {
            // The flag is cleared before showing, so in audit mode, where the dialog is skipped,
            // the tip is still counted as shown for this version.
            write.putBoolean("helptip", false);
            write.apply();
            if (!VipStatus.isAuditMode()) {
                dialog.showTip();
            }
        }
    }

    private void registerLogoutReceiver() {
        this.logoutReceiver = new LogoutReceiver();
        IntentFilter logoutIntentFilter = new IntentFilter();
        logoutIntentFilter.addAction("com.tordabex.logout.broad");
        // Registered on every onCreate and unregistered in onDestroy, so the two calls stay paired
        // per instance.
        registerReceiver(logoutReceiver, logoutIntentFilter);
    }

    private void initFragment(Bundle savedInstanceState) {
        // After recreation the fragment manager has already restored the attached fragment into
        // the container, so no new replace transaction is made here.
        if (savedInstanceState != null) {
            // 在被回收状态恢复时，先从 fragment 管理器获取已经恢复的 fragment。如果找不到
            // 则重新创建对象
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            homeFragment = (MainAppFragment) findFragmentByClass(fragments, MainAppFragment.class);
            if(homeFragment == null){
                homeFragment = new MainAppFragment();
            }
        } else {
            homeFragment = new MainAppFragment();
            // 默认选中首页的 fragment
            switchFragment(0);
        }
    }

    private void switchFragment(int tabIndex) {
        // 根据序号取相应的 fragment
        Fragment fragment = getFragment(tabIndex);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fl_fragment,fragment);
        // Commits even if the activity state was already saved, instead of throwing. The change
        // can then be lost on a later restore.
        ft.commitAllowingStateLoss();
    }

    public static void launchHome(Activity activity) {
        ConfigBean configBean = AppSettings.getConfig();
        String savedPassword = PrefsHelper.readString(activity, "save_password_key");
        // No saved password sends the user to SetInvisibleActivity and nothing else is started.
        if (savedPassword == null) {
            SetInvisibleActivity.launch(activity, true);
        } else {
            Intent intent;
            // Payment mode 0 goes straight to the main screen. Otherwise VIP level 1 or the stored
            // go_to_paymentmode flag also goes there.
            if (configBean.getUserPaymentMode() == 0) {
                intent = new Intent(activity, NewMainActivity.class);
            } else {
                boolean isGoToPaymentMode = PrefsHelper.readBoolean(activity, "go_to_paymentmode");
                if (VipStatus.getVipLevel() == 1 || isGoToPaymentMode) {
                    intent = new Intent(activity, NewMainActivity.class);
                } else {
                    // The flag is written as the payment screen is chosen, so PaymentModeActivity
                    // is chosen by this path at most once until the flag is cleared.
                    intent = new Intent(activity, PaymentModeActivity.class);
                    PrefsHelper.writeBoolean(activity, "go_to_paymentmode", true);
                }
            }
            activity.startActivity(intent);
        }
    }

    private void checkUpdate() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        boolean isUpdateApp = preferences.getBoolean("ISUPDATE_APP", true);
        // A missing key reads as true and skips the check. Only a stored false lets the request go
        // out.
        if (isUpdateApp) {
            return;
        }
        try {
            HttpHelper.get("https://api.appupdate.example/app/config/update", "", new JsonResponseCallback(new JsonResponseCallback.Listener() {
                @Override
                public void onSuccess(ApiResponse response) {
                    // A null response or empty data string is silently ignored, as are failures
                    // sent to onError below.
                    if (response == null || TextUtils.isEmpty(response.getData())) {
                        return;
                    }
                    final UpdateBean updateBean = JSON.parseObject(response.getData(), UpdateBean.class);
                    if(updateBean != null){
                        String skipVersion = preferences.getString("skip_this_version", "");
                        // Key format is package name, underscore, server version. If
                        // skip_this_version holds exactly that string, the dialog is not shown.
                        String cur_skipVersion = AppDataHolder.getAppDataInfo().AppPackageName+"_" +updateBean.getVersion();
                        if(skipVersion.equals(cur_skipVersion)){
                            return;
                        }
                        // The dialog is posted to uiHandler, which was created with the looper of
                        // the thread that constructed the activity, so it is shown there, unless the
                        // activity has finished in the meantime.
                        uiHandler.post(() -> {
                            if (isFinishing()) {
                                return;
                            }
                            UpdateDialog dialog = new UpdateDialog(NewMainActivity.this, updateBean, true);
                            dialog.show();
                        });
                    }
                }

                @Override
                public void onError(int errCode, String msg) {
                }
            }));
        } catch (Throwable t) {
            // Exceptions thrown while issuing the request are logged at verbose level and the
            // activity carries on.
            Log.v("LogHelper", t.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK replaces the shared list; other results leave it
        // unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            savedSayings = data.getStringArrayListExtra("saything_sumbit_list");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_main);
        // Runs on every creation, including recreation after the activity was reclaimed.
        EventReporter.reportEventToAll(this, "1001011", "用户成功变身后二次打开成功进入主页");
        ActivityStack.addActivity(NewMainActivity.this);
        // Runs before showHelpTip, so on first use ISUPDATE_APP is still true here and this call
        // returns at once.
        checkUpdate();
        showHelpTip();
        initFragment(savedInstanceState);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false); //hide the title
            actionBar.setDisplayHomeAsUpEnabled(false);
        }

        // Without an access token a non-cancelable dialog is shown whose only button finishes the
        // activity. The rest of onCreate still runs.
        if (TextUtils.isEmpty(AppSettings.getToken().getAccessToken())) {
            new AlertDialog.Builder(NewMainActivity.this).setMessage(getString(R.string.network_error_tip))
                    .setPositiveButton(R.string.yes, (dialog, which) -> finish()).setCancelable(false).show();
        }
        // Keeps a list left by an earlier instance instead of clearing it.
        if (savedSayings == null) {
            savedSayings = new ArrayList<>();
        }
        registerLogoutReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(logoutReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returning true consumes the key, so the default back handling does not finish
                // the activity on the first press.
                handleBackPress();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the activity returns to the foreground, so user info is fetched again
        // after every pause.
        ServerApi.fetchUserInfo();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
