/*
 * Pays for one recharge package through Alipay. onCreate reads the package from the "DATA" extra,
 * shows its name and price, and at once asks the server for an order; the Alipay order body is
 * cached in aliPayBody and the pay form is revealed only when that body is non-empty. Submit,
 * gated by the agreement checkbox, starts the Alipay flow on a worker thread, and payHandler
 * reports back on the main thread: success shows a toast and finishes, failure offers a retry with
 * the same cached body. Any failure to get an order shows a blocking dialog that closes the
 * screen.
 */
package com.tordabex.home;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.alipay.sdk.app.AuthTask;
import com.tordabex.base.BaseActivity;
import com.tordabex.base2.ApiResponse;
import com.tordabex.base2.HttpHelper;
import com.tordabex.base2.JsonResponseCallback;
import com.tordabex.bean.AliPayBean;
import com.tordabex.bean.RechargeBean;
import com.tordabex.pay.AuthResult;
import com.tordabex.pay.PayResult;
import com.tordabex.util.AnalyticsEvent;
import com.tordabex.util.ObjectUtils;
import com.tordabex.util.ToastUtils;
import com.privacy.vault.R;

import shared.json.util.JsonUtils;

import java.util.HashMap;
import java.util.Map;

public class RechargeActivity extends BaseActivity {

    protected Toolbar toolbar;
    protected TextView titleText;
    protected TextView descText;
    private TextView protocolText;
    private CheckBox protocolCheckBox;
    protected String aliPayBody;
    private RechargeBean rechargeBean;
    private View loadingView;
    private View rechargeView;

    protected int getLayoutId() {
        return R.layout.activity_recharge_layout;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The analytics event is reported on open, before the layout is set.
        AnalyticsEvent.reportEvent(this, "30002");
        setContentView(getLayoutId());
        toolbar = findViewById(R.id.toolbar);
        titleText = findViewById(R.id.tv_title);
        descText = findViewById(R.id.recharge_desc);
        protocolText = findViewById(R.id.pay_protocol_textview);
        protocolCheckBox = findViewById(R.id.pay_protocol_checkbox);
        // The agreement box starts checked, so submit goes ahead unless the user unticks it.
        protocolCheckBox.setChecked(true); // 默认协议勾选
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(" ");
        }
        titleText.setText(getString(R.string.recharge_title));
        toolbar.setNavigationOnClickListener(v -> {
            finish();
        });
        // Without the package there is nothing to price or order, so the screen closes; the return
        // stops onCreate before any code that reads rechargeBean.
        rechargeBean = (RechargeBean) getIntent().getSerializableExtra("DATA");
        if (rechargeBean == null) {
            ToastUtils.showShortRes(R.string.error_server);
            finish();
            return;
        }

        descText.setText(getString(R.string.account_recharge_detail_text, rechargeBean.getNm(), rechargeBean.getSymb(), rechargeBean.getCost()));
        TextView payButton = findViewById(R.id.recharge_submit);
        payButton.setText(getString(R.string.recharge_submit, rechargeBean.getSymb(), rechargeBean.getCost()));
        // Submit does not create an order; it pays with the body already fetched by createOrder,
        // then reports a second analytics event.
        findViewById(R.id.recharge_submit).setOnClickListener(v -> {
            if (protocolCheckBox.isChecked()) {
                retryPay();
                AnalyticsEvent.reportEvent(this, "30003");
            } else {
                ToastUtils.showLong("请先阅读功能开通及手续费协议");
            }
        });
        protocolText.setOnClickListener(v -> {
            VipProtocolActivity.start(this);
        });
        loadingView = findViewById(R.id.loading);
        rechargeView = findViewById(R.id.recharge_view);
        // Called last so loadingView and rechargeView are already found when the request toggles
        // them.
        createOrder();
    }


    private void createOrder() {
        Map<String, Object> params = new HashMap<>();
        // The request sends ty = 1 and the package id; the reply data is parsed as a bean whose
        // body is the Alipay order string.
        params.put("ty", 1);
        params.put("id",rechargeBean.getId());
        loadingView.setVisibility(View.VISIBLE);
        rechargeView.setVisibility(View.GONE);
        HttpHelper.getAuthorized("https://api.example/hidemaster/order/createorder", JsonUtils.toJson(params), new JsonResponseCallback(new JsonResponseCallback.Listener() {
            @Override
            public void onSuccess(ApiResponse response) {
                if (ObjectUtils.isNotEmpty(response.getData())) {
                    AliPayBean aliPayBean = JsonUtils.fromJson(response.getData(), AliPayBean.class);
                    aliPayBody = aliPayBean.getBody();
                    // The form stays hidden behind the loading view unless the body is non-empty,
                    // so submit cannot be reached before an order exists; empty data or an empty
                    // body shows the closing dialog instead.
                    if (!TextUtils.isEmpty(aliPayBody)) {
                        loadingView.setVisibility(View.GONE);
                        rechargeView.setVisibility(View.VISIBLE);
                    } else {
                        showOrderStatusError();
                    }

                } else {
                    showOrderStatusError();
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                // The server message is toasted when present, otherwise a generic error string;
                // the closing dialog follows in both cases.
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showShort(message);
                } else {
                    ToastUtils.showShortRes(R.string.error_server);
                }
                showOrderStatusError();
            }
        }));
    }

    private void payWithAliPay() {
        // authV2 blocks until the Alipay flow ends, so it runs on a new thread and the result map
        // goes to payHandler as message 1.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                AuthTask alipay = new AuthTask(RechargeActivity.this);
                Map<String, String> result = alipay.authV2(aliPayBody, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    /**
     * Bound to the main thread when the activity is constructed, so the payment result can update
     * the UI and call finish.
     */
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.parseResult();
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showShortRes(R.string.pay_success);
                        finish();
                    } else {
                        showPayErrorDialog();
                    }
                    break;
                }
                case 2: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // resultStatus 为“9000”且 result_code 为“200”代表授权成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        TextUtils.equals(authResult.getResult(), "200");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Built from a custom layout: cancel only dismisses, while pay again restarts the Alipay flow
     * with the same cached order body and then dismisses.
     */
    private void showPayErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // 加载支付失败布局
        View errorView = LayoutInflater.from(this).inflate(R.layout.errorpay, null);
        builder.setView(errorView);
        // 显示对话框
        AlertDialog dialog = builder.show();
        // 设置取消按钮点击事件
        errorView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭对话框
                dialog.dismiss();
            }
        });
        // 设置重新支付按钮点击事件
        errorView.findViewById(R.id.pay_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryPay();
                dialog.dismiss();
            }
        });
    }

    /**
     * Not cancelable, so back presses and outside taps cannot dismiss it; its only button finishes
     * the activity, leaving no way to stay on the screen without an order.
     */
    private void showOrderStatusError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("订单状态获取失败，请稍后重试");
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.show();
    }

    /**
     * A retry reuses aliPayBody and does not request a new order.
     */
    private void retryPay() {
        payWithAliPay();
    }

}
