/*
 * Installs apps from one of two intent inputs: a parcelable list of AppInfoLite, or an APK URI in
 * the intent data. handleIntent picks the path. For a list, handleAppList calls startInstall for
 * each app, and the AppInstaller callbacks count pendingCount down until the list's apps reach a
 * final state. For a URI, handleApkFile shows an install, upgrade, cover or downgrade prompt and
 * calls AppContextHolder.installPackage when the user confirms. onCreate binds every view before
 * it calls handleIntent, and each path writes to those shared views. Back presses are ignored, so
 * the screen closes only through its buttons or the finish calls.
 */
package com.tordabex.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.app.lib.core.env.AppContextHolder;
import com.app.lib.helper.utils.FileUtils;
import com.app.lib.helper.utils.TextCodec;
import com.app.remote.RemotePackageInfo;
import com.tordabex.common.util.DimenUtils;
import com.tordabex.home.ad.PrefsHelper;
import com.tordabex.home.dialog.InstallSuccessDialog;
import com.tordabex.home.models.AppInfoLite;
import com.tordabex.home.models.InstallState;
import com.tordabex.installer.AppInstaller;
import com.tordabex.util.ActivityStack;
import com.privacy.vault.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InstallerActivity extends AppCompatActivity {

    private TextView installerText;
    private Button leftButton;
    private Button rightButton;
    private ProgressBar loadingBar;
    private TextView progressText;

    /**
     * Hands one app to AppInstaller; both callbacks write to the shared views. On failure a null
     * reason becomes "Unknown". After 500 ms the loading bar is hidden and the right button
     * becomes a close button. A failure leaves pendingCount unchanged.
     */
    private void startInstall(AppInfoLite appInfo) {
        AppInstaller.install(appInfo, new AppInstaller.InstallCallback() {
            @Override
            public void onFailure(String reason) {
                if (reason == null) {
                    reason = "Unknown";
                }
                progressText.setVisibility(View.VISIBLE);
                progressText.setText(getResources().getString(R.string.install_fail, reason));
                progressText.postDelayed(() -> {
                    loadingBar.setVisibility(View.GONE);
                    rightButton.setVisibility(View.VISIBLE);
                    rightButton.setText(R.string.install_complete);
                    rightButton.setOnClickListener(v -> {
                        finish();
                    });
                }, 500);
            }

            // 当前运行在一个后台线程中
            @Override
            public void update(InstallState installInfo) {

                runOnUiThread(() -> {
                    // Preparing and installing show the same tips text. Any other state counts as
                    // this app having finished.
                    if (installInfo.isPreparing()) {
                        progressText.setVisibility(View.VISIBLE);
                        loadingBar.setVisibility(View.VISIBLE);
                        progressText.setText(getResources().getString(R.string.large_app_install_tips));
                    } else if (installInfo.isInstalling()) {
                        progressText.setVisibility(View.VISIBLE);
                        loadingBar.setVisibility(View.VISIBLE);
                        progressText.setText(getResources().getString(R.string.large_app_install_tips));
                    } else {
                        // pendingCount starts at the list size. With 3 apps it goes 3→2→1→0, so
                        // the success dialog appears only on the third finish. The count is
                        // clamped to 0 so extra updates cannot push it negative. When the
                        // "key_dnad" preference is true, the screen finishes without showing the
                        // dialog.
                        pendingCount--;
                        if (pendingCount <= 0) {
                            pendingCount = 0;
                            if(!PrefsHelper.readBoolean(InstallerActivity.this, "key_dnad")){
                                InstallSuccessDialog successDialog = new InstallSuccessDialog(InstallerActivity.this);
                                successDialog.setListener(new InstallDialogListener(InstallerActivity.this));
                                successDialog.show();
                            }else {
                                finish();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Number of apps from the latest list still expected to report a finished state. It is set in
     * handleAppList and decremented on the UI thread.
     */
    private int pendingCount = 0;

    /**
     * Returns true only when the list holds exactly one non-null, unchecked app that is already
     * installed, and both package infos can be read without throwing. In that case it marks the
     * app checked and starts its install. Every other case returns false, and the caller installs
     * through its loop instead.
     */
    private boolean handleSingleApp(List<AppInfoLite> appList) {
        if (appList != null && appList.size() == 1) {
            AppInfoLite appInfo = appList.get(0);
            if (appInfo == null) {
                return false;
            }

            // A package-name match only shows a toast. It does not stop the install or change the
            // return value.
            List<String> cookAppPkgs = Arrays.asList(
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode("")
            );
            if (cookAppPkgs.contains(appInfo.packageName)) {
                Toast.makeText(AppContextHolder.get().getContext(), R.string.install_self_eggs, Toast.LENGTH_SHORT).show();
            }

            // An app already marked checked skips this path and falls through to the caller's
            // loop.
            if (appInfo.checked) {
                return false;
            }

            RemotePackageInfo pkgInfo = AppContextHolder.get().getInstalledAppInfo(appInfo.packageName, 0);
            if (pkgInfo == null) {
                return false;
            }

            PackageManager pm = getPackageManager();
            if (pm == null) {
                return false;
            }

            // getPackageArchiveInfo returns null for an unreadable archive, and the field read
            // after it then throws. The catch turns that into false, so the caller still installs
            // the app through the loop.
            try {
                PackageInfo installedInfo = pkgInfo.getPackageInfo(0);
                String installedVersionName = installedInfo.versionName;
                int installedVersionCode = installedInfo.versionCode;
                PackageInfo archiveInfo = pm.getPackageArchiveInfo(appInfo.path, 0);
                String newVersionName = archiveInfo.versionName;
                int newVersionCode = archiveInfo.versionCode;
                String tipsText;
                if (installedVersionCode == newVersionCode) {
                    tipsText = getResources().getString(R.string.multi_version_cover);
                } else if (installedVersionCode < newVersionCode) {
                    tipsText = getResources().getString(R.string.multi_version_upgrade);
                } else {
                    tipsText = getResources().getString(R.string.multi_version_downgrade);
                }
                appInfo.checked = true;
                startInstall(appInfo);
            } catch (Throwable throwable) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * A null intent closes the screen. If the "extra.app_info_list" extra is missing, the intent
     * data is treated as an APK URI.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            finish();
            return;
        }
        ArrayList<AppInfoLite> appList = intent.getParcelableArrayListExtra("extra.app_info_list");
        if (appList == null) {
            handleApkFile(intent);
        } else {
            handleAppList(appList);
        }
    }

    private void handleAppList(ArrayList<AppInfoLite> appList) {
        if (appList == null) {
            return;
        }

        final int N = appList.size();
        // pendingCount is set before the single-app check, so both the single-app path and the
        // loop count down from the same total.
        pendingCount = N;

        if (handleSingleApp(appList)) {
            return;
        }

        // This loop is reached for lists of two or more apps, or for one app that handleSingleApp
        // rejected. Each startInstall call is made without waiting for the previous install to
        // report.
        for (int i = 0; i < N; i++) {
            AppInfoLite appInfo = appList.get(i);
            File apkFile = new File(appInfo.path);
            long size = apkFile.length();

            // larger than 24MB is android large app
            int flag = (size < 24 * 1024 * 1024) ? -1 : ((size == 24 * 1024 * 1024) ? 0 : 1);

            startInstall(appInfo);
        }
    }

    /**
     * If the URI cannot be turned into a path, the method returns without finishing, and the
     * screen stays open.
     */
    private void handleApkFile(Intent intent) {
        Context context = AppContextHolder.get().getContext();

        PackageInfo info = null;
        String apkFile;
        try {
             apkFile = FileUtils.getPathFromUri(context, intent.getData());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return;
        }
        try {
            // sourceDir and publicSourceDir are pointed at the APK so resources can be loaded from
            // this ApplicationInfo. Any exception leaves info null, and the next check then closes
            // the screen.
            info = context.getPackageManager().getPackageArchiveInfo(apkFile, PackageManager.GET_META_DATA);
            info.applicationInfo.sourceDir = apkFile;
            info.applicationInfo.publicSourceDir = apkFile;
        } catch (Exception e) {
            // ignore
        }
        if (info == null) {
            finish();
            return;
        }
        Bundle metaData = info.applicationInfo.metaData;
        if (metaData != null) {
            boolean xposedModule = metaData.containsKey("xposedmodule");
        }

        String installedVersionName = null;
        int installedVersionCode = 0;
        RemotePackageInfo installedPackage = AppContextHolder.get().getInstalledAppInfo(info.packageName, 0);

        String tipsText;
        String appName;
        String btnText;
        String cancelText = getResources().getString(android.R.string.cancel);
        PackageManager pkgManager = getPackageManager();

        if (pkgManager == null) {
            finish();
            return;
        }

        String pmpkgName = info.packageName;
        String pmpkgVerName = info.versionName;
        int pmpkgVerCode = info.versionCode;

        // For an installed package, the button text comes from comparing version codes. For
        // example, installed code 10 and archive code 12 gives the upgrade text, equal codes give
        // cover, and a higher installed code gives downgrade. An installed package whose info is
        // null closes the screen.
        if (installedPackage != null) {
            PackageInfo installedInfo = installedPackage.getPackageInfo(0);
            if (installedInfo == null) {
                finish();
                return;
            }
            installedVersionName = installedInfo.versionName;
            installedVersionCode = installedInfo.versionCode;

            appName = installedInfo.applicationInfo.loadLabel(pkgManager).toString();

            if (installedVersionCode == pmpkgVerCode) {
                btnText = getResources().getString(R.string.multi_version_cover);
            } else if (installedVersionCode < pmpkgVerCode) {
                btnText = getResources().getString(R.string.multi_version_upgrade);
            } else {
                btnText = getResources().getString(R.string.multi_version_downgrade);
            }

            tipsText = getResources().getString(R.string.install_package_version_tips, installedVersionName, pmpkgVerName);
        } else {
            // A package that is not installed is shown by package name with a plain install
            // button.
            tipsText = getResources().getString(R.string.install_package, pmpkgName);
            btnText = getResources().getString(R.string.install);
        }
        installerText.setText(tipsText);
        leftButton.setText(cancelText);
        rightButton.setText(btnText);

        leftButton.setOnClickListener(v -> {
            finish();
        });

        // Confirming hides the prompt and disables the right button so it cannot be pressed again
        // while installPackage runs. installPackage is called with INSTALL_REPLACE.
        rightButton.setOnClickListener(v -> {
            loadingBar.setVisibility(View.VISIBLE);
            installerText.setVisibility(View.GONE);
            leftButton.setVisibility(View.GONE);
            rightButton.setEnabled(false);
            DimenUtils.defer().when(() -> AppContextHolder.get().installPackage(apkFile, AppContextHolder.INSTALL_REPLACE)
            ).done(result -> {
                installerText.setVisibility(View.GONE);
                progressText.setVisibility(View.VISIBLE);
                progressText.setText(getResources().getString(R.string.add_app_loading_complete));
                loadingBar.setVisibility(View.GONE);

                rightButton.setVisibility(View.VISIBLE);
                rightButton.setEnabled(true);
                rightButton.setText(R.string.install_complete_and_open);
                // After a result both buttons close the screen. Only the left button's text
                // reflects success, or the failure with result.error.
                rightButton.setOnClickListener(v1 -> {
                    finish();
                });

                leftButton.setVisibility(View.VISIBLE);
                leftButton.setEnabled(true);
                if (result.isSuccess) {
                    String tipsStr = getResources().getString(R.string.install_complete);
                    leftButton.setText(tipsStr);
                    leftButton.setOnClickListener(v1 -> {
                        finish();
                    });
                } else {
                    String tipsStr = getResources().getString(R.string.install_fail, result.error);
                    leftButton.setText(tipsStr);
                    rightButton.setText(android.R.string.ok);
                    leftButton.setOnClickListener(v1 -> {
                        finish();
                    });
                }

            }).fail(res -> {
                // An exception without a message is shown as "Unknown".
                String errorMsg = res.getMessage();
                if (errorMsg == null) {
                    errorMsg = "Unknown";
                }

                progressText.setVisibility(View.VISIBLE);
                progressText.setText(getResources().getString(R.string.install_fail, errorMsg));
                rightButton.setEnabled(true);
                loadingBar.setVisibility(View.GONE);
                rightButton.setText(android.R.string.ok);
                rightButton.setOnClickListener(v1 -> {
                    finish();
                });
            });
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The activity is registered here and removed in onDestroy, so ActivityStack holds it only
        // while it is alive.
        ActivityStack.addActivity(this);

        setContentView(R.layout.activity_install);
        installerText = findViewById(R.id.installer_text);
        leftButton = findViewById(R.id.installer_left_button);
        rightButton = findViewById(R.id.installer_right_button);
        loadingBar = findViewById(R.id.installer_loading);
        progressText = findViewById(R.id.installer_progress_text);

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // Sets "show_app_add_list" to true every time the installer opens.
        pref.edit().putBoolean("show_app_add_list", true).apply();

        handleIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ActivityStack.removeActivity(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent reruns handleIntent on the same views. A new list overwrites pendingCount
        // even while earlier installs are still reporting.
        handleIntent(intent);
    }

    /**
     * The empty body means Back does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }
}
