/*
 * Asks the server for an SMS code with a GET that carries the default params and the logged-in uid
 * only, with no ticket and no phone number. The answer goes to the caller's callback through
 * BaseMvpModel.
 */
package com.hm.hxz.model.verifycode;

import com.pelridor.erban.libcommon.net.http.HttpCallbacks;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.manager.BaseMvpModel;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.util.RequestParams;

import java.util.Map;

/**
 * Sends an SMS verification code to the logged-in user's bound phone.
 */
public class VerifyCodeRepository extends BaseMvpModel {

    public void requestVerifyCode(HttpCallbacks.ResponseCallback<?> callback) {
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        getRequest(UriProvider.getSms(), params, callback);
    }
}
