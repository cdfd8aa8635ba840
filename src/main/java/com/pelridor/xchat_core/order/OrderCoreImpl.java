/*
 * Sends three order requests, each built on a shared base of default parameters plus the signed-in
 * user's uid and ticket. Answers and errors land in a callback with empty bodies, so every method
 * returns before its request ends and yields no result.
 */
package com.pelridor.xchat_core.order;

import com.pelridor.erban.libcommon.net.http.HttpCallbacks;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.BaseCoreImpl;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http_image.util.RequestParams;

import java.util.Map;

/**
 * Orders on the server; nothing in the app listens for their answers.
 */
public class OrderCoreImpl extends BaseCoreImpl implements IOrderCore {

    @Override
    public void getOrderList(long uid) {
        Map<String, String> params = params();
        // Replaces the signed-in user's uid that params() put under the same key, so the list
        // requested is that of the given uid.
        params.put("uid", String.valueOf(uid));
        HttpCallbacks.getInstance().doGetRequest(UriProvider.getOrderList(), params, new Ignored());
    }

    @Override
    public void getOrderById(int orderId) {
        Map<String, String> params = params();
        params.put("orderId", String.valueOf(orderId));
        HttpCallbacks.getInstance().doGetRequest(UriProvider.getOrderById(), params, new Ignored());
    }

    @Override
    public void finishOrder(int orderId, long newUserId) {
        Map<String, String> params = params();
        params.put("orderId", String.valueOf(orderId));
        params.put("newUserId", String.valueOf(newUserId));
        HttpCallbacks.getInstance().doPostRequest(UriProvider.finishOrder(), params, new Ignored());
    }

    /**
     * Reads the auth core on every call, so each request carries the uid and ticket current at
     * that moment.
     */
    private static Map<String, String> params() {
        Map<String, String> params = RequestParams.getDefaultParams();
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        params.put("uid", String.valueOf(auth.getCurrentUid()));
        params.put("ticket", auth.getTicket());
        return params;
    }

    /**
     * Shared by all three requests; both methods are empty, so a failed request leaves no trace.
     */
    private static class Ignored extends HttpCallbacks.ResponseCallback<ServiceResult<Object>> {
        @Override
        public void onResponse(ServiceResult<Object> response) {
        }

        @Override
        public void onError(Exception e) {
        }
    }
}
