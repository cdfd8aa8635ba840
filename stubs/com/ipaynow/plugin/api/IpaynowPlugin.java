/* Stand-in for the ipaynow payment SDK (com.ipaynow.plugin), a billing service that is not rebuilt: every
 * payment answers failed (unpaid), unless a test has called setPaidForTest(true). */
package com.ipaynow.plugin.api;

import android.content.Context;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;

public class IpaynowPlugin {
    private static final IpaynowPlugin INSTANCE = new IpaynowPlugin();
    private static volatile boolean paidForTest;
    private ReceivePayResult receiver;

    public static IpaynowPlugin getInstance() {
        return INSTANCE;
    }

    /** For tests only: makes the following payments succeed (true) or fail again (false). */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public IpaynowPlugin init(Context context) {
        return this;
    }

    public IpaynowPlugin unCkeckEnvironment() {
        return this;
    }

    public IpaynowPlugin setCallResultReceiver(ReceivePayResult receiver) {
        this.receiver = receiver;
        return this;
    }

    public void pay(String preSignStr) {
        ResponseParams params = new ResponseParams();
        params.respCode = paidForTest ? "00" : "01";
        params.errorCode = "";
        params.respMsg = paidForTest ? "" : "ipaynow is unavailable";
        // The answer comes at once, on the calling thread, before pay returns, and preSignStr is
        // ignored; the SDK answers only after its payment screen closes.
        if (receiver != null) receiver.onIpaynowTransResult(params);
    }

    public void onActivityDestroy() {
        receiver = null;
    }
}
