/*
 * Loads one page of the users someone follows and reports it as AttentionCoreClient events. The
 * listed user's uid goes as "uid", together with the signed-in user's ticket. Success needs a
 * non-null answer marked success that carries data; every other outcome raises the fail event with
 * a message and the page.
 */
package com.pelridor.xchat_core.user;

import com.pelridor.erban.libcommon.net.http.HttpCallbacks;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.user.bean.AttentionInfo;
import com.pelridor.xchat_framework.coremanager.BaseCoreImpl;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http_image.util.RequestParams;

import java.util.List;
import java.util.Map;

public class AttentionCoreImpl extends BaseCoreImpl implements AttentionCore {

    @Override
    public void getAttentionList(long uid, final int page, int pageSize) {
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", String.valueOf(uid));
        params.put("ticket", CoreManager.getCore(IAuthCore.class).getTicket());
        params.put("pageNo", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        HttpCallbacks.getInstance().doGetRequest(UriProvider.getAttentionList(), params, new HttpCallbacks.ResponseCallback<ServiceResult<List<AttentionInfo>>>() {
            @Override
            public void onResponse(ServiceResult<List<AttentionInfo>> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    notifyClients(AttentionCoreClient.class, "onGetAttentionList", response.getData(), page);
                } else {
                    // A null answer gives a fixed fallback text; otherwise the server's message is
                    // passed on, and that message may itself be null.
                    notifyClients(AttentionCoreClient.class, "onGetAttentionListFail",
                            response == null ? "数据异常" : response.getMessage(), page);
                }
            }

            @Override
            public void onError(Exception e) {
                // String.valueOf turns a null exception message into the text "null" rather than a
                // null reference.
                notifyClients(AttentionCoreClient.class, "onGetAttentionListFail", String.valueOf(e.getMessage()), page);
            }
        });
    }
}
