/*
 * Shows the about screen and runs account deletion. onCreate builds the toolbar and views, and the
 * rows send their clicks to onClick. The delete row shows a confirmation dialog, which leads to
 * deleteAccount. That method sends the request while a loading dialog is shown. On success,
 * onAccountDeleted uninstalls the sandboxed packages, then waits three seconds before it clears
 * the stored password, broadcasts logout and switches the launcher icon. The loadingDialog field
 * is shared between the request callbacks and the delayed task, so whichever runs last dismisses
 * it.
 */
package com.tordabex.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.app.lib.core.env.AppContextHolder;
import com.app.remote.RemotePackageInfo;
import com.tordabex.base2.ApiResponse;
import com.tordabex.base2.HttpHelper;
import com.tordabex.base2.JsonResponseCallback;
import com.tordabex.home.ad.LauncherAliasSwitcher;
import com.tordabex.home.ad.PrefsHelper;
import com.tordabex.home.models.AccountRecord;
import com.tordabex.util.ActivityStack;
import com.tordabex.util.AppDataHolder;
import com.tordabex.util.ToastUtils;
import com.tordabex.widgets.LoadingDialog;
import com.privacy.vault.R;

import java.util.List;

public class AboutActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The four rows and the icon are bound in initViews, and each row routes its clicks to
     * onClick.
     */
    RelativeLayout privacyLayout;
    RelativeLayout agreementLayout;
    RelativeLayout versionLayout;
    RelativeLayout deleteAccountLayout;
    ImageView iconView;
    private LoadingDialog loadingDialog;

    // 上次点击时间，用于防止重复点击
    long lastClickTime = 0;

    /**
     * Runs only from the success callback of deleteAccount. Package removal and the preference
     * write happen at once. The rest waits 3000 ms, so the loading dialog stays visible during
     * that time.
     */
    private void onAccountDeleted() {
        clearAccountLogins();

        PreferenceManager
                .getDefaultSharedPreferences(this)
                .edit()
                .putBoolean("save_use_argee_data", true)
                .apply();
        // new Handler() binds to the Looper of the calling thread, so the delayed task runs on the
        // thread that delivered onSuccess.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Writing null under this key wipes the saved password before the logout broadcast
                // goes out.
                PrefsHelper.writeString(AboutActivity.this, "save_password_key",null);
                if (loadingDialog != null){
                    loadingDialog.dismiss();
                }
                sendLogoutBroadcast();
                // The argument 999 is passed through unchanged to LauncherAliasSwitcher.
                LauncherAliasSwitcher.switchLauncherIcon(AboutActivity.this, 999);
            }
        }, 3000);

    }

    /**
     * Lists the packages for id 0 and uninstalls each one that isAppInstalled still reports as
     * present, so entries that are already gone are skipped.
     */
    private void clearAccountLogins() {
        List<RemotePackageInfo> allAccount = AppContextHolder.getInstance().getInstalledPackages(0);
        for (RemotePackageInfo remotePackageInfo : allAccount) {
            AccountRecord accountRecord = new AccountRecord(this,remotePackageInfo);
            if (AppContextHolder.getInstance().isAppInstalled(0, remotePackageInfo.packageName)) {
                AppContextHolder.getInstance().uninstallPackage(
                        accountRecord.packageName,0);
            }
        }
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (null != getSupportActionBar()) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setTitle(" ");
        }
        toolbar.setNavigationOnClickListener(view -> finish());
    }

    private void initViews() {
        privacyLayout = findViewById(R.id.setting_privacy);
        agreementLayout = findViewById(R.id.setting_agreement);
        versionLayout = findViewById(R.id.version_number);
        deleteAccountLayout = findViewById(R.id.setting_account_delete);
        iconView = findViewById(R.id.icon_bit);
        // Picks the alternate launcher image whenever the app's package name contains the text
        // "32".
        if (AppDataHolder.getAppDataInfo().AppPackageName.contains("32")){
            iconView.setImageResource(R.mipmap.ic_launcher_32);
        }else{
            iconView.setImageResource(R.mipmap.ic_launcher);
        }

        privacyLayout.setOnClickListener(this);
        agreementLayout.setOnClickListener(this);
        versionLayout.setOnClickListener(this);
        deleteAccountLayout.setOnClickListener(this);
    }



    /**
     * The loading dialog created here is dismissed on error. On success, onAccountDeleted dismisses
     * it after its delay.
     */
    private void deleteAccount(){
        String url = "https://api.service.example/hidemaster/user/destoryaccount";
        loadingDialog = LoadingDialog.create(this, null, "正在注销中....", false);
        // The request sends an empty extra argument, so the server identifies the account from the
        // token and package that this helper attaches.
        HttpHelper.getWithTokenAndPackage(url, "", new JsonResponseCallback( new JsonResponseCallback.Listener() {
            @Override
            public void onSuccess(ApiResponse response) {
                onAccountDeleted();
            }

            @Override
            public void onError(int code, String msg) {
                if (loadingDialog != null){
                    loadingDialog.dismiss();
                }
                // Shows the server's message when there is one, or the generic server-error string
                // otherwise.
                if(!TextUtils.isEmpty(msg)){
                    ToastUtils.showShort(msg);
                }else{
                    ToastUtils.showShortRes(R.string.error_server);
                }
            }
        }));
    }

    private void sendLogoutBroadcast() {
        Intent intent = new Intent();
        // Only receivers registered for this exact action string react to the logout.
        intent.setAction("com.tordabex.logout.broad");
        sendBroadcast(intent);
    }

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    @Override
    public void onClick(View v) {
        // All rows share one timestamp. A second tap within 1000 ms on any row is dropped, even if
        // it is a different row.
        long curTime = System.currentTimeMillis();
        if (curTime - lastClickTime < 1000) {
            return;
        }
        lastClickTime = curTime;
        switch (v.getId()) {
            case R.id.setting_privacy:
                WebActivity.start(this, "隐私政策", "https://web.service.example/yinsi.html");
                break;
            case R.id.setting_agreement:
                WebActivity.start(this, getString(R.string.setting_pay_agreement), "https://web.service.example/fuwuxieyi.html");
                break;
            case R.id.version_number:
                ToastUtils.showShort("当前版本："+ AppDataHolder.getAppDataInfo().AppVersionName);
                break;
            case R.id.setting_account_delete:
                // Cancelable is false, so the dialog closes only through its buttons. Yes starts
                // deleteAccount and No does nothing.
                AlertDialog  tipDialog = new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.account_cancle))
                        .setPositiveButton(R.string.yes, (dialog, which) -> {
                            deleteAccount();
                        }).setNegativeButton(R.string.no, null)
                        .create();
                tipDialog.setCancelable(false);
                tipDialog.show();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the activity in the app-wide stack before the layout is inflated.
        ActivityStack.addActivity(this);
        setContentView(R.layout.activity_about);
        initToolbar();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
