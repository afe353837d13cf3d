/*
 * The "save_use_argee_data" flag in default prefs decides whether the agreement dialog appears;
 * agreeing clears the flag and continues to initAppAndLogin. That method starts the engine if
 * needed and requests a token. On success, user info and then config are fetched, and enterHome is
 * posted one second later on the shared handler. Any failure along the way shows a non-cancelable
 * dialog whose button kills the process. enterHome picks the calculator, home or welcome screen
 * from the saved password and welcome flag, then finishes the splash.
 */
package com.tordabex.home;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.app.lib.core.env.AppContextHolder;
import com.tordabex.AssistantApp;
import com.tordabex.base.AppSettings;
import com.tordabex.base.BaseActivity;
import com.tordabex.base2.ApiResponse;
import com.tordabex.base2.HttpHelper;
import com.tordabex.base2.JsonResponseCallback;
import com.tordabex.base2.ServerApi;
import com.tordabex.bean.TokenBean;
import com.tordabex.common.util.DimenUtils;
import com.tordabex.home.ad.EventReporter;
import com.tordabex.home.ad.PrefsHelper;
import com.tordabex.home.View.AgreeDialog;
import com.tordabex.util.ObjectUtils;
import com.tordabex.util.ActivityStack;
import com.privacy.vault.R;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

/**
 * APP启动后打开的首屏
 * 1、用户首次启动时，展示隐私协议
 * 2、实现应用初始化
 * 3、实现用户登录，登录成功后跳转
 * 4、启动时若有密码则打开计算器页面，否则打开首页或欢迎页
 */
public class SplashActivity extends BaseActivity {

    private ImageView splashIcon;
    private View splashDrawable;

    private void requestLogin(){
        // The engine is started only when not already running, so calling this again does not
        // start it twice.
        if(!AppContextHolder.get().isEngineStarted()) {
            AppContextHolder.get().startEngine();
        }
        try {
            Map<String, Number> mapLogin = new HashMap<String, Number>();
            // The login parameters are sent as a JSON string of this map.
            mapLogin.put("type", 4);
            HttpHelper.get("https://api.example/app/user/login",JSON.toJSONString(mapLogin),
                    new JsonResponseCallback(new JsonResponseCallback.Listener() {
                @Override
                public void onSuccess(ApiResponse apiResponse) {
                    // A null response or empty data is handled as a login failure.
                    if (apiResponse != null && !TextUtils.isEmpty(apiResponse.getData())) {
                        TokenBean tokenBean = JSON.parseObject(apiResponse.getData(), TokenBean.class);
                        if (tokenBean != null && !TextUtils.isEmpty(tokenBean.getAccessToken())) {
                            AppSettings.saveToken(tokenBean);
                            // The token is saved and then read back; if the read-back value is
                            // null, no further call is made and the splash stays on screen.
                            if (ObjectUtils.isNotNull(AppSettings.getToken())) {
                                ServerApi.fetchUserInfoThen(() -> {ServerApi.fetchConfig(()-> {
                                    // The delayed entry is posted on handler so that
                                    // removeCallbacksAndMessages in onResume can cancel it.
                                    handler.postDelayed(()->enterHome(),1000);
                                });});
                            }
                        } else {
                            showLoginErrorAndExit();
                        }
                    } else {
                        showLoginErrorAndExit();
                    }
                }

                @Override
                public void onError(int code, String errorMessage) {
                    showLoginErrorAndExit();
                }
            }));
        } catch (Throwable e) {
            showLoginErrorAndExit();
            Log.v("LogHelper", e.getMessage());
        }
    }

    /**
     * Returns an empty string when the lookup throws or yields an empty name, so callers can call
     * contains without a null check.
     */
    private static String getAppPackageName() {
        String pkgName = "";
        try {
            pkgName = AssistantApp.getApp().getPackageManager().getPackageInfo(AssistantApp.getApp().getPackageName(), 0).packageName;
            if (pkgName == null || pkgName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
        }
        return pkgName;
    }
    private void enterHome(){
        String pass = PrefsHelper.readString(this,"save_password_key");
        // A stored password routes to the guarded calculator after reporting the event; otherwise
        // the welcome or home choice is made.
        if (pass != null){
            EventReporter.reportEventToAll(this, "1001008", "用户二次打开变身后的计算器APP");
            CalculatorActivity.openGuarded(SplashActivity.this, true);
        }else {
            navigateAfterPrivacy();
        }
        // The splash finishes on both branches, so it is not left behind the next screen.
        finish();
    }
    private void initAppAndLogin(){
        AssistantApp.initOperation();
        requestLogin();
    }

    private void showPrivacyDialog() {
        // The editor is created before the dialog so both callbacks write the "helptip" flag
        // through the same editor.
        SharedPreferences tipPreferences = getContext().getSharedPreferences("openPeople", MODE_PRIVATE);
        boolean helptip = tipPreferences.getBoolean("helptip", true);
        SharedPreferences.Editor editor = tipPreferences.edit();
        AgreeDialog agreeDialog = new AgreeDialog(this,this);
        agreeDialog.setListener(new AgreeDialog.AgreeListener() {
            @Override
            public void onAgree() {
                editor.putBoolean("helptip", false);
                editor.apply();
                agreeDialog.g();
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(SplashActivity.this);
                // Writing false here makes the next onCreate skip the dialog and go straight to
                // initAppAndLogin.
                sharedPref.edit().putBoolean("save_use_argee_data", false).apply();
                initAppAndLogin();
            }

            @Override
            public void onDisagree() {
                // Declining leaves "save_use_argee_data" untouched, so the dialog appears again on
                // the next launch.
                editor.putBoolean("helptip", true);
                editor.apply();
                finish();
            }
        });
        agreeDialog.y();

    }
    /**
     * Created during construction, which happens on the main thread, so posted work runs on the UI
     * thread.
     */
    Handler handler = new Handler();
    private void showLoginErrorAndExit(){
        if(handler == null){
            return;
        }
        // The dialog is built inside a post, so it runs on the handler's thread whichever callback
        // or catch block reached this method.
        handler.post(()-> {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.login_error))
                    .setPositiveButton(getString(R.string.i_know_the), (dialog1, which) -> Process.killProcess(Process.myPid())).setCancelable(false).create();
            dialog.show();
        });
        DimenUtils.pause(1000000L);
    }

    private boolean pendingFinish;

    private void navigateAfterPrivacy() {
        // The welcome flag separates returning users, who go straight home, from new users, who
        // see the welcome screen and trigger the activation events.
        boolean welcomeSeen = PrefsHelper.readBoolean(this, "sp_key_enter_welcome");
        if (welcomeSeen) {
            EventReporter.reportEventToAll(this, "1001009", "用户停用密码打开应用");
            NewMainActivity.launchHome(SplashActivity.this);
        } else {
            WelcomeActivity.startActivity(this);
            EventReporter.sendAdEvent("1001001", "新用户激活", null);
            EventReporter.reportEventToAll(this, "1001001", "新用户激活");
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.addActivity(this);
        setContentView(R.layout.activity_splash);

        splashIcon = findViewById(R.id.splash_icon);
        splashDrawable = findViewById(R.id.splash_drawable);

        String pkgName = getAppPackageName();
        // A package name containing "32" selects the alternate launcher icon; an empty name falls
        // through to the default icon.
        if (pkgName.contains("32")) {
            splashIcon.setImageResource(R.mipmap.ic_launcher_32);
        } else {
            splashIcon.setImageResource(R.mipmap.ic_launcher);
        }
        String pass = PrefsHelper.readString(this,"save_password_key");
        // The splash drawable is hidden when a password is saved and shown otherwise.
        if (pass != null){
            splashDrawable.setVisibility(View.GONE);
        }else{
            splashDrawable.setVisibility(View.VISIBLE);
        }
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing key reads as true, so a fresh install always shows the agreement dialog.
        Boolean isFirstOpen = sharedPreferences.getBoolean("save_use_argee_data", true);
        if (isFirstOpen) {
            showPrivacyDialog();
        } else {
            initAppAndLogin();
        }

    }


    @Override
    protected void onResume() {
        if (pendingFinish) {
            // When pendingFinish is set, all pending handler work, including the delayed
            // enterHome, is removed first so navigation runs only once.
            handler.removeCallbacksAndMessages(null);
            enterHome();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleared on stop, so a later resume without a new request does not navigate.
        pendingFinish = false;
    }
}
