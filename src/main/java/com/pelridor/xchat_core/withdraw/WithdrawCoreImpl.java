/*
 * Implements the withdrawal core by turning each call into one HTTP request and reporting its
 * outcome as named events to IWithdrawCoreClient listeners through notifyClients. Every request
 * starts from RequestParams.getDefaultParams() and then adds its own fields. The user-info and
 * Alipay calls read the uid from IAuthCore, while requestExchange and getSmsCode take it as an
 * argument. The two state-changing calls, exchange and Alipay binding, use POST and add the auth
 * ticket; the reads use GET. No state is kept here, so results reach callers only through the
 * client events, never through return values.
 */
package com.pelridor.xchat_core.withdraw;

import com.pelridor.erban.libcommon.net.http.HttpCallbacks;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.withdraw.bean.ExchangerInfo;
import com.pelridor.xchat_core.withdraw.bean.WithdrawInfo;
import com.pelridor.xchat_core.withdraw.bean.WithdrwaListInfo;
import com.pelridor.xchat_framework.coremanager.BaseCoreImpl;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.util.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;
import java.util.Map;

public class WithdrawCoreImpl extends BaseCoreImpl implements IWithdrawCore {

    @Override
    public void getWithdrawList() {
        // The default parameters are used as they are, so the list request carries no uid or
        // ticket of its own.
        Map<String, String> params = RequestParams.getDefaultParams();
        HttpCallbacks.getInstance().doGetRequest(UriProvider.WithDraw.getWithdrawList(), params, new HttpCallbacks.ResponseCallback<ServiceResult<List<WithdrwaListInfo>>>() {
            @Override
            public void onError(Exception e) {
                // Transport errors and server-side failures share one fail event that carries a
                // message string. Event names are plain string literals, so a typo is not caught
                // at compile time.
                notifyClients(IWithdrawCoreClient.class, "onGetWithdrawListFail", e.getMessage());
            }

            @Override
            public void onResponse(ServiceResult<List<WithdrwaListInfo>> response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        notifyClients(IWithdrawCoreClient.class, "onGetWithdrawList", response.getData());
                    } else {
                        notifyClients(IWithdrawCoreClient.class, "onGetWithdrawListFail", response.getMessage());
                    }
                } else {
                    // A null response still raises the fail event, but with no message argument,
                    // unlike the other two fail paths.
                    notifyClients(IWithdrawCoreClient.class, "onGetWithdrawListFail");
                }
            }
        });
    }

    @Override
    public void getWithdrawUserInfo() {
        Map<String, String> params = RequestParams.getDefaultParams();
        // The uid comes from the logged-in user held by IAuthCore, not from a caller argument.
        params.put("uid", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        HttpCallbacks.getInstance().doGetRequest(UriProvider.WithDraw.getWithdrawInfo(), params, new HttpCallbacks.ResponseCallback<ServiceResult<WithdrawInfo>>() {
            @Override
            public void onError(Exception e) {
                notifyClients(IWithdrawCoreClient.class, "onGetWithdrawUserInfoFail", e.getMessage());
            }

            @Override
            public void onResponse(ServiceResult<WithdrawInfo> response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        notifyClients(IWithdrawCoreClient.class, "onGetWithdrawUserInfo", response.getData());
                    } else {
                        notifyClients(IWithdrawCoreClient.class, "onGetWithdrawUserInfoFail", response.getMessage());
                    }
                } else {
                    notifyClients(IWithdrawCoreClient.class, "onGetWithdrawUserInfoFail");
                }
            }
        });
    }

    @Override
    public void requestExchange(long uid, int pid, int type) {
        Map<String, String> params = RequestParams.getDefaultParams();
        // All of the fields are sent as strings; for example, uid 1001, pid 3 and type 1 become
        // "1001", "3" and "1".
        params.put("uid", String.valueOf(uid));
        params.put("pid", String.valueOf(pid));
        params.put("type", String.valueOf(type));
        // The ticket from IAuthCore goes with this state-changing POST, as it does in
        // binderAlipay.
        params.put("ticket", CoreManager.getCore(IAuthCore.class).getTicket());
        HttpCallbacks.getInstance().doPostRequest(UriProvider.WithDraw.requestExchange(), params, new HttpCallbacks.ResponseCallback<ServiceResult<ExchangerInfo>>() {
            @Override
            public void onError(Exception e) {
                notifyClients(IWithdrawCoreClient.class, "onRequestExchangeFail", e.getMessage());
            }

            @Override
            public void onResponse(ServiceResult<ExchangerInfo> response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        // On success, listeners receive the ExchangerInfo taken from the response
                        // data.
                        notifyClients(IWithdrawCoreClient.class, "onRequestExchange", response.getData());
                    } else {
                        notifyClients(IWithdrawCoreClient.class, "onRequestExchangeFail", response.getMessage());
                    }
                } else {
                    notifyClients(IWithdrawCoreClient.class, "onRequestExchangeFail");
                }
            }
        });
    }

    @Override
    public void getSmsCode(long uid) {
        Map<String, String> params = RequestParams.getDefaultParams();
        // Unlike the other methods here, the SMS request adds only the uid, with no ticket.
        params.put("uid", String.valueOf(uid));
        HttpCallbacks.getInstance().doGetRequest(UriProvider.getSms(), params, new HttpCallbacks.ResponseCallback<ServiceResult>() {
            @Override
            public void onError(Exception e) {
                notifyClients(IWithdrawCoreClient.class, "onGetSmsCodeFail", e.getMessage());
            }

            // A null response is dropped without any event, so a listener waiting for a failure on
            // that path gets nothing.
            @Override
            public void onResponse(ServiceResult response) {
                // Only failures are reported; success needs no callback
                if (response != null && !response.isSuccess()) {
                    notifyClients(IWithdrawCoreClient.class, "onGetSmsCodeFail", response.getMessage());
                }
            }
        });
    }

    @Override
    public void binderAlipay(String aliPayAccount, String aliPayAccountName, String code) {
        Map<String,String> params = RequestParams.getDefaultParams();
        // Here the uid is taken from IAuthCore rather than passed in, unlike requestExchange and
        // getSmsCode.
        params.put("uid",String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        params.put("aliPayAccount",aliPayAccount);
        params.put("aliPayAccountName",aliPayAccountName);
        params.put("code",code);
        params.put("ticket",CoreManager.getCore(IAuthCore.class).getTicket());
        HttpCallbacks.getInstance().doPostRequest(UriProvider.binder(), params, new HttpCallbacks.ResponseCallback<ServiceResult>() {
            @Override
            public void onError(Exception e) {
                notifyClients(IWithdrawCoreClient.class, "onBinderAlipayFail", e.getMessage());
            }
            @Override
            public void onResponse(ServiceResult response) {
                // When the response is null, no event is raised at all, unlike the list, info and
                // exchange calls.
                if (response != null) {
                    if (response.isSuccess()) {
                        // Success carries no payload, so the event is raised with no data
                        // argument.
                        notifyClients(IWithdrawCoreClient.class, "onBinderAlipay");
                    } else {
                        notifyClients(IWithdrawCoreClient.class, "onBinderAlipayFail", response.getMessage());
                    }
                }
            }
        });
    }
}
