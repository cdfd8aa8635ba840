/*
 * Sends user actions to the server through HttpCallbacks, with each request carrying the current
 * uid and ticket from IAuthCore. sendPraise posts a praise request, publishes the outcome through
 * LiveEventBusUtils.postLikeResult, and on success also updates IPraiseCore.
 * requestPrivateChatInfo issues a GET request for private-chat data with the same credentials.
 */
package com.hm.hxz.utils;

import com.pelridor.erban.libcommon.net.http.HttpCallbacks;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.bean.AttentionResultBean;
import com.pelridor.xchat_core.praise.IPraiseCore;
import com.pelridor.xchat_core.utils.LiveEventBusUtils;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.util.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.Map;

public class UserActionUtils {


    public static void sendPraise(int type, boolean isSystemMsg, long uid) {
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("ticket", CoreManager.getCore(IAuthCore.class).getTicket());
        params.put("uid", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        params.put("type", String.valueOf(type));
        // likedUid is the target user, while the sender is always the current uid from IAuthCore.
        params.put("likedUid", uid + "");
        HttpCallbacks.getInstance().postRequest(UriProvider.praise(), params, new HttpCallbacks.ResponseCallback<ServiceResult>() {
            @Override
            public void onResponse(ServiceResult response) {
                handleResult(response);
            }

            @Override
            public void onError(Exception e) {
                // Network failures reach listeners in the same AttentionResultBean form as server
                // rejections: success false, with the exception's message, which may be null.
                LiveEventBusUtils.postLikeResult(new AttentionResultBean(type == 1, false, isSystemMsg, e.getMessage()));
            }

            public void handleResult(ServiceResult response) {
                // type == 1 is passed both as the first bean flag and as the new praise status for
                // uid. Success requires a non-null response whose isSuccess is true.
                if (response != null && response.isSuccess()) {
                    LiveEventBusUtils.postLikeResult(new AttentionResultBean(type == 1, true, isSystemMsg, ""));
                    CoreManager.getCore(IPraiseCore.class).changePraisePlayerStatus(uid, type == 1 ? true : false);
                } else {
                    // A null response is posted as a failure with an empty message.
                    LiveEventBusUtils.postLikeResult(new AttentionResultBean(type == 1, false, isSystemMsg, response == null ? "" : response.getMessage()));
                }
            }
        });
    }

    /**
     * 获取私聊信息
     *
     * @param itUid 对方uid
     */
    public static void requestPrivateChatInfo(String itUid) {
        // Returns before any request is built when itUid is null.
        if (itUid == null) return;
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        params.put("receiveUid", itUid);
        params.put("ticket", CoreManager.getCore(IAuthCore.class).getTicket());
        // Neither a response nor an error changes any state or notifies anyone here.
        HttpCallbacks.getInstance().getRequest(UriProvider.getPrivateChatInfo(), params, new HttpCallbacks.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onResponse(ServiceResult<String> response) {
                handleResult(response);
            }

            @Override
            public void onError(Exception e) {
            }

            public void handleResult(ServiceResult<String> response) {

            }
        });

    }
}
