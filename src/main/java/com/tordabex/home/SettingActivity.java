/*
 * Settings screen whose entries all route through one onClick that drops any click arriving within
 * one second of the last accepted one. On every resume it fetches the user record, saves it
 * through AppSettings, and shows a zero-padded ID and the VIP state. The password interval text is
 * filled at creation and again when the interval dialog reports a selection. The icon-change and
 * reverse-password entries show a warning instead of opening when no password is saved under
 * "save_password_key". Results from the screens it opens are passed back to its own caller through
 * onActivityResult.
 */
package com.tordabex.home;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.tordabex.base.AppSettings;
import com.tordabex.base2.ApiResponse;
import com.tordabex.base2.HttpHelper;
import com.tordabex.base2.JsonResponseCallback;
import com.tordabex.bean.ConfigBean;
import com.tordabex.bean.UserBean;
import com.tordabex.home.ad.DateFormatter;
import com.tordabex.home.ad.PrefsHelper;
import com.tordabex.home.ad.VipStatus;
import com.tordabex.home.dialog.IntervalDialog;
import com.tordabex.home.dialog.WarnDialog;
import com.tordabex.util.ActivityStack;
import com.tordabex.util.ObjectUtils;
import com.tordabex.util.ToastUtils;
import com.privacy.vault.R;

import com.alibaba.fastjson.JSON;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {
    private RelativeLayout changeIconItem;

    private RelativeLayout reversePasswordItem;

    private RelativeLayout callUsItem;

    private RelativeLayout useCourseItem;

    private RelativeLayout joinGroupItem;

    private RelativeLayout aboutItem;

    private TextView openVipButton;

    private TextView userIdText;
    private TextView userVipStateText;

    private RelativeLayout vipSetView;

    private RelativeLayout passwordIntervalItem;

    private TextView passwordIntervalDurationText;

    private ImageView backButton;

    private void setupToolbar(){
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView tvTitle = findViewById(R.id.tv_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);

            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setTitle(" ");
        }
        // The toolbar's built-in title is blanked above, so the visible title comes only from this
        // TextView.
        tvTitle.setText(getString(R.string.people_main));
    }

    private void initViews(){
        changeIconItem = findViewById(R.id.change_icon);
        reversePasswordItem = findViewById(R.id.reverse_pass_word);
        callUsItem = findViewById(R.id.call_us);
        useCourseItem = findViewById(R.id.use_course);
        openVipButton = findViewById(R.id.open_vip_btn);
        joinGroupItem = findViewById(R.id.join_group);
        aboutItem = findViewById(R.id.about);
        backButton = findViewById(R.id.back);
        userIdText = findViewById(R.id.user_id);
        userVipStateText = findViewById(R.id.user_vip_state);
        vipSetView = findViewById(R.id.set_vip_view);
        passwordIntervalItem = findViewById(R.id.set_password_interval);
        passwordIntervalDurationText = findViewById(R.id.set_password_interval_duration);
        // In audit mode both VIP views are hidden; their text is still updated by loadUserInfo.
        userVipStateText.setVisibility(VipStatus.isAuditMode() ? View.GONE : View.VISIBLE);
        vipSetView.setVisibility(VipStatus.isAuditMode() ? View.GONE : View.VISIBLE);
        changeIconItem.setOnClickListener(this);
        reversePasswordItem.setOnClickListener(this);
        callUsItem.setOnClickListener(this);
        useCourseItem.setOnClickListener(this);
        openVipButton.setOnClickListener(this);
        joinGroupItem.setOnClickListener(this);
        passwordIntervalItem.setOnClickListener(this);
        aboutItem.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // Reads the stored interval once here; afterwards only the interval dialog's listener
        // refreshes it.
        refreshPasswordInterval();
    }

    /**
     * Builds a deep-link URI whose query ends with the group key, then tries to start it; returns
     * false when no installed activity can handle the intent, and true once it has started.
     */
    public static boolean joinQqGroup(Context context, String key) {
        Intent intent = new Intent();
        intent.setData(Uri
                .parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            // 未安装手Q或安装的版本不支持

            return false;
        }
    }

    /**
     * Launched from a fragment with request code 2001, so the result comes back to that fragment.
     */
    public static void start(Fragment fragment) {
        Intent starter = new Intent(fragment.getContext(), SettingActivity.class);
        fragment.startActivityForResult(starter, 2001);
    }

    private void refreshPasswordInterval(){
        int interval = PrefsHelper.readInt(this, "interval_password_key");
        // Values of 0 or below give empty text; 999 shows the fixed "never" label; any other value
        // is formatted into R.string.set_interval_duration, so 5 fills that string's placeholder
        // with 5.
        if (interval > 0){
            passwordIntervalDurationText.setText(interval==999?"永不":String.format(getString(R.string.set_interval_duration),interval));
        }else {
            passwordIntervalDurationText.setText("");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with ActivityStack on create.
        ActivityStack.addActivity(this);
        setContentView(R.layout.fragment_main_setting);
        setupToolbar();
        initViews();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume so the ID and VIP lines reflect changes made in screens opened
        // from here.
        loadUserInfo();
    }

    public void loadUserInfo(){
        HttpHelper.getWithTokenAndPackage("https://api.example/app/user/userinfo","",
                new JsonResponseCallback(new JsonResponseCallback.Listener() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                // When data is empty, the previous text and the saved user are left as they were.
                if (ObjectUtils.isNotEmpty(apiResponse.getData())) {
                    UserBean userBean = JSON.parseObject(apiResponse.getData(), UserBean.class);
                    AppSettings.saveUser(userBean);
                    // The user ID string is parsed as a long and zero-padded to at least six
                    // digits, so "42" shows as "ID:000042", while longer IDs print in full.
                    userIdText.setText("ID:" + String.format("%06d", Long.parseLong(userBean.getUserId())));
                    // For a VIP user, the expire time is divided by 1000 and passed as a string to
                    // DateFormatter, with a pattern that embeds the label; otherwise a fixed "not
                    // a member" text is shown.
                    userVipStateText.setText(userBean.getIsVip() == 1 ?
                            DateFormatter.formatTimestamp(String.valueOf(userBean.getExpireTime() / 1000), "会员到期时间:yyyy-MM-dd HH:mm") :
                            "您还未开通会员"
                    );
                }
            }

            @Override
            public void onError(int code, String errorMessage) {

            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            // A RESULT_OK for request 20001 is passed back to this screen's caller as RESULT_OK
            // before finishing.
            case 20001:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            case 1001:
                if (resultCode == RESULT_OK) {
                    // For request 1001, RESULT_OK becomes result code 101 for the caller, while
                    // 1001001 closes the screen without setting a result.
                    setResult(101);
                    finish();
                }else if (resultCode == 1001001){
                    finish();
                }
                break;
            default:
        }
    }

    /**
     * Time of the last accepted click, shared by all entries; a tap on any entry 500 ms after an
     * accepted tap is dropped, and one 1000 ms after is accepted.
     */
    long lastClickTime = 0;

    @Override
    public void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < 1000) {
            return;
        }
        lastClickTime = currentTime;
        // Config is read once per accepted click and is used only by the group and contact
        // entries.
        ConfigBean configBean = AppSettings.getConfig();
        switch (view.getId()){
            case R.id.change_icon:
                String pass = PrefsHelper.readString(this,"save_password_key");
                // Only a null value blocks the feature; any stored string, even an empty one, lets
                // the icon screen open.
                if (pass == null){
                    WarnDialog warnDialog = new WarnDialog(this, "提示", "请前往首页开启隐身模式后使用此功能", false);
                    warnDialog.setListener(() -> {

                    });
                    warnDialog.z(false);
                    return;
                }
                ChangeIconActivity.launch(this);
                break;
            case R.id.reverse_pass_word:
                String password = PrefsHelper.readString(this,"save_password_key");
                if (password == null){
                    WarnDialog warnDialog = new WarnDialog(this, "提示", "请前往首页开启隐身模式后使用此功能", false);
                    warnDialog.setListener(() -> {

                    });
                    warnDialog.z(false);
                    return;
                }
                ReversePassWordActivity.start(this);
                break;
            case R.id.use_course:
                UseCourseActivity.start(this);
                break;
            case R.id.open_vip_btn:
                AccountActivity.startForResult(this);
                break;
            case R.id.join_group:
                // With an empty key a toast is shown; the return value of joinQqGroup is not
                // checked.
                if (!TextUtils.isEmpty(configBean.getJoinQQKey())) {
                    joinQqGroup(this, configBean.getJoinQQKey());
                } else {
                    ToastUtils.showLong("暂无群加入");
                }
                break;
            case R.id.call_us:
                // With an empty URL the click does nothing.
                if (!TextUtils.isEmpty(configBean.getCallUsUrl())) {
                    WebActivity.start(this, getString(R.string.call_us), configBean.getCallUsUrl());
                }
                break;
            case R.id.back:
                finish();
                break;
            case R.id.about:
                AboutActivity.startActivity(this);
                break;
            case R.id.set_password_interval:
                IntervalDialog intervalDialog = new IntervalDialog(this);
                intervalDialog.setListener(new IntervalDialog.IntervalListener() {
                    @Override
                    public void onIntervalSelected() {
                        // The dialog reports only that a selection happened, so the text is
                        // re-read from prefs to show the new value.
                        refreshPasswordInterval();
                    }
                });
                intervalDialog.show();
                break;
            default:

        }

    }
}
