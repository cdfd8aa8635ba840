/*
 * Copies two entries out of the raw result map; a null map or a missing key leaves that field
 * null.
 */
package com.hm.hxz.utils.alipay;

import java.util.Map;

/** The Alipay SDK's pay result map: resultStatus ("9000" is paid) and the signed result. */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
