/*
 * Shows the user's membership state and the recharge options, and leads into payment. onCreate
 * wires the views and fetches the payment config once. onResume refetches user info on every
 * visit, so the VIP badge and expiry stay current. The payment response fills the adapter,
 * preselects the first item into selectedItem and then calls startCountdown. That method may show
 * a timed purchase dialog whose end time is kept in preferences across launches. The pay button
 * and the countdown dialog both open the payment-mode screen. A RESULT_OK for request 1001 is
 * passed back to this screen's caller as result 1001001.
 */
package com.tordabex.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.tordabex.base.AppSettings;
import com.tordabex.base.BaseActivity;
import com.tordabex.base2.ApiResponse;
import com.tordabex.base2.HttpHelper;
import com.tordabex.base2.JsonResponseCallback;
import com.tordabex.bean.ConfigBean;
import com.tordabex.bean.UserBean;
import com.tordabex.home.adapter.RechargeAdapter;
import com.tordabex.home.ad.DateFormatter;
import com.tordabex.home.ad.PrefsHelper;
import com.tordabex.home.ad.VipStatus;
import com.tordabex.home.bean.PaymentBean;
import com.tordabex.home.bean.RechargeItemBean;
import com.tordabex.home.dialog.BuyVipDialog;
import com.tordabex.home.invite.decoration.SpacingDecoration;
import com.tordabex.util.StringUtils;
import com.tordabex.util.ToastUtils;
import com.privacy.vault.R;

import java.util.Random;

public class AccountActivity extends BaseActivity {

    ImageView vipIconView;
    TextView userIdView;
    TextView userTimeView;
    RecyclerView rechargeView;
    TextView payButton;
    RechargeAdapter rechargeAdapter;
    TextView subscriptView;
    /**
     * Holds null until the payment config arrives, and is then updated by every recharge click.
     * The pay button passes it on unchanged.
     */
    RechargeItemBean selectedItem;

    // 存在类型为5的充值项时，按倒计时结束时间弹出购买会员弹窗
    private void startCountdown(){
        // Only the first item with type 5 counts. If there is no such item, no dialog is shown at
        // all.
        RechargeItemBean countdownItem = null;
        for (RechargeItemBean rechargeItemBean : rechargeAdapter.getData()) {
            if (rechargeItemBean.type == 5){
                countdownItem = rechargeItemBean;
                break;
            }
        }
        if (countdownItem == null){
            return;
        }
        BuyVipDialog buyVipDialog = null;
        // The stored value is an end time in epoch seconds. The value 0 is treated below as "never
        // started".
        long endTime = PrefsHelper.readLong(this,"COUNT_DOUN_TIME");
        ConfigBean configBean = AppSettings.getConfig();
        // First run: no end time is stored and the config gives a positive duration, so a new end
        // time is computed, saved and shown.
        if (endTime == 0 && configBean.getCountdownTime()>0){
            // The seed is fixed at 10, so nextInt(30) returns the same value on every run. With a
            // duration of 600 and an offset k between 0 and 29, the end time is now + 600 − k
            // seconds.
            Random random = new Random(10);
            endTime = System.currentTimeMillis()/1000 + (configBean.getCountdownTime()-random.nextInt(30));
            PrefsHelper.writeLong(AccountActivity.this,"COUNT_DOUN_TIME",endTime);
            buyVipDialog = new BuyVipDialog(this,endTime);
        }
        else if(endTime > 1 && endTime > System.currentTimeMillis()/1000){
            buyVipDialog = new BuyVipDialog(this,endTime);
        }

        if (buyVipDialog != null){
            RechargeItemBean offeredItem = countdownItem;
            // The dialog's action opens payment for the countdown item, not for the currently
            // selected row.
            buyVipDialog.setListener(() -> {
                PayModeSelectActivity.startForResult(AccountActivity.this, offeredItem);
            });

            // The dialog button is hidden when the VIP level is anything other than 1 and the
            // config flag is set.
            if (VipStatus.getVipLevel() != 1 && configBean.isVipDisVisible()){
                buyVipDialog.setButtonVisible(false);
            }
            buyVipDialog.y();
        }
    }

    private void loadPaymentConfig() {
        String url = "https://api.service.example/hidemaster/config/getpayment";
        HttpHelper.getWithTokenAndPackage(url, "", new JsonResponseCallback( new JsonResponseCallback.Listener() {
            @Override
            public void onSuccess(ApiResponse response) {
                // An empty data string leaves the list untouched. An empty item list also skips
                // the preselection and the countdown.
                if (response!=null && !TextUtils.isEmpty(response.getData())){
                    PaymentBean paymentBean =  JSON.parseObject(response.getData(),PaymentBean.class);
                    if (paymentBean.getRechargeItem() != null && paymentBean.getRechargeItem().size() >0 ){
                        // The first item is preselected, so the pay button has a target as soon as
                        // the list appears.
                        paymentBean.getRechargeItem().get(0).setSelect(true);
                        selectedItem = paymentBean.getRechargeItem().get(0);
                        rechargeAdapter.setNewData(paymentBean.getRechargeItem());
                        // The subscript label shows the item's imageSrc text and is hidden when
                        // that text is null or empty.
                        if(paymentBean.getRechargeItem().get(0).getImageSrc()!=null && !paymentBean.getRechargeItem().get(0).getImageSrc().isEmpty()){
                            subscriptView.setVisibility(View.VISIBLE);
                            subscriptView.setText(paymentBean.getRechargeItem().get(0).getImageSrc());
                        }else{
                            subscriptView.setVisibility(View.GONE);
                        }
                        // startCountdown reads the adapter's data, so it has to run after
                        // setNewData.
                        startCountdown();
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtils.showLong(TextUtils.isEmpty(msg) ? "服务器异常" : msg);
            }

        }));
    }

    private void initRecharge() {
        rechargeView = findViewById(R.id.pay_recharge_view);
        rechargeAdapter = new RechargeAdapter(R.layout.recharge_item);
        rechargeView.setAdapter(rechargeAdapter);
        // Only the row at pos ends up selected. With three rows and pos 1, the flags become false,
        // true, false, and selectedItem points to the middle item.
        rechargeAdapter.setOnRechargeClickListener(pos -> {
            for (int i = 0; i < rechargeAdapter.getData().size(); i++) {
                if (i == pos) {
                    rechargeAdapter.getData().get(i).setSelect(true);
                    selectedItem = rechargeAdapter.getData().get(i);

                } else {
                    rechargeAdapter.getData().get(i).setSelect(false);
                }
                rechargeAdapter.notifyDataSetChanged();
            }
            if(selectedItem.getImageSrc()!=null && !selectedItem.getImageSrc().isEmpty()){
                subscriptView.setVisibility(View.VISIBLE);
                subscriptView.setText(selectedItem.getImageSrc());
            }else{
                subscriptView.setVisibility(View.GONE);
            }
        });
        // Vertical scrolling is disabled, so the list never scrolls on its own.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false){
            @Override
            public boolean canScrollVertically() {
              return false;
            }
        };
        rechargeView.setLayoutManager(layoutManager);
        rechargeView.addItemDecoration(new SpacingDecoration(this, R.dimen.recharge_divider));
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (null != getSupportActionBar()) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setTitle(" ");
        }
        findViewById(R.id.back).setOnClickListener(v -> finish());
    }


    private void initUserViews() {
        vipIconView = findViewById(R.id.account_vip_icon);
        userIdView = findViewById(R.id.account_user_id);
        userTimeView = findViewById(R.id.account_user_time);
        subscriptView = findViewById(R.id.subscript);
        payButton = findViewById(R.id.pay_btn);
        payButton.setOnClickListener(view -> {
            PayModeSelectActivity.startForResult(AccountActivity.this, selectedItem);
        });
        initRecharge();
    }



    public static void startForResult(Activity activity) {
        // onActivityResult reacts to this same request code 1001.
        activity.startActivityForResult(new Intent(activity, AccountActivity.class), 1001);
    }

    public static void startFromFragment(Fragment fragment) {
        fragment.startActivity(new Intent(fragment.getContext(), AccountActivity.class));
    }

    public void loadUserInfo() {
        String url = "https://api.service.example/hidemaster/user/userinfo";
        HttpHelper.getWithTokenAndPackage(url, "", new JsonResponseCallback( new JsonResponseCallback.Listener() {
            @Override
            public void onSuccess(ApiResponse response) {
                if(StringUtils.isNotEmpty(response.getData())){
                    UserBean userBean =  JSON.parseObject(response.getData(),UserBean.class);
                    AppSettings.saveUser(userBean);
                    // The ID is parsed as a long and zero-padded to six digits, so "42" shows as
                    // "ID:000042". Longer IDs appear unpadded, and text that is not numeric
                    // throws.
                    userIdView.setText("ID:"+ String.format("%06d", Long.parseLong(userBean.getUserId())));
                    if (userBean.getIsVip()==1){
                        // expireTime is divided by 1000, so the formatter receives whole seconds
                        // as a string. The pattern carries the label text in front of the date.
                        userTimeView.setText(DateFormatter.formatTimestamp(""+userBean.getExpireTime()/1000 ,"会员到期时间:yyyy-MM-dd HH:mm"));
                        vipIconView.setVisibility(View.VISIBLE);
                        vipIconView.setImageResource(R.drawable.member_icon);
                    }else{
                        userTimeView.setText("您当前未开通黄金vip会员");
                        vipIconView.setVisibility(View.VISIBLE);
                        vipIconView.setImageResource(R.drawable.non_member);
                    }
                }
            }

            // Failures are ignored silently, and the previous texts and icon stay as they were.
            @Override
            public void onError(int code, String msg) {

            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            // On success this screen closes and reports 1001001 to its own caller. Any other
            // result leaves it open.
            if (resultCode == RESULT_OK) {
                // 返回1001001
                setResult(1001001);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_main_account);
        initToolbar();
        initUserViews();
        loadPaymentConfig();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching here lets the VIP state change after the user returns from the payment
        // screen.
        loadUserInfo();
    }

}
