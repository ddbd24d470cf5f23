// Plain stand-in for the Alipay SDK's PayTask (not served here): no Alipay client or payment service
// is reachable, so every payment answers unpaid (resultStatus "6001", cancelled by the user). Only
// test code may set paidForTests to make it answer paid ("9000"); no main code sets it.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** Set only by tests: when true, payV2 answers that the order was paid. */
    public static volatile boolean paidForTests = false;

    public PayTask(Activity activity) {
    }

    /** Answers with the keys resultStatus, result (the order string when paid) and memo. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        if (paidForTests) {
            result.put("resultStatus", "9000");
            result.put("result", orderInfo);
            result.put("memo", "");
        } else {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "用户取消");
        }
        return result;
    }
}
