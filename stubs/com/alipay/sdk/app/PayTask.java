// Stand-in for the Alipay SDK's PayTask (a billing service; no registry serves it), written from
// the app's calls. It logs the order under the tag "PayTask" and answers unpaid (resultStatus
// "6001", cancelled by the user). Only a test's own call to answerPaidForTest makes it answer
// "9000", paid.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean paidForTest;

    public PayTask(Activity activity) {
    }

    /** For tests only: nothing in the app calls this. */
    public static void answerPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Log.i("PayTask", "order: " + orderInfo);
        Map<String, String> result = new HashMap<>();
        if (paidForTest && orderInfo != null) {
            result.put("resultStatus", "9000");
            result.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\"}}");
            result.put("memo", "");
        } else {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "用户取消");
        }
        return result;
    }
}
