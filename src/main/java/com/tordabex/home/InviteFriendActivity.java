/*
 * Shows the user's invite code, which is fetched from the server when the screen opens. Buttons
 * lead to the invite records, to entering someone else's code, and to sharing. loadInviteCode
 * shows a loading dialog that cannot be cancelled and fills codeText when the response carries
 * data. The share button fetches share configuration and hands the response, the dialog and the
 * clicked view to ShareListener. inviteType is read from the intent, passed on to the code-entry
 * screen, and selects which analytics event is reported.
 */
package com.tordabex.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.tordabex.base.BaseActivity;
import com.tordabex.base2.ApiResponse;
import com.tordabex.base2.HttpHelper;
import com.tordabex.base2.JsonResponseCallback;
import com.tordabex.bean.CodeBean;
import com.tordabex.util.AnalyticsEvent;
import com.tordabex.util.ObjectUtils;
import com.tordabex.util.ToastUtils;
import com.tordabex.widgets.LoadingDialog;
import com.privacy.vault.R;

public class InviteFriendActivity extends BaseActivity {
    protected Toolbar toolbar;
    protected TextView titleView;
    protected TextView codeText;
    protected ImageView inviteRecordButton;
    protected ImageView inputCodeButton;
    protected ImageView shareButton;

    protected String inviteType;

    /**
     * Returns "loading" at once. The real code arrives later in the callback and is written
     * straight into codeText, so the return value is never the code. The dialog is dismissed on
     * both success and error.
     */
    public String loadInviteCode() {
        LoadingDialog loadingDialog = LoadingDialog.showLoading(this, null, null, false);
        HttpHelper.getAuthorized("https://api.service.example/app/User/GetInvite","", new JsonResponseCallback(new JsonResponseCallback.Listener() {
            @Override
            public void onSuccess(ApiResponse response) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // A success response with empty data leaves codeText unchanged. Otherwise the data
                // is parsed with fastjson into a CodeBean.
                if (ObjectUtils.isNotEmpty(response.getData())) {
                    CodeBean codeBean = JSON.parseObject(response.getData(),
                            CodeBean.class);
                    codeText.setText(codeBean.getCode());
                }
            }

            @Override
            public void onError(int code, String message) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                // Shows the server's message when it is non-empty, otherwise a generic
                // server-error string.
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showShort(message);
                } else {
                    ToastUtils.showShortRes(R.string.error_server);
                }
            }
        }));
        return "loading";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        toolbar = findViewById(R.id.invite_friend_toolbar);
        titleView = findViewById(R.id.invite_friend_title);
        inviteRecordButton = findViewById(R.id.my_invite);
        inputCodeButton = findViewById(R.id.input_code);
        codeText = findViewById(R.id.invite_friend_code);
        shareButton = findViewById(R.id.invite_soon);

        setSupportActionBar(toolbar);

        // inviteType comes from the extra keyed by the empty string. The input-code handler calls
        // inviteType.equals directly, so this extra must be present.
        inviteType = getIntent().getStringExtra("");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(" ");
        }
        titleView.setText("分享邀请好友");

        toolbar.setNavigationOnClickListener(v -> finish());

        // The code is requested only after the views are bound, because the callback writes to
        // codeText.
        loadInviteCode();

        inviteRecordButton.setOnClickListener(v -> {
            // Opening the invite records also reports event 60005.
            InviteSuccessActivity.start(InviteFriendActivity.this);

            AnalyticsEvent.reportEvent(InviteFriendActivity.this, "60005");
        });

        inputCodeButton.setOnClickListener(v -> {
            InviteInputCodeActivity.start(InviteFriendActivity.this, inviteType);

            // "0" reports 60006. Any other type reports 60008.
            if (inviteType.equals("0")) {
                AnalyticsEvent.reportEvent(InviteFriendActivity.this, "60006");
            }else{
                AnalyticsEvent.reportEvent(InviteFriendActivity.this, "60008");
            }
        });

        shareButton.setOnClickListener(v -> {
            // The share event is reported before the request is made. The loading dialog and the
            // clicked view both go to ShareListener together with the response.
            AnalyticsEvent.reportEvent(InviteFriendActivity.this, "60003");

            LoadingDialog loadingDialog = LoadingDialog.showLoading(InviteFriendActivity.this, null, null, false);
            HttpHelper.getAuthorized("https://api.service.example/app/Config/Share", "",
                    new JsonResponseCallback(new ShareListener(InviteFriendActivity.this, loadingDialog, v)));
        });
    }

    protected int getLayoutId() {
        return R.layout.activity_invite_friend;
    }
}
