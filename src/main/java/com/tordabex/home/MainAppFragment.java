/*
 * Shows a four-column grid of apps installed in the app's container, with two action tiles in
 * front and gray placeholder tiles for four fixed package names that are missing. onViewCreated
 * binds the views, onActivityCreated builds the adapter and click handlers, and each onResume
 * starts an AppLoader and rebuilds the grid with reloadApps. A gray icon, meaning a non-null color
 * filter, is the shared marker that separates placeholders from installed apps in the click,
 * long-click and handleItemClick paths. Colored tiles need VIP level 1 and then a server blacklist
 * check before NewLoadingActivity starts. Gray tiles install from the CloneAppInfo list stored by
 * setAppInfos, or offer the store page when no entry matches.
 */
package com.tordabex.home;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.app.lib.core.env.AppContextHolder;
import com.app.remote.RemotePackageInfo;
import com.tordabex.base.AppSettings;
import com.tordabex.base2.ApiResponse;
import com.tordabex.base2.HttpHelper;
import com.tordabex.base2.JsonResponseCallback;
import com.tordabex.bean.BackListBean;
import com.tordabex.bean.ConfigBean;
import com.tordabex.common.adapter.HeaderAdapter;
import com.tordabex.common.util.DimenUtils;
import com.tordabex.common.util.LayoutUtils;
import com.tordabex.helper.AppCloneHelper;
import com.tordabex.home.dialog.EnableDialog;
import com.tordabex.home.dialog.InstallGmsDialog;
import com.tordabex.home.invite.decoration.SpacingDecoration;
import com.tordabex.home.models.AppInfoLite;
import com.tordabex.home.models.AccountRecord;
import com.tordabex.home.models.ActionItem;
import com.tordabex.home.models.AppUserItem;
import com.tordabex.home.models.BaseAppItem;
import com.tordabex.home.models.CloneAppInfo;
import com.tordabex.home.ad.LauncherAliasSwitcher;
import com.tordabex.home.ad.PrefsHelper;
import com.tordabex.home.ad.VipStatus;
import com.tordabex.util.AnalyticsEvent;
import com.tordabex.util.ObjectUtils;
import com.tordabex.util.ToastUtils;
import com.privacy.vault.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainAppFragment extends LayoutUtils<BaseFragmentView> implements AppListView {

    /**
     * Request code checked in onActivityResult: RESULT_OK also calls
     * CalculatorActivity.openGuardedFromFragment before refreshing the grid, and result 101 only
     * refreshes it.
     */
    private static final int REQUEST_CODE_LOGIN = 2001;
    /**
     * Request code whose result carries the adapter position, under the extra "ldk", of the tile
     * to install or launch.
     */
    private static final int REQUEST_CODE_DOWNLOAD = 100001;
    /**
     * Compared against the result code, not the request code; only this value makes a download
     * result act.
     */
    private static final int REQUEST_DOWNLOAD_SUCCESS = 100002;
    /**
     * Entries that can be installed into the container; handleItemClick searches this list when a
     * gray tile is tapped. It stays null until setAppInfos runs.
     */
    private List<CloneAppInfo> appInfoList;

    private ImageView addButton;
    private Button copyWechatButton;
    private Button copyQqButton;
    private ImageView vipButton;
    private TextView serverWechatText;
    private TextView serverQqText;
    private ImageView mineButton;

    /**
     * Captured in onActivityCreated and used for the uninstall and store dialogs and for dp
     * conversion in initViews.
     */
    private Context context;
    
    private RecyclerView appRecyclerView;
    /**
     * Created in initViews, so reloadApps and every position lookup depend on initViews having run
     * first.
     */
    private AppListAdapter appAdapter;

    /**
     * Part of AppListView; nothing happens here, because the grid is rebuilt on every onResume
     * instead.
     */
    @Override
    public void refresh() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getContext();
        // Runs after onViewCreated has bound the view fields, which initViews dereferences
        // straight away.
        setupViews();
        
    }

    @Override
    public void onResume() {
        super.onResume();

        // The optional file comes from the "key_select_from" argument, or is null when that
        // argument is absent.
        new AppLoader(getActivity(), this, getSelectFromFile()).load();
        // Safe here only because onActivityCreated, and so initViews, has already created
        // appAdapter.
        reloadApps();
    }

    @Override
    public void setAppInfos(List<CloneAppInfo> appInfoList) {
        this.appInfoList = appInfoList;
    }

    @Override
    public void onStart() {
        super.onStart();
        NewMainActivity.getSavedSayings();
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_LOGIN:
                if (resultCode == Activity.RESULT_OK) {
                    // Refreshes the grid after the login screen returns, whether it returned
                    // RESULT_OK or 101; other result codes change nothing.
                    CalculatorActivity.openGuardedFromFragment(this, true);

                    updatePage();
                } else if(resultCode == 101) {
                    updatePage();
                }
                break;
            case REQUEST_CODE_DOWNLOAD:
                if (resultCode == REQUEST_DOWNLOAD_SUCCESS) {
                    Bundle extras = data.getExtras();
                    if (extras == null) {
                        return;
                    }
                    // Bundle.getInt yields 0 when the "ldk" key is missing, so a result without it
                    // acts on the first adapter item, which reloadApps makes an action tile; the
                    // instanceof check below then skips it.
                    int appPosition = extras.getInt("ldk");
                    BaseAppItem item = appAdapter.getData().get(appPosition);
                    if (item instanceof AccountRecord) {
                        // Only installed-app records are retried; action tiles and extra-user
                        // items at that position are ignored.
                        installOrLaunchApp((AccountRecord) item);
                    }
                }
                // Returning here ends the method just as break would, since no code follows the
                // switch.
                return;
        }
    }

    private void updatePage() {
        reloadApps();
    }

    /**
     * Rebuilds the whole list: installed items from loadInstalledApps, then a gray placeholder for
     * each of the four fixed packages that has no record, then two action tiles inserted at
     * indexes 0 and 1. Example: with only the second fixed package installed, the result is
     * [action, feedback, installed items..., gray 1st, gray 3rd, gray 4th].
     */
    private void reloadApps() {
        List<BaseAppItem> data = loadInstalledApps();
        boolean isQQ = false;
        boolean isWechat = false;
        boolean isTanTan = false;
        boolean isMomo = false;
        // Only AccountRecord entries count as present, so a package installed only for a non-zero
        // user still gets a gray placeholder next to its AppUserItem tiles.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i) instanceof AccountRecord) {
                AccountRecord accountRecord = (AccountRecord) data.get(i);
                if (accountRecord.packageName.equals("com.tencent.mobileqq")) {
                    isQQ = true;
                }
                if (accountRecord.packageName.equals("com.tencent.mm")) {
                    isWechat = true;
                }
                if (accountRecord.packageName.equals("com.p1.mobile.putong")) {
                    isTanTan = true;
                }
                if (accountRecord.packageName.equals("com.immomo.momo")) {
                    isMomo = true;
                }
            }
        }
        if (!isQQ) {
            // The grayscale filter set here is what later marks this tile as not installed;
            // createAppItem applies the same filter again, which leaves the result unchanged.
            Drawable icon = getResources().getDrawable(R.drawable.qq_icon);
            toGrayscale(icon);
            data.add(createAppItem(icon, "com.tencent.mobileqq", "QQ"));
        }
        if (!isWechat) {
            Drawable icon = getResources().getDrawable(R.drawable.weixin_icon);
            toGrayscale(icon);
            data.add(createAppItem(icon, "com.tencent.mm", "微信"));
        }
        if (!isTanTan) {
            Drawable icon = getResources().getDrawable(R.drawable.tantan_icon);
            toGrayscale(icon);
            data.add(createAppItem(icon, "com.p1.mobile.putong", "探探"));
        }

        if (!isMomo) {


            Drawable icon = getResources().getDrawable(R.drawable.momo_icon);

            toGrayscale(icon);

            data.add(createAppItem(icon, "com.immomo.momo", "陌陌"));


        }

        // The first action tile keeps whatever name ActionItem's constructor gives it; onItemClick
        // opens the password or invisible flow only when that name equals R.string.vip_use, and
        // any other action tile opens feedback.
        data.add(0, new ActionItem(getActivity()));

        ActionItem action = new ActionItem(getActivity());

        action.setIcon(getResources().getDrawable(R.drawable.use_feedback));

        action.setName(getResources().getString(R.string.use_feedback));

        // Inserted after the first action tile, so the feedback tile sits at index 1 and every app
        // tile shifts right by two.
        data.add(1,action);
        appAdapter.setData(data);
    }

    /**
     * Builds a placeholder record holding only icon, package and display name, with no path or
     * flags, and grays the icon so the click handlers route it to the install-or-store branch.
     */
    public AccountRecord createAppItem(Drawable icon, String packageName, String appName) {
        AccountRecord accountRecord = new AccountRecord();
        toGrayscale(icon);
        accountRecord.icon = icon;
        accountRecord.packageName = packageName;
        accountRecord.name = appName;
        return accountRecord;
    }

    /**
     * For each visible package in the container, adds one AccountRecord if user 0 has it
     * installed, plus one AppUserItem for every other user id. Example: a package installed for
     * users 0 and 2 yields a record and an AppUserItem with userId 2. On any exception it shows a
     * dialog that cannot be dismissed and whose button kills the process, and it returns an empty
     * list meanwhile.
     */
    public List<BaseAppItem> loadInstalledApps() {
        try {
            // 获取所有已安装的应用以及应用信息
            List<RemotePackageInfo> installedApps = AppContextHolder.get().getInstalledApps(0);
            List<BaseAppItem> infos = new ArrayList<>();
            for (RemotePackageInfo info : installedApps) {

                // Packages the container reports as not visible never produce a tile, not even for
                // extra users.
                if (!AppContextHolder.get().isAppVisible(info.packageName)) {
                    continue;
                }
                // 用过滤掉的应用无需显示在列表
                AccountRecord newInfo = new AccountRecord(getContext(), info);
                newInfo.path = info.apkPath;

                //主用户
                int userId = 0;
                //主用户是否安装
                if (AppContextHolder.get().isAppInstalledAsUser(userId, info.packageName)) {
                    infos.add(newInfo);
                }

                // User 0 is skipped here because the block above already covered it through the
                // record itself.
                for (int installedUserId : info.getInstalledUsers()) {
                    if (installedUserId != userId) {
                        infos.add(new AppUserItem(newInfo, installedUserId));
                    }
                }
            }
            return infos;
        } catch (Exception e) {
            AlertDialog dialog = new AlertDialog.Builder(getContext())
                    .setTitle("异常")
                    .setMessage("当前系统异常，请重启手机")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            android.os.Process.killProcess(android.os.Process.myPid());

                        }
                    }).create();
            dialog.setCancelable(false);
            dialog.show();
            // An empty list lets reloadApps go on and still show the action tiles and all four
            // placeholders.
            return new ArrayList<BaseAppItem>();
        }
    }

    /**
     * 只有 vip 用户才可以直接打开应用，否则跳转到获取 vip 的页面
     **/
    private void checkVipThenOpen(AccountRecord accountRecord, int userId) {
        // Only level exactly 1 passes; every other value, including 0, sends the user to the ad
        // screen.
        if (VipStatus.getVipLevel() != 1) {
            GetVipVideoAdActivity.start(getActivity());
        } else {
            // 已经绑定了 vip，那就执行逻辑
            checkBlacklistAndStart(accountRecord, userId);
        }
    }

    /**
     * 跳转到应用商店里面下载
     */
    private void openStoreDetail(String packageName) {
        try {
            // Uses the market scheme so the system store app can handle the package id.
            String url = "market://details?id=" + packageName;
            Intent localIntent = new Intent(Intent.ACTION_VIEW);
            localIntent.setData(Uri.parse(url));
            startActivity(localIntent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort("打开应用商店失败");
            openUrl("http://app.mi.com/detail/163525?ref=search");
        }

    }

    private void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * Shows the server's warning text in an inflated layout; only the "yes" view is wired, and it
     * dismisses the dialog after the level check below. The dialog built this way is cancelable,
     * so back or an outside tap closes it without launching.
     */
    private void showWarningDialog(String contentText, int level, AccountRecord accountRecord) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.backlist_warning_dialog, null);
        TextView textView = dialogView.findViewById(R.id.protect_text);
        textView.setText(contentText);
        builder.setView(dialogView);
        AlertDialog dialog = builder.show();
        dialogView.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only level 2 still launches after the user confirms, always as user 0.
                // Other nonzero levels only dismiss the dialog.
                if (level == 2) {
                    AppContextHolder.get().prepareLaunch();
                    NewLoadingActivity.start(getContext(), accountRecord.getPackageName(), 0, 2);
                }
                dialog.dismiss();



            }
        });
    }

    /**
     * Reinstalls a package from the apk path the container stores for it, wrapped in a one-item
     * list for AppCloneHelper. An empty path, or any throwable from the lookup or install call,
     * ends in the same failure toast.
     */
    private void updateApp(AccountRecord accountRecord) {
        try {
            String apkPath = AppContextHolder.get().getApkPath(accountRecord.packageName);
            if (!TextUtils.isEmpty(apkPath)) {
                final ArrayList<AppInfoLite> dataList = new ArrayList<>(1);
                AppInfoLite info = new AppInfoLite(accountRecord.packageName, apkPath, true, false);
                dataList.add(info);
                AppCloneHelper.installApps(getActivity(), dataList);
            } else {
                ToastUtils.showShortRes(R.string.update_fail_tip);
            }
        } catch (Throwable e) {
            ToastUtils.showShortRes(R.string.update_fail_tip);
            return;
        }
    }

    /**
     * Runs the callback on the calling thread when it is non-null; a null callback does nothing.
     */
    private void runCallback(Runnable callback, String apkPath) {
        if(callback != null) {
            callback.run();
        }
    }

    /**
     * Type 0 copies the getServerWechat value and any other type copies getServerQQ; an empty
     * value leaves text empty and ends in the error_server toast. The clip has a null label, and a
     * throwable while copying shows a toast that includes the text.
     */
    private void copyServerContact(int type) {
        ConfigBean config = AppSettings.getConfig();
        String text = "";
        if (type == 0) {
            if (!TextUtils.isEmpty(config.getServerWechat())) {
                text = config.getServerWechat();
            }
        } else {
            if (!TextUtils.isEmpty(config.getServerQQ())) {
                text = config.getServerQQ();
            }
        }

        if (config != null && !TextUtils.isEmpty(text)) {
            try {
                ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboardManager != null) {
                    clipboardManager.setPrimaryClip(ClipData.newPlainText(null, text));
                }
                ToastUtils.showShortRes(R.string.server_tip);
            } catch (Throwable e) {
                e.printStackTrace();
                ToastUtils.showShort(getContext().getString(R.string.server_error_tip, text));
            }
        } else {
            ToastUtils.showShortRes(R.string.error_server);
        }
    }

    /**
     * The position indexes appAdapter's own data list. The tile is removed from the adapter before
     * the uninstall call, so it vanishes at once, and reloadApps then rebuilds from the
     * container's state. Any throwable inside the confirm handler is printed and the dialog simply
     * closes.
     */
    private void confirmUninstall(int position) {
        BaseAppItem info = appAdapter.getData().get(position);

        final DialogInterface.OnClickListener onClickListener = (dialog, which) -> {
            try {
                appAdapter.removeItem(info);
                AnalyticsEvent.reportEvent(getActivity(), "20012");

                if (info instanceof AccountRecord) {
                    // An installed-app record removes the package for every user; the else branch
                    // handles an extra-user tile by uninstalling only that user's copy.
                    AppContextHolder.get().uninstallPackage(((AccountRecord) info).packageName);
                } else {
                    AppUserItem item = (AppUserItem) info;
                    AppContextHolder.get().uninstallPackageAsUser(item.appInfo.packageName, item.userId);
                }
                reloadApps();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        };

        new AlertDialog.Builder(context)
                .setTitle(getString(R.string.uninstall_title))
                .setMessage(getString(R.string.uninstall_content, info.getName()))
                .setPositiveButton(R.string.yes, onClickListener)
                .setNegativeButton(R.string.no, null)
                .show();
    }

    /**
     * Reads the optional path passed in the fragment arguments; returns null when there are no
     * arguments or no such key.
     */
    private File getSelectFromFile() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String filePath = bundle.getString("key_select_from");
            if (filePath != null) {
                return new File(filePath);
            }
        }
        return null;
    }

    private void initViews() {
        appRecyclerView.setHasFixedSize(true);
        // Four columns per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);//第一个参数是上下文，第二个就是跨度参数
        appRecyclerView.setLayoutManager(gridLayoutManager);
        
        appAdapter = new AppListAdapter(getContext());
        HeaderAdapter headerAdapter = new HeaderAdapter(appAdapter);

        // A blank view 60dp high serves as the header, leaving empty space above the first row of
        // tiles.
        View headerView = new View(getContext());
        headerView.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT, DimenUtils.dp2px(context,60)));
        headerAdapter.addHeaderView(headerView);
        appRecyclerView.setAdapter(headerAdapter);
        appRecyclerView.addItemDecoration(new SpacingDecoration(context, R.dimen.desktop_divider));

        appAdapter.setOnItemClickListener(new AppListAdapter.AppClickListener() {

            @Override
            public void onItemLongClick(int position, BaseAppItem item) {
                // Long press does nothing on loading tiles, action tiles or gray placeholders, so
                // only installed apps and extra-user copies can be uninstalled.
                if (item.isLoading() || item instanceof ActionItem || item.getIcon().getColorFilter() != null) return;

                confirmUninstall(position);
            }

            @Override
            public void onItemClick(int position, BaseAppItem item) {
                if (item.isLoading()) {
                    return;
                }

                if (item instanceof ActionItem) {
                    if(item.getName().equals(getResources().getString(R.string.vip_use))) {
                        // A stored password means the hiding flow is active, so the user is asked
                        // to verify it; otherwise the setup screen opens.
                        if(PrefsHelper.readString(getContext(), "save_password_key") != null) {
                            verifyPassword();
                        } else {
                            SetInvisibleActivity.start(MainAppFragment.this);
                        }
                    } else {
                        FeedbackActivity.startActivity(getActivity());
                    }

                } else if (item instanceof AccountRecord) {

                    AccountRecord accountRecord = (AccountRecord) item;

                    // A null color filter means the app is installed in the container, so the VIP
                    // check guards launching.
                    if (item.getIcon().getColorFilter() == null) {

                        if (VipStatus.getVipLevel() != 1) {

                            GetVipVideoAdActivity.start(getActivity());

                        } else {


                            installOrLaunchApp(accountRecord);
                        }


                    } else {

                        // For a gray tile handleItemClick installs from appInfoList or offers the
                        // store page; the check below then ends this branch while the icon stays
                        // gray.
                        handleItemClick(item);
                        if ((item.getIcon().getColorFilter() != null)) {
                            return;
                        }
                        accountRecord.path = AppContextHolder.get().getApkPath(accountRecord.packageName);
                        if (AppContextHolder.get().needsUpdate(accountRecord.packageName)) {
                            updateApp(accountRecord);
                        } else {
                            handleItemClick(item);
                        }

                    }
                }
            }
        });

        // Audit mode hides the VIP button and gives the add button a weight of 3 to take up the
        // freed width.
        vipButton.setVisibility(!VipStatus.isAuditMode() ? View.VISIBLE : View.GONE);
        vipButton.setOnClickListener(v -> AccountActivity.startFromFragment(MainAppFragment.this));
        addButton.setOnClickListener(v -> openAppList());
        if (VipStatus.isAuditMode()) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 3.0f);
            addButton.setLayoutParams(layoutParams);
        }
        // The QQ copy button is wired here in every case and is then hidden below when no number
        // is configured.
        copyQqButton.setOnClickListener(v -> copyServerContact(1));
        mineButton.setOnClickListener(v -> SettingActivity.start(MainAppFragment.this));

        // The config is read once at view setup; the labels keep these values until the views are
        // built again.
        ConfigBean config = AppSettings.getConfig();
        // The contact text and copy button react only when a value exists; otherwise the text
        // shows a placeholder and the button is hidden.
        if (!TextUtils.isEmpty(config.getServerWechat())) {
           
            serverWechatText.setText(getContext().getString(R.string.wechat_number2, config.getServerWechat()));
            serverWechatText.setOnClickListener(v -> copyServerContact(0));
            copyWechatButton.setOnClickListener(v -> copyServerContact(0));
        } else {
            serverWechatText.setText(getContext().getString(R.string.wechat_number2, "暂无"));
            copyWechatButton.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(config.getServerQQ())) {
            serverQqText.setText(getContext().getString(R.string.qq_number, config.getServerQQ()));
        } else {
            serverQqText.setText(getContext().getString(R.string.qq_number, "暂无"));
            copyQqButton.setVisibility(View.GONE);
        }
    }

    /**
     * Shows EnableDialog with two outcomes: onStop clears the stored password, which makes later
     * taps on the vip_use tile open SetInvisibleActivity, and switches the launcher icon with the
     * value 999; onReverse opens ReversePassWordActivity for a result.
     */
    private void verifyPassword() {

        EnableDialog eb = new EnableDialog(getContext());
        eb.setListener(new EnableDialog.EnableListener() {
            @Override
            public void onStop() {
                PrefsHelper.writeString(getContext(), "save_password_key", null);
                LauncherAliasSwitcher.switchLauncherIcon(getContext(), 999);
            }

            @Override
            public void onReverse() {
                ReversePassWordActivity.startForResult(MainAppFragment.this);
            }
        });
        eb.showDialog();
    }

    private void setupViews() {

        initViews();
    }

    private void openAppList() {
        ListAppActivity.startForResult(getActivity());
    }

    /**
     * Clears the new flag on the tapped item. A colored record goes through the VIP check as user
     * 0. A gray record is looked up in appInfoList and, if found, reported to the server and
     * installed. With no match a dialog offers the store page. Any throwable is printed and
     * ignored, so a failed lookup leaves the screen unchanged.
     */
    public void handleItemClick(BaseAppItem item) {
        try {
            if (item instanceof AccountRecord) {
                AccountRecord accountRecord = (AccountRecord) item;
                accountRecord.isNew = false;
                if (accountRecord.getIcon().getColorFilter() == null) {

                    checkVipThenOpen(accountRecord, 0);



                } else {

                    // 灰色图标：在可克隆的应用信息中查找该应用
                    final ArrayList<AppInfoLite> dataList;

                    AccountRecord info = new AccountRecord();
                    CloneAppInfo dataInfo;
                    AppInfoLite downLoadInfo;
                    int i = 0;
                    int foundIndex = 0;
                    boolean isDataInfo = false;
                    // The loop does not stop at a match, so when several entries share a package
                    // name the last one's path, flags and index win.
                    for (; i < appInfoList.size(); i++) {
                        dataInfo = appInfoList.get(i);
                        if (dataInfo.packageName.equals(accountRecord.packageName)) {
                            info.packageName = dataInfo.packageName;
                            info.path = dataInfo.path;
                            info.launchFlag = dataInfo.launchFlag;
                            info.installFlag = dataInfo.installFlag;
                            foundIndex = i;
                            isDataInfo = true;
                        }
                    }
                    if (isDataInfo == true) {
                        dataList = new ArrayList<>(1);
                        downLoadInfo = new AppInfoLite(info.packageName, info.path, info.launchFlag, info.installFlag);
                        dataList.add(downLoadInfo);
                        // Concatenating with "" turns a null appName or version into the text
                        // "null" rather than passing null into the map.
                        reportAppRecord(appInfoList.get(foundIndex).packageName, "" + appInfoList.get(foundIndex).appName, "" + appInfoList.get(foundIndex).version);
                        if (dataList.size() > 0) {
                            final String apkPath = dataList.get(0).path;
                            runCallback(() -> {
                                Activity activity = getActivity();
                                if (activity == null) {
                                    return;
                                }
                                // Uses the activity read when the callback runs; if the fragment
                                // has been detached by then, nothing is installed.
                                AppCloneHelper.installApps(activity, dataList);
                                activity.setResult(Activity.RESULT_OK);
                            }, apkPath);
                        }
                    } else {
                        new AlertDialog.Builder(context).setMessage(getString(R.string.download_tip, item.getName()))
                                .setPositiveButton("前往", (dialog, which) -> openStoreDetail(accountRecord.packageName))
                                .setNegativeButton("取消", null)
                                .show();
                    }

                }
            } else if (item instanceof AppUserItem) {
                AppUserItem userItem = (AppUserItem) item;
                userItem.isNew = false;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the user-0 apk to decide the route: a 32-bit apk launches through the extension
     * when it is installed; in audit mode it only shows a toast; otherwise it offers the extension
     * install dialog. Any other apk goes through handleItemClick and so the VIP and blacklist
     * checks.
     */
    public void installOrLaunchApp(AccountRecord myAccountInfo) {
        if (AppContextHolder.get().is32BitApk(
                AppContextHolder.get().getInstalledAppInfo(myAccountInfo.packageName, 0).apkPath)) {
            if (AppContextHolder.get().isExtensionInstalled()) {
                AppContextHolder.get().launchViaExtension(myAccountInfo.packageName);
            } else {
                if (VipStatus.isAuditMode()) {
                    ToastUtils.showLong("当前应用为32位应用，您的手机暂不支持32位应用，请您安装64位版本后重试。");
                    return;
                }
                final InstallGmsDialog dialog = new InstallGmsDialog(getContext(), myAccountInfo.icon, myAccountInfo.name);
                dialog.setOnFinishListener(() -> {
                    // After the install dialog finishes, a failure toast appears only when the
                    // extension still reports not ready.
                    if (!AppContextHolder.get().isExtensionReady()) {
                        ToastUtils.showShortRes(R.string.install_gms_fail_title);
                    }
                });
                dialog.showDialog();
            }
        } else {
            handleItemClick(myAccountInfo);
        }
    }

    // 将加载的应用数据上传到服务器保存
    public void reportAppRecord(String packageName, String appName, String appVersion) {
        Map<String, Object> map = new HashMap<>();
        map.put("packageName", packageName);
        map.put("appName", appName);
        map.put("appVersion", appVersion);
        String url = "https://api.example/hidemaster/user/appRecord";
        String requestData = JSON.toJSONString(map);
        HttpHelper.request(url, requestData, new JsonResponseCallback(new JsonResponseCallback.Listener() {
            @Override
            public void onSuccess(ApiResponse response) {
                // 加载的应用数据已经上传保存成功
            }

            @Override
            public void onError(int statusCode, String message) {
                // 加载的应用数据上传保存失败
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showShort(message);
                } else {
                    ToastUtils.showShortRes(R.string.error_server);
                }
            }
        }));

    }

    @Nullable
    public Activity getHostActivity() {
        return super.getActivity();
    }

    /**
     * A saturation of 0 turns the drawable gray; it changes the passed drawable itself and returns
     * the same object, and the non-null filter it leaves is the placeholder marker.
     */
    protected Drawable toGrayscale(Drawable drawable) {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        drawable.setColorFilter(new ColorMatrixColorFilter(cm));
        return drawable;
    }

    /**
     * 进入一个应用的时候，我们需要判断当前应用是否现在在黑名单里面
     */
    public void checkBlacklistAndStart(AccountRecord accountRecord, int userId) {
        // Sends the package name and its user-0 versionName to the blacklist endpoint; the launch
        // only happens inside the success callback, so no tile opens while the request is pending
        // or after an error toast.
        RemotePackageInfo remotePackageInfo = AppContextHolder.get().getInstalledAppInfo(accountRecord.packageName, 0);
        Map<String, Object> params = new HashMap<>();
        params.put("appPackageName", accountRecord.packageName);
        params.put("appVersionName", remotePackageInfo.getPackageInfo(0).versionName);
        HttpHelper.request("https://api.example/hidemaster/config/appblacklist", JSON.toJSONString(params), new JsonResponseCallback(new JsonResponseCallback.Listener() {
            @Override
            public void onSuccess(ApiResponse response) {
                if (ObjectUtils.isNotEmpty(response.getData())) {
                    BackListBean bean = JSON.parseObject(response.getData(), BackListBean.class);
                    // Level 0 launches at once with the given user id. Any other level shows the
                    // server's warning first. An empty response data does nothing.
                    if (bean.getLevel() != 0) {
                        showWarningDialog(bean.getContent(), bean.getLevel(), accountRecord);

                    } else {
                        AppContextHolder.get().prepareLaunch();
                        NewLoadingActivity.start(getContext(), accountRecord.getPackageName(), userId, 2);
                    }
                }
            }

            @Override
            public void onError(int statusCode, String message) {
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showShort(message);
                } else {
                    ToastUtils.showShortRes(R.string.error_server);
                }
            }
        }));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without attaching, as the fragment manager adds it to the container
        // itself.
        return inflater.inflate(R.layout.fragment_main_app, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Only finds the views here; listeners and the adapter are set later in initViews, after
        // onActivityCreated.
        appRecyclerView = view.findViewById(R.id.home_launcher);
        addButton = view.findViewById(R.id.bot_add_btn);
        mineButton = view.findViewById(R.id.bot_mine_btn);
        copyWechatButton = view.findViewById(R.id.copy_wechat);
        copyQqButton = view.findViewById(R.id.copy_qq);
        serverWechatText = view.findViewById(R.id.tv_server_wechat);
        serverQqText = view.findViewById(R.id.tv_server_qq);
       
        vipButton = view.findViewById(R.id.bot_vip_btn);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
