/*
 * Keeps the raw map and reads resultStatus only when parseResult is called; before that, or with a
 * null map, getResultStatus returns null.
 */
package com.tordabex.pay;

import java.util.Map;

/**
 * The Alipay SDK's pay answer; "9000" in resultStatus means paid.
 */
public class PayResult {

    private final Map<String, String> rawResult;
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        this.rawResult = rawResult;
    }

    public void parseResult() {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
