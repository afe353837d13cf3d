/*
 * Lets the user set a new password by typing it twice into two grid password views, both shown in
 * plain text. Confirm checks that both entries are filled, then that they match, and only then
 * stores the value through PrefsHelper under "save_password_key", sets RESULT_OK and finishes. Two
 * launch helpers start it for a result from either an activity or a fragment.
 */
package com.tordabex.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.tordabex.home.ad.PrefsHelper;
import com.tordabex.util.ToastUtils;
import com.jungly.gridpasswordview.GridPasswordView;
import com.privacy.vault.R;

public class ReversePassWordActivity extends AppCompatActivity implements View.OnClickListener {
    GridPasswordView passwordView1;
    GridPasswordView passwordView2;
    TextView confirmButton;

    /**
     * The activity launch uses request code 20001 and the fragment launch uses 2001, so each
     * caller must match its own code in onActivityResult.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ReversePassWordActivity.class);
        activity.startActivityForResult(intent, 20001);
    }


    public static void startForResult(Fragment fragment) {
        Intent intent = new Intent(fragment.getContext(), ReversePassWordActivity.class);
        fragment.startActivityForResult(intent, 2001);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reverse_password);
        initToolbar();
        initViews();
    }

    private void initViews() {
        passwordView1 = findViewById(R.id.pswView_1);
        passwordView2 = findViewById(R.id.pswView_2);
        passwordView1.setPasswordVisibility(true);
        passwordView2.setPasswordVisibility(true);
        confirmButton = findViewById(R.id.confirm_password);
        confirmButton.setOnClickListener(this);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setTitle(" ");
        }
        toolbar.setNavigationOnClickListener(v -> {
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Each entry must be non-empty and at least six characters long; e.g. "12345" in either
        // box is rejected with the fill-in toast.
        if (v.getId() == R.id.confirm_password) {
            // 1. 检查两个密码框是否填写完整
            // 2. 校验密码是否一致
            if (TextUtils.isEmpty(passwordView1.getPassWord()) || passwordView1.getPassWord().length() < 6 ||
                    TextUtils.isEmpty(passwordView2.getPassWord()) || passwordView2.getPassWord().length() < 6) {
                ToastUtils.showLong("请将上下两个密码框填写完整");
                return;
            }
            // Runs only once both lengths pass; e.g. "123456" and "123457" clear the length check
            // but fail here, and nothing is stored.
            if (!passwordView1.getPassWord().equals(passwordView2.getPassWord())) {
                ToastUtils.showLong("前后密码输入不一致，请重新输入");
                return;
            }
            ToastUtils.showLong("重置成功");
            // Written only after both checks pass, using the value from the first box, which by
            // now equals the second.
            PrefsHelper.writeString(ReversePassWordActivity.this, "save_password_key", passwordView1.getPassWord());
            setResult(RESULT_OK);
            finish();
        }
    }
}
