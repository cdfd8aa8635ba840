/*
 * Implements the message core by turning each request into ImsgClient notifications. getMsgList
 * fires onGetMsg with no network call. getMsgUserList sends the current uid and ticket to the
 * message user list endpoint, then reports the list or an error text to registered clients.
 */
package com.pelridor.xchat_core.msg;

import com.pelridor.erban.libcommon.net.http.HttpCallbacks;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.user.bean.HomeUserInfo;
import com.pelridor.xchat_framework.coremanager.BaseCoreImpl;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.util.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;
import java.util.Map;

public class MsgCoreImpl extends BaseCoreImpl implements ImsgCore {

    @Override
    public void getMsgList() {
        // Nothing is fetched here; clients are only told to react.
        notifyClients(ImsgClient.class, ImsgClient.METHOD_ON_GET_MSG);
    }

    @Override
    public void getMsgUserList() {
        Map<String, String> params = RequestParams.getDefaultParams();
        // The uid is joined to an empty string because the parameter map holds only strings.
        params.put("uid", "" + CoreManager.getCore(IAuthCore.class).getCurrentUid());
        params.put("ticket", CoreManager.getCore(IAuthCore.class).getTicket());

        HttpCallbacks.getInstance().request(UriProvider.getMsgUserList(), params,
                new HttpCallbacks.ResponseCallback<ServiceResult<List<HomeUserInfo>>>() {
                    @Override
                    public void onError(Exception e) {
                        // The exception's message, which may be null, is passed on as the error
                        // text.
                        notifyClients(ImsgClient.class, ImsgClient.METHOD_ON_GET_MSG_USER_LIST_error,e.getMessage());
                    }

                    @Override
                    public void onResponse(ServiceResult<List<HomeUserInfo>> result) {
                        // A null result sends no notification, so a client waiting for either
                        // callback hears nothing.
                        if (result != null) {
                            if (result.isSuccess()) {
                                notifyClients(ImsgClient.class, ImsgClient.METHOD_ON_GET_MSG_USER_LIST,
                                        result.getData());
                            } else {

                                notifyClients(ImsgClient.class,ImsgClient.METHOD_ON_GET_MSG_USER_LIST_error,
                                        result.getMessage());
                            }
                        }
                    }
                });
    }

}
