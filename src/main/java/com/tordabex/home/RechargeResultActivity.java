/*
 * Shows a receipt after a successful recharge: amount, expiry time, transaction time and payment
 * channel, read from a RechargeResultBean passed as the "DATA" extra. Without that extra only the
 * title and the close actions remain. The toolbar back arrow and the quit view both just finish.
 */
package com.tordabex.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.tordabex.base.BaseActivity;
import com.tordabex.bean.RechargeResultBean;
import com.tordabex.util.DateUtils;
import com.privacy.vault.R;

public class RechargeResultActivity extends BaseActivity {

    protected Toolbar toolbar;
    protected TextView titleText;
    protected TextView costText;
    protected TextView expireTimeText;
    protected TextView transactionTimeText;
    protected TextView payWayText;

    protected int getLayoutId() {
        return R.layout.activity_recharge_result_layout;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        toolbar = findViewById(R.id.toolbar);
        titleText = findViewById(R.id.tv_title);
        costText = findViewById(R.id.recharge_cost);
        expireTimeText = findViewById(R.id.recharge_expire_time);
        transactionTimeText = findViewById(R.id.recharge_transaction_time);
        payWayText = findViewById(R.id.recharge_way);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(" ");
        }
        titleText.setText(getString(R.string.recharge_success));
        toolbar.setNavigationOnClickListener(v -> {
            finish();
        });
        findViewById(R.id.tv_quit).setOnClickListener(v -> {
            finish();
        });

        RechargeResultBean rechargeResult = (RechargeResultBean) getIntent().getSerializableExtra("DATA");
        // Hiding all four rows keeps empty text views off the screen when it is opened without
        // data.
        if (rechargeResult == null) {
            costText.setVisibility(View.GONE);
            expireTimeText.setVisibility(View.GONE);
            transactionTimeText.setVisibility(View.GONE);
            payWayText.setVisibility(View.GONE);
        } else {
            // Symbol and cost are joined with no space; both timestamps use the same
            // minute-precision pattern through DateUtils.
            costText.setText(rechargeResult.getSymb() + rechargeResult.getCost());
            expireTimeText.setText(DateUtils.formatDate(rechargeResult.getEtm(), "yyyy-MM-dd HH:mm"));
            transactionTimeText.setText(DateUtils.formatDate(rechargeResult.getAtm(),"yyyy-MM-dd HH:mm"));
            payWayText.setText(getPayTypeName(rechargeResult.getPtp()));
            costText.setVisibility(View.VISIBLE);
            expireTimeText.setVisibility(View.VISIBLE);
            transactionTimeText.setVisibility(View.VISIBLE);
            payWayText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps the numeric channel code to a label: 0 WeChat, 1 Alipay, 2 the pay_type_paypa string,
     * anything else the generic other label; e.g. a code of 1 shows the Alipay label and 7 shows
     * the other label.
     */
    private String getPayTypeName(int payType) {
        String payText = "";
        switch (payType) {
            case 0:
                payText = getString(R.string.pay_type_wechat);
                break;
            case 1:
                payText = getString(R.string.pay_type_alipay);
                break;
            case 2:
                payText = getString(R.string.pay_type_paypa);
                break;
            default:
                payText = getString(R.string.pay_type_other);
        }
        return payText;
    }


}
