/*
 * Exercises the pay screens: choosing Alipay or WeChat in PayModeSelectActivity, the account
 * screen with its items and countdown offer, the payment-mode intro, the VIP success screen,
 * RechargeActivity and the result screen. Alipay's answer is forced through
 * AuthTask.setResultStatusForTest and cleared after each test. WeChat's answer goes through the
 * SDK's send call and WXPayEntryActivity, and the pay screen reads it when it resumes. Orders are
 * counted in the backend's state, where every pay attempt adds one. A paid answer finishes the
 * screen with RESULT_OK while the backend user stays non-VIP.
 */
package com.tordabex.home;

import static com.tordabex.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.AuthTask;
import com.privacy.vault.R;
import com.privacy.vault.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tordabex.AppTestCase;
import com.tordabex.TestSupport;
import com.tordabex.bean.RechargeBean;
import com.tordabex.bean.RechargeResultBean;
import com.tordabex.home.bean.RechargeItemBean;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import backend.Backend;

public class VipPayTest extends AppTestCase {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @After
    public void restoreBilling() {
        AuthTask.setResultStatusForTest(null);
    }

    private static ActivityController<PayModeSelectActivity> openPay() {
        // Logs in, hands the backend's first recharge item to the screen as PAY_MODE_BEAN, and
        // returns only once both pay modes are laid out.
        TestSupport.login();
        RechargeItemBean item = JSON.parseObject(Backend.state().getJSONArray("rechargeItems").getString(0),
                RechargeItemBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayModeSelectActivity.class)
                .putExtra("PAY_MODE_BEAN", item);
        ActivityController<PayModeSelectActivity> controller = Robolectric.buildActivity(PayModeSelectActivity.class, intent).setup();
        RecyclerView modes = controller.get().findViewById(R.id.pay_mode);
        await(() -> modes.getChildCount() == 2);
        return controller;
    }

    private static int orders() {
        // Number of orders the backend holds; each confirm or pay-again creates a new one.
        return Backend.state().getJSONObject("orders").size();
    }

    private static Dialog awaitDialog() {
        // Waits for a dialog that is both created and showing, since getLatestDialog alone can
        // return one that was already dismissed.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void alipayUnpaidOffersPayAgainAndOnlyAPaidAnswerSucceeds() {
        PayModeSelectActivity pay = openPay().get();
        View screen = pay.getWindow().getDecorView();
        assertEquals("月度会员", text(screen, R.id.recharge_name));
        assertEquals("¥18", text(screen, R.id.cost_symbol) + text(screen, R.id.cost_text));
        RecyclerView modes = pay.findViewById(R.id.pay_mode);
        assertEquals("支付宝", ((TextView) modes.getChildAt(0)).getText().toString());
        assertEquals("微信支付", ((TextView) modes.getChildAt(1)).getText().toString());
        // The first mode, Alipay, starts selected.
        assertTrue(modes.getChildAt(0).isSelected());

        // With no forced status the Alipay answer is unpaid: one order exists, a pay-again dialog
        // shows and the screen stays open.
        screen.findViewById(R.id.pay_confirm_btn).performClick();
        Dialog again = awaitDialog();
        assertEquals(1, orders());
        assertFalse(pay.isFinishing());
        // 9000 is the status this test treats as paid.
        AuthTask.setResultStatusForTest("9000");
        again.findViewById(R.id.pay_again).performClick();
        await(pay::isFinishing);
        // Paying again places a second order instead of reusing the first.
        assertEquals(2, orders());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertEquals(pay.getString(R.string.recharge_success), ShadowToast.getTextOfLatestToast());
        // User 000001 is the one TestSupport.login creates here; the pay answer alone ends the
        // screen.
        assertEquals(0, Backend.state().getJSONObject("users").getJSONObject("000001").getIntValue("isVip"));
    }

    @Test
    public void weChatPayReadsStoredResultOnResume() {
        ActivityController<PayModeSelectActivity> controller = openPay();
        PayModeSelectActivity pay = controller.get();
        RecyclerView modes = pay.findViewById(R.id.pay_mode);
        modes.getChildAt(1).performClick();
        // Runs pending looper work so the adapter rebinds the new selection.
        TestSupport.advance(0);
        assertTrue(modes.getChildAt(1).isSelected());
        pay.findViewById(R.id.pay_confirm_btn).performClick();
        // Waits until the order exists and the loading view is gone.
        await(() -> orders() == 1 && pay.findViewById(R.id.loading).getVisibility() == View.GONE);

        // Pausing before the answer and resuming after it mirrors leaving the app for WeChat: the
        // entry activity stores the result and the pay screen reads it on resume.
        controller.pause();
        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL);
        controller.resume();
        // A cancelled answer brings up the pay-again dialog.
        assertTrue(awaitDialog().findViewById(R.id.pay_again).isShown());
        // Reading with a default of 9 tells an absent key from a stored 0.
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(pay).getInt("wepay_result_code", 9));
        controller.pause();
        weChatAnswers(BaseResp.ErrCode.ERR_OK);
        controller.resume();
        // Unlike the Alipay path, no await is needed: a paid answer finishes the screen within
        // resume.
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertEquals(0, Backend.state().getJSONObject("users").getJSONObject("000001").getIntValue("isVip"));
    }

    /** WeChat's part: it sends its pay answer through the SDK's channel to the app's pay entry. */
    private static void weChatAnswers(int errCode) {
        // Serialises the PayResp into a bundle as the WeChat app would, then addresses it to this
        // package's wxapi.WXPayEntryActivity.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = args.targetPkgName + ".wxapi.WXPayEntryActivity";
        args.content = "weixin://pay";
        args.bundle = bundle;
        // send must report success by starting the target activity; that intent is taken here to
        // build the entry activity, which must finish right after handling it.
        assertTrue(MMessageActV2.send(RuntimeEnvironment.getApplication(), args));
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get().isFinishing());
    }

    @Test
    public void paymentModeIntroAndUseVipScreen() {
        PaymentModeActivity intro = Robolectric.buildActivity(PaymentModeActivity.class).setup().get();
        // The start button opens AccountActivity for a result.
        intro.findViewById(R.id.start_btn).performClick();
        Intent account = shadowOf(intro).getNextStartedActivityForResult().intent;
        assertEquals(AccountActivity.class.getName(), account.getComponent().getClassName());
        shadowOf(intro).receiveResult(account, 1001001, null); // AccountActivity's answer to a paid order
        assertEquals(NewMainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        intro = Robolectric.buildActivity(PaymentModeActivity.class).setup().get();
        // Closing the intro also goes home and finishes it.
        intro.findViewById(R.id.close_img).performClick();
        assertEquals(NewMainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());

        // SUCCESS_MESSAGE is shown as given, and closing the screen returns RESULT_OK.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UseVipActivity.class).putExtra("SUCCESS_MESSAGE", "已开通30天会员");
        UseVipActivity used = Robolectric.buildActivity(UseVipActivity.class, intent).setup().get();
        assertEquals("已开通30天会员", text(used.getWindow().getDecorView(), R.id.success_message));
        used.findViewById(R.id.close).performClick();
        assertTrue(used.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(used).getResultCode());
    }

    @Test
    public void accountShowsUserItemsAndCountdownOfferThenPays() {
        // Turns on the offer dialog that the account screen shows on opening.
        Backend.setConfig("vipDisVisible", true);
        TestSupport.login();
        ActivityController<AccountActivity> controller = Robolectric.buildActivity(AccountActivity.class).setup();
        AccountActivity account = controller.get();
        RecyclerView items = account.findViewById(R.id.pay_recharge_view);
        // Waits for both the user id and the three recharge items from the backend.
        await(() -> text(account.getWindow().getDecorView(), R.id.account_user_id).length() > 0
                && items.getChildCount() == 3);
        View screen = account.getWindow().getDecorView();
        assertEquals("ID:000001", text(screen, R.id.account_user_id));
        assertEquals("您当前未开通黄金vip会员", text(screen, R.id.account_user_time));
        // The first item starts selected and its badge is visible.
        assertTrue(items.getChildAt(0).isSelected());
        assertEquals("热销", text(screen, R.id.subscript));

        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        // Runs the first countdown tick; for a non-VIP the offer's buy button stays hidden.
        TestSupport.advance(0);
        assertEquals("9", text(offer.getWindow().getDecorView(), R.id.min_view));
        assertFalse(offer.findViewById(R.id.buy_vip_dialog_btn).isShown());
        offer.findViewById(R.id.buy_vip_dialog_close).performClick();
        assertFalse(offer.isShowing());

        // Selecting the second item moves the selection and hides the badge.
        items.getChildAt(1).performClick();
        TestSupport.advance(0);
        assertTrue(items.getChildAt(1).isSelected());
        assertFalse(items.getChildAt(0).isSelected());
        assertEquals(View.GONE, screen.findViewById(R.id.subscript).getVisibility());
        screen.findViewById(R.id.pay_btn).performClick();
        Intent pay = shadowOf(account).getNextStartedActivity();
        assertEquals(PayModeSelectActivity.class.getName(), pay.getComponent().getClassName());
        // The selected item travels as PAY_MODE_BEAN; id 2 is the second row.
        assertEquals("2", ((RechargeItemBean) pay.getSerializableExtra("PAY_MODE_BEAN")).getId());

        // The expiry is in epoch milliseconds; the screen formats it in the default zone with the
        // same pattern as the expected text.
        Backend.makeVip("000001", 2000000000000L);
        controller.pause().resume();
        await(() -> text(screen, R.id.account_user_time).startsWith("会员到期时间:"));
        assertEquals("会员到期时间:" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(2000000000000L)),
                text(screen, R.id.account_user_time));
        // A fresh account screen for the now-VIP user shows a new offer, this time with its buy
        // button visible; awaiting a dialog other than the first offer avoids reading the old one.
        Robolectric.buildActivity(AccountActivity.class).setup();
        await(() -> ShadowDialog.getLatestDialog() != offer);
        Dialog vipOffer = ShadowDialog.getLatestDialog();
        assertTrue(vipOffer.findViewById(R.id.buy_vip_dialog_btn).isShown());
        vipOffer.findViewById(R.id.buy_vip_dialog_close).performClick();
    }

    @Test
    public void rechargeNeedsDataAndProtocolTickAndRetriesUnpaidPayment() {
        // Without a DATA extra the screen finishes at once with the server-error toast.
        RechargeActivity none = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        assertTrue(none.isFinishing());
        assertEquals(none.getString(R.string.error_server), ShadowToast.getTextOfLatestToast());

        TestSupport.login();
        // The bean's name, symbol and cost make up the description and the pay button text, e.g. ¥
        // and 18 give ¥18.
        RechargeBean bean = new RechargeBean();
        bean.setId("1");
        bean.setNm("月度会员");
        bean.setSymb("¥");
        bean.setCost("18");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class).putExtra("DATA", bean);
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();
        View screen = recharge.getWindow().getDecorView();
        await(() -> screen.findViewById(R.id.recharge_view).isShown());
        // Opening the screen already places an order, before any tap.
        assertEquals(1, orders());
        assertEquals("开通月度会员，需支付¥18", text(screen, R.id.recharge_desc));
        assertEquals("立即支付 ¥18", text(screen, R.id.recharge_submit));

        screen.findViewById(R.id.pay_protocol_textview).performClick();
        assertEquals(VipProtocolActivity.class.getName(), shadowOf(recharge).getNextStartedActivity().getComponent().getClassName());
        ((CheckBox) screen.findViewById(R.id.pay_protocol_checkbox)).setChecked(false);
        screen.findViewById(R.id.recharge_submit).performClick();
        assertEquals("请先阅读功能开通及手续费协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) screen.findViewById(R.id.pay_protocol_checkbox)).setChecked(true);
        // Once ticked, the submit gets the unpaid answer and its pay-again dialog; forcing 9000
        // then makes the retry succeed and finish with the pay-success toast.
        screen.findViewById(R.id.recharge_submit).performClick();
        Dialog failed = awaitDialog();
        assertTrue(failed.findViewById(R.id.pay_again).isShown());
        AuthTask.setResultStatusForTest("9000");
        failed.findViewById(R.id.pay_again).performClick();
        await(recharge::isFinishing);
        assertEquals(recharge.getString(R.string.pay_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rechargeResultShowsGivenResultAndNamesPayWays() {
        // Without DATA, the cost and pay way are hidden.
        RechargeResultActivity empty = Robolectric.buildActivity(RechargeResultActivity.class).setup().get();
        assertEquals(View.GONE, empty.findViewById(R.id.recharge_cost).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.recharge_way).getVisibility());
        // ptp 0 to 3 name the pay way in order: WeChat, Alipay, PayPal, and Other for 3.
        String[] names = {"微信", "支付宝", "PayPal", "其他"};
        for (int type = 0; type < names.length; type++) {
            RechargeResultBean result = new RechargeResultBean();
            result.setSymb("¥");
            result.setCost("98");
            // atm and etm are seconds, and the screen shows them as milliseconds, so 1700000000
            // appears as the time of 1700000000000 ms.
            result.setAtm(1700000000L);
            result.setEtm(1731536000L);
            result.setPtp(type);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargeResultActivity.class).putExtra("DATA", result);
            View screen = Robolectric.buildActivity(RechargeResultActivity.class, intent).setup().get().getWindow().getDecorView();
            assertEquals(names[type], text(screen, R.id.recharge_way));
            assertEquals("¥98", text(screen, R.id.recharge_cost));
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            assertEquals(format.format(new Date(1700000000000L)), text(screen, R.id.recharge_transaction_time));
            assertEquals(format.format(new Date(1731536000000L)), text(screen, R.id.recharge_expire_time));
        }
    }
}
