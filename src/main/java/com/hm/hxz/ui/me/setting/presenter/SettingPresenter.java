/*
 * Posts the unbind request to the third-party unbind endpoint with the user's uid and ticket, the
 * SMS code and the account type, then turns the reply into SettingView calls. Success needs a
 * non-null response whose isSuccess is true. Anything else, including a transport error, becomes
 * onUnbindFail with a message.
 */
package com.hm.hxz.ui.me.setting.presenter;

import com.hm.hxz.ui.me.setting.view.SettingView;
import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.net.http.HttpCallbacks;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http_image.util.RequestParams;

import java.util.Map;

/**
 * Unbinds a third-party account (type 1 WeChat, 2 QQ) after an SMS code check.
 */
public class SettingPresenter extends BasePresenter<SettingView> {

    public void updateSetting(String code, int type) {
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreManager.getCore(IAuthCore.class).getTicket());
        params.put("code", code);
        params.put("type", String.valueOf(type));
        HttpCallbacks.getInstance().doPost(UriProvider.unbindThirdParty(), params,
                new HttpCallbacks.ResponseCallback<ServiceResult<Object>>() {
                    @Override
                    public void onResponse(ServiceResult<Object> response) {
                        // The view may have detached while the request was in flight; the reply is
                        // then dropped.
                        if (getMvpView() == null) {
                            return;
                        }
                        if (response != null && response.isSuccess()) {
                            getMvpView().onUnbindSuccess();
                        } else {
                            // A null response has no error message of its own, so a fixed text is
                            // shown instead.
                            getMvpView().onUnbindFail(response == null ? "数据异常" : response.getErrorMessage());
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        if (getMvpView() != null) {
                            // The message is the exception's own and may be null.
                            getMvpView().onUnbindFail(e.getMessage());
                        }
                    }
                });
    }
}
