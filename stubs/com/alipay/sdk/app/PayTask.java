/* Stand-in for the Alipay SDK (com.alipay.sdk), a billing service that is not rebuilt: every payment answers
 * unpaid, unless a test has called setPaidForTest(true). */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean paidForTest;

    public PayTask(Activity activity) {
    }

    /** For tests only: makes the following payments succeed (true) or fail again (false). */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /** The result map that Alipay returns: resultStatus "9000" is paid, "4000" failed. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        // orderInfo is ignored and the map returns at once, whereas Alipay's payV2 blocks until
        // its pay flow ends.
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paidForTest ? "9000" : "4000");
        result.put("result", "");
        result.put("memo", paidForTest ? "" : "Alipay is unavailable");
        return result;
    }
}
