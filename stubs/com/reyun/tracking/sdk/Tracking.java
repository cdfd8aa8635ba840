/* Stand-in for the Reyun tracking SDK (com.reyun.tracking.sdk), an ad-tracking service that is not rebuilt:
 * it reports nothing. */
package com.reyun.tracking.sdk;

public class Tracking {
    public static void setDebugMode(boolean debug) {
    }

    public static void setPayment(String transactionId, String paymentType, String currencyType, float currencyAmount) {
    }
}
