/*
 * Gathers app, network and device identifiers and writes them into the shared AppDataInfoBean
 * through fillAppDataInfo. Most getters read the application via AssistantApp or AppContextHolder
 * and turn failures into empty or null results. The OAID arrives asynchronously: initOaid starts
 * the identifier SDK, and its callback stores the result in a static field and in default
 * preferences under "save_oaid". getOaid reads that field or preference, so fillAppDataInfo sees
 * an OAID only once the callback has run in this launch or an earlier one. The device UUID is
 * created once and kept under "save_udid".
 */
package com.tordabex.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import androidx.preference.PreferenceManager;

import com.tordabex.AssistantApp;
import com.tordabex.base.AppSettings;
import com.tordabex.home.ad.EventReporter;
import com.app.lib.core.env.AppContextHolder;
import com.app.lib.client.device.DeviceCache;
import com.app.lib.helper.utils.HashUtils;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * 设备信息收集类
 */
public class DeviceInfo {

    /**
     * OAID cache. An empty value means not yet known; both initOaid's callback and getOaid fill
     * it. Error markers such as "ERROR" are non-empty, so they are cached as well.
     */
    private static String oaid = "";

    /**
     * 获取网络类型
     */
    @SuppressLint("MissingPermission")
    private static int getNetworkType() {
        // Returns 2 in three cases: when there is no active network, for any non-mobile type such
        // as Wi-Fi, and for mobile subtypes not listed below.
        ConnectivityManager connectivityManager = (ConnectivityManager) AssistantApp.getApp ().getSystemService (Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo ();
        if (activeNetworkInfo == null) {
            return 2;
        }
        int type = activeNetworkInfo.getType ();
        if (type == ConnectivityManager.TYPE_MOBILE) {
            int networkType = activeNetworkInfo.getSubtype ();
            TelephonyManager telephony = (TelephonyManager) AssistantApp.getApp ().getSystemService (Context.TELEPHONY_SERVICE);
            // LTE gives 5 only when not roaming; while roaming it breaks out of the switch and
            // falls through to 2. EVDO_0 (4) and CDMA (6) follow the same pattern. UMTS and HSDPA
            // always give 4, and GPRS and EDGE always give 6.
            switch (networkType) {
                case TelephonyManager.NETWORK_TYPE_LTE:
                    if (!telephony.isNetworkRoaming ()) {
                        return 5;
                    }
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    return 4;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    if (!telephony.isNetworkRoaming ()) {
                        return 4;
                    }
                    break;
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    return 6;
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    if (!telephony.isNetworkRoaming ()) {
                        return 6;
                    }
                    break;
            }
        }
        return 2;
    }

    /**
     * 获取设备的AndroidId
     */
    @SuppressLint("HardwareIds")
    private static String getAndroidId() {
        // The result may be null, which getUuid treats as a missing Android ID.
        return Settings.System.getString (AssistantApp.getApp ().getContentResolver (), Settings.Secure.ANDROID_ID);
    }

    /**
     * 获取应用程序名称
     */
    private static String getAppName() {
        try {
            PackageManager packageManager = AssistantApp.getApp ().getPackageManager ();
            PackageInfo packageInfo = packageManager.getPackageInfo (AssistantApp.getApp ().getPackageName (), 0);
            // labelRes is 0 when the label is a literal string rather than a resource.
            // getString(0) then throws, and the catch returns null.
            int labelRes = packageInfo.applicationInfo.labelRes;
            return AssistantApp.getApp ().getResources ().getString (labelRes);
        } catch (Exception e) {
            e.printStackTrace ();
            return null;
        }
    }

    /**
     * 获取应用程序包名
     */
    private static String getAppPackageName() {
        String packageName = "";
        try {
            // 获取packagemanager的实例
            PackageManager packageManager = AssistantApp.getApp ().getPackageManager ();
            // getPackageName()是当前应用的包名，0代表不获取额外信息
            PackageInfo packInfo = packageManager.getPackageInfo (AssistantApp.getApp ().getPackageName (), 0);
            // Looks up this app's own package, so the result matches getPackageName(). A null or
            // empty name collapses to "".
            packageName = packInfo.packageName;
            if (packageName != null && packageName.length () > 0) {
                return packageName;
            } else {
                return "";
            }
        } catch (Exception e) {
            return packageName;
        }
    }

    /**
     * 获取版本号
     */
    private static String getAppVersionName() {
        String versionName = "";
        try {
            // 获取packagemanager的实例
            PackageManager packageManager = AssistantApp.getApp ().getPackageManager ();
            // getPackageName()是当前应用的包名，0代表不获取额外信息
            PackageInfo packInfo = packageManager.getPackageInfo (AssistantApp.getApp ().getPackageName (), 0);
            // versionName is null when the manifest omits it. That case and any lookup failure
            // both give "".
            versionName = packInfo.versionName;
            if (versionName != null && versionName.length () > 0) {
                return versionName;
            } else {
                return "";
            }
        } catch (Exception e) {
            return versionName;
        }
    }

    /**
     * 获取设备的IMEI
     */
    @SuppressLint("HardwareIds")
    private static String getImei() {
        String deviceId = "";
        try {
            TelephonyManager tm = (TelephonyManager) AssistantApp.getApp ().getSystemService (Context.TELEPHONY_SERVICE);
            // A null or empty ID becomes "", so this never returns null. When the call throws, for
            // example with a SecurityException, an event is reported only if AppSettings.getUser()
            // is non-null.
            deviceId = tm.getDeviceId ();
            if (ObjectUtils.isEmpty (deviceId)) {
                deviceId = "";
            }
        } catch (Exception e) {
            if (AppSettings.getUser() != null) {
                EventReporter.reportEventToAll(AssistantApp.getApp(), "3000003", "获取imei崩溃");
            }
            deviceId = "";
        }

        return deviceId;
    }

    /**
     * 获取设备的物理地址
     */
    private static String getMacAddress() {
        // The result is cached in DeviceCache.macAddress for the process. An empty or null cached
        // value fails the TextUtils.isEmpty test, so it is computed again on the next call. From
        // Android M onward the interface scan replaces WifiManager.
        if (!TextUtils.isEmpty (DeviceCache.macAddress)) {
            return DeviceCache.macAddress;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return DeviceCache.macAddress = getWifiMacAddress ();
        }
        try {
            WifiManager wifiMan = (WifiManager) AssistantApp.getApp ().getSystemService (Context.WIFI_SERVICE);
            if (wifiMan == null) {
                return "";
            }
            WifiInfo wifiInfo = wifiMan.getConnectionInfo ();
            String macAddress = wifiInfo != null ? wifiInfo.getMacAddress () : "";
            DeviceCache.macAddress = macAddress;
            return macAddress;
        } catch (Throwable e) {
            // ignore
        }
        return "";
    }

    /**
     * android 6.0以上通过java获取Mac地址
     */
    private static String getWifiMacAddress() {
        try {
            // Only the interface named wlan0 is read, case-insensitively. With no such interface
            // the loop ends and "" is returned; an interface without a hardware address returns
            // null.
            List<NetworkInterface> all = Collections.list (NetworkInterface.getNetworkInterfaces ());
            for (NetworkInterface nif : all) {
                if (!nif.getName ().equalsIgnoreCase ("wlan0")) {
                    continue;
                }
                byte[] macBytes = nif.getHardwareAddress ();
                if (macBytes == null) {
                    return null;
                }
                StringBuilder res1 = new StringBuilder ();
                for (byte b : macBytes) {
                    // Each byte becomes two uppercase hex digits plus a colon, and the trailing
                    // colon is then removed. Six bytes therefore give a 17-character string such
                    // as "AA:BB:CC:DD:EE:FF".
                    res1.append (String.format ("%02X:", b));
                }

                if (res1.length () > 0) {
                    res1.deleteCharAt (res1.length () - 1);
                }
                return res1.toString ();
            }
        } catch (Throwable e) {
            // ignore
        }
        return "";
    }

    /**
     * 获取oaid
     */
    private static String getOaid() {
        // Returns the cached value when set. Otherwise it loads "save_oaid", which stays "" until
        // initOaid's callback or its failure path has written it at least once.
        if (!TextUtils.isEmpty (oaid)) {
            return oaid;
        }
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences (AppContextHolder.getInstance ().getContext ());
        oaid = sharedPreferences.getString ("save_oaid", "");
        return oaid;
    }

    /**
     * 读取系统属性
     */
    private static String getSystemProperty(String key) {
        try {
            // SystemProperties is not part of the public SDK, so it is reached by reflection. Its
            // static get is invoked, and the receiver passed to invoke is ignored for a static
            // method. Any failure, including a missing class, returns null.
            @SuppressLint("PrivateApi") Class<?> aClass = Class.forName ("android.os.SystemProperties");
            Method get = aClass.getMethod ("get", String.class);
            Object invoke = get.invoke (aClass, key);
            return invoke.toString ();
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * 获取系统版本
     */
    private static String getSdkIncremental() {
        // Returns Build.VERSION.RELEASE, the user-visible release string, not the incremental
        // build value.
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 获取SDK API版本
     */
    private static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 获取地图apikey
     */
    private static String getMapApiKey() {
        //获取包管理器
        PackageManager pm = AppContextHolder.getInstance ().getPackageManager ();
        //获取应用信息
        @SuppressLint("WrongConstant") ApplicationInfo appInfo = null;
        try {
            // GET_META_DATA is what fills appInfo.metaData. The key's value is stored in the
            // Surprise field by fillAppDataInfo.
            appInfo = pm.getApplicationInfo (
                    AppContextHolder.getInstance ().getContext ().getPackageName (),
                    PackageManager.GET_META_DATA);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace ();
        }
        return appInfo.metaData.getString ("com.amap.api.v2.apikey");
    }

    /**
     * 获取系统机型
     */
    private static String getSystemModel() {
        return android.os.Build.MODEL;
    }

    /**
     * 获取设备的UUID
     */
    private static String getUuid() {
        //两个参数：key的名字，key的默认值（就如同map一样，只不过这里应该是xml字段）
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences (AppContextHolder.getInstance ().getContext ());
        // Created only once. The first call hashes the Android ID already held in the
        // AppDataInfoBean, or a random UUID when that ID is null or empty, and saves the hash.
        // Later calls return the stored string unchanged, even if the Android ID changes.
        String ret = sharedPreferences.getString ("save_udid", "");
        if (TextUtils.isEmpty (ret)) {
            if (AppDataHolder.getAppDataInfo ().AndroidId != null && !AppDataHolder.getAppDataInfo ().AndroidId.isEmpty ()) {
                ret = HashUtils.hash (AppDataHolder.getAppDataInfo ().AndroidId);
            } else {
                UUID uuid = UUID.randomUUID ();
                ret = HashUtils.hash (uuid.toString ());
            }
            PreferenceManager.getDefaultSharedPreferences (AppContextHolder.getInstance ().getContext ())
                    .edit ().putString ("save_udid", ret).apply ();
        }
        return ret;
    }

    /**
     * 获取User-Agent
     */
    private static String getUserAgent() {
        // The WebView is built only to read its default User-Agent and is destroyed right after,
        // so no instance stays alive.
        WebView webView = new WebView (AssistantApp.getApp ());
        String userAgent = webView.getSettings ().getUserAgentString ();
        webView.destroy ();
        return userAgent;
    }

    /**
     * 获取程序的版本号
     */
    private static long getVersionCode() {
        Context ctx = AppContextHolder.getInstance ().getContext ();
        long versionCode = 0;
        try {
            PackageInfo pi = ctx.getApplicationContext ().getPackageManager ().getPackageInfo (ctx.getPackageName (), 0);
            // From Android P the long version code is read; earlier releases only have the int
            // versionCode. A lookup failure leaves 0.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                versionCode = pi.getLongVersionCode ();
            } else {
                versionCode = pi.versionCode;
            }
        } catch (PackageManager.NameNotFoundException ignored) {

        }
        return versionCode;
    }

    /**
     * 填充设备与应用信息
     */
    public static void fillAppDataInfo() {
        // Every call overwrites each field in this order. AndroidId must be set before UUID,
        // because getUuid reads it from the same bean on its first run. OAID holds whatever
        // initOaid has produced so far, or "".
        AppDataHolder.getAppDataInfo ().AppVersionName = getAppVersionName ();
        AppDataHolder.getAppDataInfo ().AppName = getAppName ();
        AppDataHolder.getAppDataInfo ().AppPackageName = getAppPackageName ();
        AppDataHolder.getAppDataInfo ().APNType = getNetworkType ();
        AppDataHolder.getAppDataInfo ().AndroidId = getAndroidId ();
        AppDataHolder.getAppDataInfo ().SDKIncremental = getSdkIncremental ();
        AppDataHolder.getAppDataInfo ().SystemModel = getSystemModel ();
        AppDataHolder.getAppDataInfo ().ChannelName = ChannelUtils.getChannelName ();
        AppDataHolder.getAppDataInfo ().IMEI = getImei ();
        AppDataHolder.getAppDataInfo ().OAID = getOaid ();
        AppDataHolder.getAppDataInfo ().MacAddress = getMacAddress ();
        AppDataHolder.getAppDataInfo ().UUID = getUuid ();
        AppDataHolder.getAppDataInfo ().SDKVersion = getSdkVersion ();
        AppDataHolder.getAppDataInfo ().UserAgent = getUserAgent ();
        AppDataHolder.getAppDataInfo ().Surprise = getMapApiKey ();
        AppDataHolder.getAppDataInfo ().VersionCode = getVersionCode ();
        AppDataHolder.getAppDataInfo ().RoMiui = getSystemProperty ("ro.miui.ui.version.name");
    }

    /**
     * 获取oaid
     */
    public static void initOaid() {
        try {
            // 初始化SDK
            MdidSdkHelper.InitSdk (AssistantApp.getApp (), true, new IIdentifierListener () {

                @Override
                public void OnSupport(boolean isSupport, IdSupplier supplier) {
                    if (null != supplier) {
                        if (supplier.isSupported ()) {
                            String oaid = supplier.getOAID ();
                            if (oaid == null || oaid.isEmpty ()) {
                                DeviceInfo.oaid = "ERROR_EMPTY";
                            } else {
                                DeviceInfo.oaid = oaid;
                            }
                        } else {
                            DeviceInfo.oaid = "ERROR_DEV_NO_SUPPORT";
                        }
                    } else {
                        DeviceInfo.oaid = "ERROR_SUPPLIER_NULL";
                    }
                    // The local oaid exists only inside the isSupported block, so this log and the
                    // preference write use the static DeviceInfo.oaid, which holds either the real
                    // ID or a marker.
                    Log.i ("OAID", oaid);
                    PreferenceManager.getDefaultSharedPreferences (AppContextHolder.getInstance ().getContext ()).edit ().putString ("save_oaid", oaid).apply ();
                }
            });
        } catch (Throwable e) {
            // When InitSdk itself throws, "ERROR" is cached and persisted, so getOaid returns that
            // marker instead of "".
            if (AppSettings.getUser() != null) {
                EventReporter.reportEventToAll(AssistantApp.getApp(), "3000002", "获取oaid失败");
            }
            oaid = "ERROR";
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences (AppContextHolder.getInstance ().getContext ());
            sharedPreferences.edit ().putString ("save_oaid", oaid).apply ();
            e.printStackTrace ();
            Log.i ("OAID", oaid);
        }
    }
}
