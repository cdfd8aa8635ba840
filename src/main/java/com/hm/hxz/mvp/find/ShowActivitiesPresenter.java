/*
 * Fetches the activity list with a GET signed by the logged-in uid and ticket through the shared
 * HttpCallbacks instance, and hands it to ShowActivitiesView. Each callback first checks that a
 * view is still attached and drops the answer if none is. Success always gives a non-null list,
 * which is empty when the server sends none. Failure gives an error message.
 */
package com.hm.hxz.mvp.find;

import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.net.http.HttpCallbacks;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.find.AlertInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http_image.util.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Loads the current activities (web pages or rooms) for the activities list.
 */
public class ShowActivitiesPresenter extends BasePresenter<ShowActivitiesView> {

    public void loadActivities() {
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreManager.getCore(IAuthCore.class).getTicket());
        HttpCallbacks.getInstance().doGet(UriProvider.getActivityQuery(), params,
                new HttpCallbacks.ResponseCallback<ServiceResult<List<AlertInfo>>>() {
                    @Override
                    public void onResponse(ServiceResult<List<AlertInfo>> response) {
                        // The screen may be gone by the time the answer comes back.
                        if (getMvpView() == null) {
                            return;
                        }
                        if (response != null && response.isSuccess()) {
                            // The view changes the list it gets, so it gets a copy of its own.
                            getMvpView().showActivities(response.getData() == null
                                    ? new ArrayList<>() : new ArrayList<>(response.getData()));
                        } else {
                            // A null response shows a fixed fallback; otherwise the server's error
                            // message is passed.
                            getMvpView().showError(response == null ? "数据异常" : response.getErrorMessage());
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        if (getMvpView() != null) {
                            // The exception's message is passed as it is, with no fallback text.
                            getMvpView().showError(e.getMessage());
                        }
                    }
                });
    }
}
