// Stand-in for the Alipay SDK (a billing service, not rebuilt): no payment happens here, so authV2
// answers "6001" (cancelled, unpaid). Only a test may change the answer, with setResultStatusForTest.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    private static final String UNPAID = "6001";
    private static volatile String resultStatus = UNPAID;

    public AuthTask(Activity activity) {
    }

    /** Test-only: the status the next answers carry; null restores the unpaid answer. */
    public static void setResultStatusForTest(String status) {
        resultStatus = status == null ? UNPAID : status;
    }

    /**
     * Both arguments are ignored and nothing is shown, unlike the Alipay SDK, which runs the
     * authorisation flow for the order.
     */
    public Map<String, String> authV2(String orderInfo, boolean showLoading) {
        String status = resultStatus;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", UNPAID.equals(status) ? "用户中途取消" : "");
        return result;
    }
}
