/*
 * Application entry point: it records itself for static access, then starts the AppContextHolder
 * core in attachBaseContext. onCreate initializes the core, the HTTP client and an analytics
 * pre-init, and registers lifecycle callbacks. The callbacks and onTrimMemory share state: a count
 * of started non-splash activities, background flags, the static appState and the foreground and
 * background timestamps. After a long enough absence, canShowAd lets onActivityResumed open
 * SplashActivity, and a return can route through CalculatorActivity's guarded entry when a
 * password is saved. initOperation is a separate static step that sets up the remaining SDKs.
 */
package com.tordabex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import com.app.lib.core.env.AppContextHolder;
import com.app.lib.client.usm;
import com.tordabex.base.AppSettings;
import com.tordabex.base2.HttpHelper;
import com.tordabex.core.CoreInitializer;
import com.tordabex.home.CalculatorActivity;
import com.tordabex.home.HomeInitializer;
import com.tordabex.home.PayModeSelectActivity;
import com.tordabex.home.SplashActivity;
import com.tordabex.home.ad.EventReporter;
import com.tordabex.home.ad.PrefsHelper;
import com.tordabex.home.config.KeyHolder;
import com.tordabex.util.ChannelUtils;
import com.tordabex.util.DeviceInfo;
import com.baidu.mobads.sdk.api.AdView;
import com.qq.e.comm.managers.GDTAdSdk;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class AssistantApp extends ComponentApplication {


    /**
     * Assigned first thing in attachBaseContext, so getApp works before onCreate.
     */
    private static AssistantApp instance;

    /**
     * Started minus stopped activities; SplashActivity is skipped in both callbacks, which keeps
     * the count balanced.
     */
    private int startedActivityCount = 0;

    @Override
    protected void attachBaseContext(Context base) {
        instance = this;
        super.attachBaseContext(base);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Only on Android N (API 24) and later, passing the running SDK level.
            usm.disableJit(Build.VERSION.SDK_INT);
        }

        // Startup failures are printed and swallowed, so the application still finishes attaching.
        try {
            AppContextHolder.get().startup(base);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate() {
        super.onCreate();

        // This local shadows the static field instance and holds the AppContextHolder.
        AppContextHolder instance = AppContextHolder.get();

        instance.initialize(new CoreInitializer(this, instance));

        // Reflection tweak run before the HTTP client and lifecycle callbacks are set up.
        closeAndroidPDialog();

        HttpHelper.initHttpClient();

        registerActivityLifecycleCallbacks(lifecycleCallbacks);

        // Pre-init only; UMConfigure.init with the channel happens in initOperation. The key comes
        // from manifest metadata and may be null.
        UMConfigure.preInit(this, getUmengAppKey(), ChannelUtils.getChannelName());
    }

    /**
     * Set when a stop finds isCurAppTop true; consumed and cleared by the next onActivityResumed.
     */
    private boolean pendingSplash;
    /**
     * Set by onTrimMemory; also consumed and cleared by onActivityResumed.
     */
    private boolean inBackground;
    /**
     * Becomes 1 once the started count reaches 2; reset to 0 whenever SplashActivity starts.
     */
    private int shouldCheckPassword = 0;
    private static long lastForegroundTime;
    private static long lastBackgroundTime;
    /**
     * 1 after a resume that follows a background spell, 2 when the app is judged backgrounded, 0
     * on ordinary resumes and stops.
     */
    private static int appState;

    public static boolean canShowAd() {
        // A configured value of 0 falls back to 10 minutes. Example: with 10, leaving and
        // returning 11 minutes later gives 660000 ms > 600000, so this returns true; after 9
        // minutes it is false. It is only true while appState is 1.
        int wakeUpThe = AppSettings.getConfig().getIsWakeUpThe();
        if (wakeUpThe == 0) wakeUpThe = 10;
        return appState == 1 && lastForegroundTime - lastBackgroundTime > (wakeUpThe * 60 * 1000);
    }

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {


        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            if (activity instanceof SplashActivity) {
                AssistantApp.this.shouldCheckPassword = 0;
                return;
            }
            AssistantApp.this.startedActivityCount++;
            // The flag is set at a count of 2 and checked at 1, and it outlives the count
            // dropping. Example: A starts (count 1, flag 0, no lock), B starts (2, flag 1), both
            // stop (0), A starts again (1, flag 1), so the guarded calculator opens if a password
            // is saved.
            if (startedActivityCount == 2) AssistantApp.this.shouldCheckPassword = 1;
            if (startedActivityCount == 1) {
                if (PrefsHelper.readString(activity, "save_password_key") != null &&
                        shouldCheckPassword == 1 &&
                        !(activity instanceof CalculatorActivity) &&
                        !(activity instanceof PayModeSelectActivity)) {
                    CalculatorActivity.openGuarded(activity, false);

                }
                // Sent every time the started count rises from 0 to 1.
                String mark = "1001002";
                String msg = "用户每日打开";
                EventReporter.sendAdEvent(mark, msg, null);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Only a resume after onTrimMemory or a flagged stop counts as a return; clearing both
            // flags makes the splash check run once per return.
            if (inBackground || pendingSplash) {
                AssistantApp.this.inBackground = false;
                AssistantApp.this.pendingSplash = false;
                appState = 1;
                lastForegroundTime = System.currentTimeMillis();
                if (canShowAd()) {
                    Intent intent = new Intent(activity, SplashActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Started from the Application context, which needs FLAG_ACTIVITY_NEW_TASK.
                    startActivity(intent);
                }
            } else {
                // Resumes inside the app reset appState to 0, which makes canShowAd false.
                appState = 0;
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Ignored for the same reason as in onActivityStarted, keeping the count balanced.
            if (activity instanceof SplashActivity) return;
            AssistantApp.this.startedActivityCount--;

            // isCurAppTop decides whether this stop means the app left the foreground; it returns
            // false while the save_use_argee_data preference is true or absent.
            if (isCurAppTop(activity)) {
                appState = 2;
                lastBackgroundTime = System.currentTimeMillis();

                if (!(activity instanceof CalculatorActivity) && !(activity instanceof PayModeSelectActivity)) {
                    // Calculator and pay-mode screens do not record the departure time in prefs.
                    PrefsHelper.writeLong(activity, "front_to_back", lastBackgroundTime);
                }
                pendingSplash = true;
            } else {
                appState = 0;
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    /**
     * Reads UMENG_APPKEY from the manifest meta-data; returns null when the metadata or key is
     * absent or the package lookup fails.
     */
    private static String getUmengAppKey() {
        String appkey = null;
        try {
            PackageManager pm = getApp().getPackageManager();
            if (pm != null) {
                ApplicationInfo ai = pm.getApplicationInfo(getApp().getPackageName(), PackageManager.GET_META_DATA);
                if (ai != null && ai.metaData != null) {
                    appkey = ai.metaData.getString("UMENG_APPKEY");
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appkey;
    }

    /**
     * Any Throwable from DeviceInfo.initOaid is printed and ignored.
     */
    private static void initOAID() {
        try {
            DeviceInfo.initOaid();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static void initOperation() {
        initOAID();

        e.f.a.a.a().b(getApp(), KeyHolder.secretKey, new e.f.a.g.d_2() {
            @Override
            public void a(int i, String s) {

            }
        });
        String channelName = ChannelUtils.getChannelName();
        UMConfigure.init(getApp(), null, channelName, UMConfigure.DEVICE_TYPE_PHONE, null);
        DeviceInfo.fillAppDataInfo();
        TCAgent.init(getApp(), "YOUR_TALKINGDATA_APP_ID", channelName);
        TCAgent.setReportUncaughtExceptions(true);

        e.h.a.a.c(getApp());
        // Needs getApp to be set; returns null when the pid is not found.
        String processName = getProcessName(getApp(), android.os.Process.myPid());
        // On Android P and later, processes other than com.privacy.vault get their process name as
        // a WebView data directory suffix, since WebView data cannot be shared between processes
        // there. The IllegalStateException that setDataDirectorySuffix throws once WebView is
        // already in use is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !"com.privacy.vault".equals(processName)) {
            try {
                WebView.setDataDirectorySuffix(processName);
            } catch (IllegalStateException ignore) {

            }
        }

        HomeInitializer.init(getApp());
        GDTAdSdk.init(getApp(), "YOUR_GDT_APP_ID");

        new AdView(getApp()).setAppSid("YOUR_BAIDU_APP_SID");
    }

    private void closeAndroidPDialog() {
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");

            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);

        } catch (Throwable e) {
        }
        // Through reflection, marks the current ActivityThread's mHiddenApiWarningShown as true,
        // so the platform treats its hidden-API warning as already shown; every failure is
        // swallowed.
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Throwable e) {

        }
    }

    /**
     * Null until attachBaseContext has run.
     */
    public static Application getApp() {
        return instance;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // TRIM_MEMORY_COMPLETE (80) asks isCurAppTop; UI_HIDDEN (20) and BACKGROUND (40) mark the
        // app as backgrounded. Other levels keep the previous inBackground value.
        switch (level) {
            case TRIM_MEMORY_COMPLETE://80
                inBackground = !isCurAppTop(AssistantApp.this);
                break;
            case TRIM_MEMORY_UI_HIDDEN://20
            case TRIM_MEMORY_BACKGROUND://40
                inBackground = true;
                break;
            default:
                break;
        }

        // Every call ends by updating appState: either 2 with a fresh background timestamp, or 0,
        // which makes canShowAd false.
        if (inBackground) {
            lastBackgroundTime = System.currentTimeMillis();
            appState = 2;
        } else {
            appState = 0;
        }
    }

    /**
     * Returns false for null and while the save_use_argee_data preference is true, which is its
     * default. Above Lollipop it returns true only when no running process is at
     * IMPORTANCE_FOREGROUND. On older releases it returns true when the top task's top and base
     * activities both belong to this package.
     */
    public static boolean isCurAppTop(Context con) {
        if (con == null)
            return false;
        Boolean hasPermission = PreferenceManager.getDefaultSharedPreferences(AssistantApp.getApp()).getBoolean("save_use_argee_data", true);
        if (hasPermission) {
            return false;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.RunningAppProcessInfo> list = ((ActivityManager) con.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
            if (list != null && list.size() > 0) {
                for (ActivityManager.RunningAppProcessInfo info : list) {
                    if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        return false;
                    }
                }
            }
            return true;

        } else {
            String packageName = con.getPackageName();
            List<ActivityManager.RunningTaskInfo> taskInfos = ((ActivityManager) con.getSystemService(ACTIVITY_SERVICE)).getRunningTasks(1);
            if (taskInfos != null && taskInfos.size() > 0) {
                ActivityManager.RunningTaskInfo task = taskInfos.get(0);
                String top = task.topActivity.getPackageName();
                String base = task.baseActivity.getPackageName();
                if (top.equals(packageName) && base.equals(packageName)) return true;
            }

        }
        return false;
    }

    /**
     * Scans the running processes for a matching pid; returns null when the list is absent,
     * nothing matches, or anything throws.
     */
    public static String getProcessName(Context cxt, int pid) {
        try {
            ActivityManager mActivityManager = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningApps = mActivityManager.getRunningAppProcesses();
            if (runningApps == null) {
                return null;
            }
            for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
                if (procInfo.pid == pid) {
                    return procInfo.processName;
                }
            }
        } catch (Throwable e) {
        }
        return null;
    }

}
