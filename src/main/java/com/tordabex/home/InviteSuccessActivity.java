/*
 * Shows the signed-in user's invite count and the list of people they invited. onCreate sets the
 * layout and the toolbar, then renders the stored count through showInviteCount. It then calls
 * loadInvitePeople, which fetches the invite list with an authorized request while a loading
 * dialog is shown. The callback closes the dialog; on non-empty data it parses the list and binds
 * it to the list view, and on error it shows the server's text or a fallback message. Both display
 * steps look up views by id, so they rely on setContentView having run first.
 */
package com.tordabex.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.tordabex.base.AppSettings;
import com.tordabex.base.BaseActivity;
import com.tordabex.base2.ApiResponse;
import com.tordabex.base2.HttpHelper;
import com.tordabex.base2.JsonResponseCallback;
import com.tordabex.bean.InvitePeople;
import com.tordabex.bean.InvitePeopleList;
import com.tordabex.bean.UserBean;
import com.tordabex.home.adapter2.InvitePeopleAdapter;
import com.tordabex.util.ObjectUtils;
import com.tordabex.util.ToastUtils;
import com.tordabex.widgets.LoadingDialog;
import com.privacy.vault.R;

import java.util.List;

public class InviteSuccessActivity extends BaseActivity {

    protected Toolbar toolbar;

    protected TextView inviteFriendSuccessText;

    /**
     * Filled from the parsed response in onSuccess and shared with the adapter; stays null until a
     * non-empty response arrives.
     */
    protected List<InvitePeople> invitePeople;

    /**
     * Looked up again on each showInviteCount call rather than once in onCreate.
     */
    private TextView inviteSuccessText;



    public static void start(Activity context) {
        Intent starter = new Intent(context, InviteSuccessActivity.class);
        context.startActivity(starter);
    }

    /**
     * Returns "loading" at once, before the request finishes; results reach the screen only
     * through the callback. Each call opens its own dialog.
     */
    public String loadInvitePeople() {
        LoadingDialog loadingDialog = LoadingDialog.show(this, null, null, false);
        HttpHelper.getAuthorized("https://api.example/hidemaster/User/InviteList","",new JsonResponseCallback(
                new JsonResponseCallback.Listener() {
                    @Override
                    public void onSuccess(ApiResponse response) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }

                        // Empty data leaves the list view untouched, although the dialog has
                        // already been closed above.
                        if (ObjectUtils.isNotEmpty(response.getData())) {
                            InvitePeopleList list = JSON.parseObject(response.getData(), InvitePeopleList.class);
                            invitePeople = list.getList();
                            InvitePeopleAdapter adapter = new InvitePeopleAdapter(InviteSuccessActivity.this, R.layout
                                    .invite_people, invitePeople);
                            ListView listView = findViewById(R.id.people_list);
                            listView.setAdapter(adapter);

                        }
                    }

                    @Override
                    public void onError(int errorStatusCode, String errorText) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        // Prefers the error text from the server and falls back to the generic
                        // server error string when that text is null or empty.
                        if (!TextUtils.isEmpty(errorText)) {
                            ToastUtils.showShort(errorText);
                        } else {
                            ToastUtils.showShortRes(R.string.error_server);
                        }
                    }
                }
        ));

        return "loading";
    }

    public void showInviteCount(int count) {
        inviteSuccessText = findViewById(R.id.invite_success);
        String inviteString = String.format("您已成功邀请%d人", count);
        Spannable text = new SpannableString(inviteString);
        // The first six characters are the fixed prefix before the number; they get 13dp text in
        // the first color.
        text.setSpan(new AbsoluteSizeSpan(13, true), 0, 6,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new ForegroundColorSpan(Color.parseColor("#0032c2")), 0, 6,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Index 6 up to, but not including, the last character is the formatted count, drawn at
        // 29dp in a second color. For example, count 12 gives a 9-character string, so indices 6
        // to 8 cover "12".
        text.setSpan(new AbsoluteSizeSpan(29, true), 6, inviteString.length() -1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new ForegroundColorSpan(Color.parseColor("#fe0000")), 6, inviteString.length() - 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The last character is the trailing unit and is styled like the prefix; with count 12
        // this is index 8 to 9.
        text.setSpan(new AbsoluteSizeSpan(13, true), inviteString.length() -1, inviteString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new ForegroundColorSpan(Color.parseColor("#0032c2")), inviteString.length() - 1, inviteString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        inviteSuccessText.setText(text);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any findViewById in this class, including those in showInviteCount and
        // in the list callback.
        setContentView(getLayoutId());

        toolbar = findViewById(R.id.invite_friend_toolbar);
        inviteFriendSuccessText = findViewById(R.id.invite_friend_success);


        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            // A blank title hides the default toolbar title while title display stays on; the
            // visible heading is set on inviteFriendSuccessText.
            getSupportActionBar().setTitle(" ");
        }

        UserBean user = AppSettings.getUser();

        inviteFriendSuccessText.setText("我的邀请");
        toolbar.setNavigationOnClickListener(v -> finish());

        // The count comes from the locally stored user, not from the fetched list, so it can
        // differ from the number of rows shown.
        showInviteCount(user.getInv());
        loadInvitePeople();

    }

    /**
     * Layout hook that onCreate uses.
     */
    protected int getLayoutId() {
        return R.layout.activity_invite_success;
    }
}
