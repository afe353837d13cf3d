/*
 * Lets the user enter an invite code and submit it to the server. start() stores the source type
 * under the empty-string extra key. After a successful redemption that type picks which analytics
 * event is reported. On submit, a typed code is moved into a display view and the displayed code
 * is sent. Focusing the edit box moves that code back for editing. Any success response closes the
 * screen. Only a success with an empty message reports the event and clears the stored user status
 * flag.
 */
package com.tordabex.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.tordabex.base.BaseActivity;
import com.tordabex.base2.ApiResponse;
import com.tordabex.base2.HttpHelper;
import com.tordabex.base2.JsonResponseCallback;
import com.tordabex.util.AnalyticsEvent;
import com.tordabex.util.ToastUtils;
import com.tordabex.widgets.LoadingDialog;
import com.privacy.vault.R;

import java.util.HashMap;
import java.util.Map;

public class InviteInputCodeActivity extends BaseActivity {
    protected Toolbar toolbar;
    protected TextView titleView;
    protected EditText codeEdit;
    protected ImageView completeButton;
    protected TextView codeShowView;

    protected String sourceType;

    /**
     * Writes false under "userstatus" in the private preferences file of the same name. apply()
     * saves it asynchronously.
     */
    private void clearUserStatus() {
        SharedPreferences.Editor editor = getContext().getSharedPreferences("userstatus", Context.MODE_PRIVATE).edit();
        editor.putBoolean("userstatus", false);
        editor.apply();
    }

    public static void start(Activity activity, String sourceType) {
        Intent intent = new Intent(activity, InviteInputCodeActivity.class);
        intent.putExtra("", sourceType);
        activity.startActivity(intent);
    }

    /**
     * The code goes into a map under the empty-string key, and fastjson serialises the map as the
     * request payload. A success with a non-empty message only shows that message. A success with
     * an empty message reports the event and clears the user status. The screen finishes after any
     * success, while errors keep it open for another try.
     */
    public void submitInviteCode(String code) {
        Map<String, Object> params = new HashMap<>();
        params.put("", code);

        LoadingDialog loadingDialog = LoadingDialog.showLoading(this, null, null, false);
        HttpHelper.getAuthorized("https://api.service.example/app/User/UseInvite", JSON.toJSONString(params), new JsonResponseCallback(new JsonResponseCallback.Listener() {
            @Override
            public void onSuccess(ApiResponse response) {
                if (loadingDialog !=null){
                    loadingDialog.dismiss();
                }

                if (!TextUtils.isEmpty(response.getMessage())) {
                    ToastUtils.showShort(response.getMessage());
                } else {
                    ToastUtils.showShort("");

                    // "0" reports 60007 and "1" reports 60009. Anything else reports 60011. A null
                    // sourceType would throw here.
                    if (sourceType.equals("0")) {
                        AnalyticsEvent.reportEvent(InviteInputCodeActivity.this, "60007");
                    }else if(sourceType.equals("1")){
                        AnalyticsEvent.reportEvent(InviteInputCodeActivity.this, "60009");
                    }else{
                        AnalyticsEvent.reportEvent(InviteInputCodeActivity.this, "60011");
                    }

                    clearUserStatus();
                }
                finish();
            }

            @Override
            public void onError(int code, String message) {
                if (loadingDialog !=null){
                    loadingDialog.dismiss();
                }
                if(!TextUtils.isEmpty(message)){
                    ToastUtils.showShort(message);
                }else{
                    ToastUtils.showShortRes(R.string.error_server);
                }
            }
        }));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_input_code);

        toolbar = findViewById(R.id.invite_friend_toolbar);
        titleView = findViewById(R.id.invite_friend_title);
        codeEdit = findViewById(R.id.code_edit);
        completeButton = findViewById(R.id.complete_code);
        codeShowView = findViewById(R.id.code_show);

        sourceType = getIntent().getStringExtra("");

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(" ");
        }
        titleView.setText("");

        toolbar.setNavigationOnClickListener(v -> finish());

        // On gaining focus, any displayed code moves back into the edit box and the display is
        // cleared, so a single copy of the code is edited. On losing focus both branches set the
        // same empty hint, and the cursor is hidden.
        codeEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {

                if (codeShowView.getText().toString().length()>0) {

                    codeEdit.setText(codeShowView.getText());
                    codeShowView.setText("");
                }
                codeEdit.requestFocus();
                codeEdit.setFocusableInTouchMode(true);
                codeEdit.setFocusable(true);
                codeEdit.setCursorVisible(true);

            } else {
                if(codeShowView.getText().toString().length()>0) {
                    codeEdit.setHint("");
                }else{
                    codeEdit.setHint("");
                }
                codeEdit.setCursorVisible(false);
            }
        });

        // Typed text takes priority. Typing "AB12" clears the edit box, shows "AB12" and submits
        // "AB12". If the box is empty, the code already on display is submitted again. If both are
        // empty, an empty string is submitted.
        completeButton.setOnClickListener(v -> {
            String code = codeEdit.getText().toString();
            if (code.length()>0) {
                codeEdit.setText("");
            } else{
                code = codeShowView.getText().toString();
            }
            codeShowView.setText(code);
            submitInviteCode(codeShowView.getText().toString());

            // Clearing focus runs the focus-loss branch, which hides the cursor.
            codeEdit.clearFocus();

        });
    }
}
