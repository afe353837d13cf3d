/*
 * Copies the two keys out of the SDK's result map once, at construction; a null map leaves both
 * fields null.
 */
package com.tordabex.pay;

import java.util.Map;

/**
 * The Alipay SDK's auth answer: resultStatus and result, with the braces around result removed
 * when asked.
 */
public class AuthResult {

    private String resultStatus;
    private String result;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        // Strips exactly one leading and one trailing brace, so "{a=1}" becomes "a=1"; a null or
        // unbraced result is kept unchanged.
        if (removeBrackets && result != null && result.startsWith("{") && result.endsWith("}")) {
            result = result.substring(1, result.length() - 1);
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
