/* Stand-in for the Ping++ payment SDK (com.pingplusplus.android), a billing service that is not rebuilt: only
 * the request code that the app reads is here; nothing starts a Ping++ payment. */
package com.pingplusplus.android;

public class Pingpp {
    public static final int REQUEST_CODE_PAYMENT = 1;
}
