/*
 * Lets the user pick a payment channel for one recharge item, create an order for it on the
 * server, and hand that order to either the Alipay SDK or the WeChat SDK. The item arrives as a
 * serializable extra through startForResult. onCreate builds the WeChat API, fills the views, then
 * fetches the channel list, whose first entry becomes the selection. Confirming sends paymentId
 * and rechargeItemId, and the reply is routed by the chosen channel's name. Alipay results come
 * back through payHandler on the main thread, and WeChat results are read from a shared preference
 * on every resume; success on either path sets RESULT_OK and finishes.
 */
package com.tordabex.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.AuthTask;
import com.tordabex.base.AppSettings;
import com.tordabex.base2.ApiResponse;
import com.tordabex.base2.HttpHelper;
import com.tordabex.base2.JsonResponseCallback;
import com.tordabex.bean.AliPayBean;
import com.tordabex.bean.ConfigBean;
import com.tordabex.home.adapter.PayModeAdapter;
import com.tordabex.home.bean.PayModeBean;
import com.tordabex.home.bean.PaymentBean;
import com.tordabex.home.bean.RechargeItemBean;
import com.tordabex.home.config.AppIdHolder;
import com.tordabex.home.dialog.PayAgainDialog;
import com.tordabex.pay.PayResult;
import com.tordabex.util.ObjectUtils;
import com.tordabex.util.ToastUtils;
import com.privacy.vault.R;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import shared.json.util.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayModeSelectActivity extends AppCompatActivity {
    /**
     * Read from the "PAY_MODE_BEAN" extra and replaced by an empty bean when absent, so the text
     * setters and the order parameters never dereference null.
     */
    RechargeItemBean rechargeItem;
    TextView nameText;
    TextView symbolText;
    TextView costText;
    ImageView payConfirmButton;
    /**
     * Stays null until the channel list loads or a row is tapped; the confirm button does nothing
     * while it is null, which keeps createOrder from calling getId on null.
     */
    PayModeBean selectedPayMode;
    RecyclerView payModeList;
    PayModeAdapter payModeAdapter;
    private View loadingView;
    private View rechargeView;
    private IWXAPI wxApi;


    /**
     * Launches with request code 1001, so the caller's onActivityResult sees 1001, and RESULT_OK
     * after a successful payment.
     */
    public static void startForResult(Activity context, RechargeItemBean item) {
        Intent intent = new Intent(context, PayModeSelectActivity.class);
        intent.putExtra("PAY_MODE_BEAN", item);
        context.startActivityForResult(intent, 1001);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_channel_select);
        rechargeItem = (RechargeItemBean) getIntent().getSerializableExtra("PAY_MODE_BEAN");
        if (rechargeItem == null) {
            rechargeItem = new RechargeItemBean();
        }
        // Created before the views because payWithWeChat registers and sends through this instance
        // once an order reply arrives.
        wxApi = WXAPIFactory.createWXAPI(this, AppIdHolder.APP_ID);
        initViews();
        loadPaymentList();
    }

    /**
     * 请求可用支付方式列表
     */
    private void loadPaymentList() {
        // The empty string is the request body. On a non-empty list the adapter takes it and its
        // first entry is marked selected and kept, so a user who confirms without choosing pays
        // with the top channel.
        HttpHelper.getWithTokenAndPackage("https://api.example/hidemaster/config/getpayment", "", new JsonResponseCallback(new JsonResponseCallback.Listener() {
            @Override
            public void onSuccess(ApiResponse response) {
                if (response!= null && !TextUtils.isEmpty(response.getData())) {
                    PaymentBean bean = JsonUtils.fromJson(response.getData(), PaymentBean.class);
                    if (bean.getPaymentList() != null  && bean.getPaymentList().size() > 0) {
                        payModeAdapter.setNewData(bean.getPaymentList());
                        payModeAdapter.getData().get(0).setSelect(true);
                        selectedPayMode = payModeAdapter.getData().get(0);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                ToastUtils.showLong("服务器异常");
            }
        }));
    }

    private void initViews() {
        nameText = findViewById(R.id.recharge_name);
        symbolText = findViewById(R.id.cost_symbol);
        costText = findViewById(R.id.cost_text);
        payConfirmButton = findViewById(R.id.pay_confirm_btn);

        loadingView = findViewById(R.id.loading);
        rechargeView = findViewById(R.id.recharge_view);

        nameText.setText(rechargeItem.getName());
        symbolText.setText(rechargeItem.getSymbol());
        costText.setText(rechargeItem.getCost());
        payConfirmButton.setOnClickListener(v -> {
            // Confirm is ignored until a channel exists, e.g. while the list request is still
            // pending or returned nothing.
            if (selectedPayMode != null) {
                createOrder();
            }
        });
        initPayModeList();
    }

    private void createOrder() {
        Map<String, Object> params = new HashMap<>();
        // Both ids come from the current selection and the item passed in; the retry dialog calls
        // this method again, so a retry creates a fresh order with whichever channel is selected
        // at that moment.
        params.put("paymentId",selectedPayMode.getId());
        params.put("rechargeItemId",rechargeItem.getId());
        // The loading view replaces the recharge view until either callback restores them, so the
        // confirm button cannot be tapped again while the request is in flight.
        loadingView.setVisibility(View.VISIBLE);
        rechargeView.setVisibility(View.GONE);
        HttpHelper.getWithTokenAndPackage("https://api.example/hidemaster/order/createorder", JsonUtils.toJson(params), new JsonResponseCallback(new JsonResponseCallback.Listener() {
            @Override
            public void onSuccess(ApiResponse response) {
                loadingView.setVisibility(View.GONE);
                rechargeView.setVisibility(View.VISIBLE);
                if (ObjectUtils.isNotEmpty(response.getData())) {
                    // The channel is chosen by name: a name containing the Alipay label parses the
                    // reply into a bean whose body is the Alipay order string, and any other name
                    // passes the whole reply on as the WeChat JSON order.
                    if (selectedPayMode.getPaymentName().contains("支付宝")) {
                        AliPayBean aliPayBean = JsonUtils.fromJson(response.getData(), AliPayBean.class);
                        aliPayBody = aliPayBean.getBody();
                        payWithAliPay();
                    } else {
                        orderInfo = response.getData();
                        payWithWeChat(orderInfo);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                loadingView.setVisibility(View.GONE);
                rechargeView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showShort(message);
                } else {
                    ToastUtils.showShortRes(R.string.error_server);
                }
            }
        }));
    }

    private void initPayModeList() {
        payModeList = findViewById(R.id.pay_mode);
        payModeAdapter = new PayModeAdapter(R.layout.pay_mode_item);
        payModeList.setAdapter(payModeAdapter);
        // A tap makes that row the selection and clears every other row by comparing ids; e.g.
        // with rows of id 3, 5 and 8 and a tap on 5, only the middle row ends selected.
        payModeAdapter.setOnPayModeClickListener(payModeBean -> {
            selectedPayMode = payModeBean;
            for (int i = 0; i < payModeAdapter.getData().size(); i++) {
                if (payModeAdapter.getData().get(i).id == payModeBean.id) {
                    payModeAdapter.getData().get(i).setSelect(true);
                } else {
                    payModeAdapter.getData().get(i).setSelect(false);
                }
                payModeAdapter.notifyDataSetChanged();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        payModeList.setLayoutManager(linearLayoutManager);
    }

    /**
     * Created as a field on the main thread, so handleMessage runs there and can show toasts and
     * finish even though payWithAliPay posts from a worker thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 1 is the only value payWithAliPay sends; any other what is ignored.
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
                        ToastUtils.showShortRes(R.string.recharge_success);
                        // The activity closes only on success; on failure it stays open and may
                        // offer a retry.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        showPurchaseFailDialog();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    private void payWithAliPay() {
        // authV2 blocks until the Alipay flow returns, so it runs on a new thread and the result
        // map is handed to payHandler as message 1.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                AuthTask alipay = new AuthTask(PayModeSelectActivity.this);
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

    private void showPurchaseFailDialog() {
        // The retry dialog appears only when the cached config exists and its flag equals 1;
        // otherwise a failed payment leaves the user on this screen with no prompt.
        ConfigBean config = AppSettings.getConfig();
        if (config != null && config.getShowPurchaseFail() == 1) {
            PayAgainDialog dialog = new PayAgainDialog(this);
            dialog.setListener(() -> createOrder());
            dialog.showDialog();
        }
    }

    /**
     * Set from the order reply just before payWithAliPay reads it on the worker thread.
     */
    protected String aliPayBody;
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void checkWeChatResult() {
        // The stored code defaults to 0, meaning nothing pending; -1 takes the failure path and 1
        // finishes with RESULT_OK. Each handled value is written back to 0 so the next resume does
        // not repeat the dialog or the result.
        int resultCode =  PreferenceManager.getDefaultSharedPreferences(PayModeSelectActivity.this).getInt("wepay_result_code", 0);
        if (resultCode == -1) {
            // 微信支付失败
            showPurchaseFailDialog();
            PreferenceManager.getDefaultSharedPreferences(PayModeSelectActivity.this).edit().putInt("wepay_result_code", 0).apply();
        } else if (resultCode == 1) {
            // 微信支付成功
            setResult(RESULT_OK);
            PreferenceManager.getDefaultSharedPreferences(PayModeSelectActivity.this).edit().putInt("wepay_result_code", 0).apply();
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the WeChat app resumes this activity, and that is when a stored result is
        // picked up.
        checkWeChatResult();

    }

    private String orderInfo;
    /**
     * Registers the app id, then copies partnerid, prepayid, noncestr, timestamp, package and sign
     * from the server JSON into a PayReq and sends it; if any key is missing, getString throws,
     * nothing is sent and only a stack trace is printed.
     */
    private void payWithWeChat(String order) {
        wxApi.registerApp(AppIdHolder.APP_ID);
        try {
            JSONObject json = new JSONObject(order);
            PayReq req = new PayReq();
            req.appId = AppIdHolder.APP_ID;
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.packageValue = json.getString("package");
            req.sign = json.getString("sign");

            wxApi.sendReq(req);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
