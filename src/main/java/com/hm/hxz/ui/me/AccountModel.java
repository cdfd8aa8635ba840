/*
 * Builds requests for the signed-in account. Each request starts from RequestParams' default
 * parameters, adds the current uid from IAuthCore, and is sent through BaseMvpModel, which
 * delivers the server's answer to the caller's callback.
 */
package com.hm.hxz.ui.me;

import com.pelridor.erban.libcommon.net.http.HttpCallbacks;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.manager.BaseMvpModel;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.util.RequestParams;

import java.util.Map;

/**
 * The logged-in account's phone: whether one is bound, and checking an SMS code sent to it.
 */
public class AccountModel extends BaseMvpModel {

    /** Succeeds when the account has a phone bound. */
    public void checkBindPhone(HttpCallbacks.ResponseCallback<?> callback) {
        Map<String, String> params = RequestParams.getDefaultParams();
        // Only the uid is added here. verifySms also adds the session ticket, the phone and the
        // code, and it uses postRequest instead of getRequest.
        params.put("uid", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        getRequest(UriProvider.isPhones(), params, callback);
    }

    /** Succeeds when smsCode is the code last sent to phone. */
    public void verifySms(String phone, String smsCode, HttpCallbacks.ResponseCallback<?> callback) {
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        // The ticket is read when the call is made, so it is always the one IAuthCore holds at
        // that moment.
        params.put("ticket", CoreManager.getCore(IAuthCore.class).getTicket());
        params.put("phone", phone);
        params.put("smsCode", smsCode);
        postRequest(UriProvider.verifySmsCode(), params, callback);
    }
}
