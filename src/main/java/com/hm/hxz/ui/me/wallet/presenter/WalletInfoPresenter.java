/*
 * Loads the current user's wallet and checks whether a phone is bound, reporting both to a
 * WalletBaseView. loadWalletInfo stores a successful result in walletInfo and hands it to IPayCore
 * so it is shared beyond this presenter, while checkPhoneBound keeps no state. Wallet failures
 * surface through showToast and phone-check failures through showLoadError, while null responses
 * are dropped.
 */
package com.hm.hxz.ui.me.wallet.presenter;

import com.hm.hxz.ui.me.wallet.contract.WalletBaseView;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.pay.IPayCore;
import com.pelridor.xchat_core.pay.bean.WalletInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.util.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.net.http.HttpCallbacks;

import java.util.Map;

public class WalletInfoPresenter extends BasePresenter<WalletBaseView> {
    /**
     * Null until the first successful load. It is protected, so subclasses can read the cached
     * wallet.
     */
    protected WalletInfo walletInfo;

    /**
     * forceRefresh chooses "no-cache" over "max-stale" for the Cache-Control entry sent with uid
     * and ticket.
     */
    public void loadWalletInfo(boolean forceRefresh) {
        Map<String, String> params = RequestParams.getDefaultParams();
        String cacheControl = forceRefresh ? "no-cache" : "max-stale";

        params.put("uid", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreManager.getCore(IAuthCore.class).getTicket());
        params.put("Cache-Control", cacheControl);

        HttpCallbacks.getInstance()
                .get(UriProvider.getWalletInfos(), params, new HttpCallbacks.ResponseCallback<ServiceResult<WalletInfo>>() {
                    @Override
                    public void onResponse(ServiceResult<WalletInfo> response) {
                        handleWalletInfo(response);
                    }

                    @Override
                    public void onError(Exception error) {
                        if (getMvpView() == null || error == null) {
                            return;
                        }
                        getMvpView().showToast(error.getMessage());
                    }

                    public void handleWalletInfo(ServiceResult<WalletInfo> response) {
                        // A success with null data is treated as a failure, so walletInfo never
                        // becomes null once set here.
                        if (response == null || !response.isSuccess() || response.getData() == null) {
                            if (getMvpView() == null || response == null) {
                                return;
                            }
                            getMvpView().showToast(response.getErrorMessage());
                            return;
                        }

                        walletInfo = response.getData();
                        // The wallet is published to IPayCore even when the view has detached.
                        CoreManager.getCore(IPayCore.class).setCurrentWalletInfo(walletInfo);
                        if (getMvpView() != null) {
                            getMvpView().showWalletInfo(response.getData());
                        }
                    }
                });
    }

    /**
     * Sends only uid, with no ticket, to the isPhones endpoint. The response body is not read
     * beyond its success flag.
     */
    public void checkPhoneBound() {
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));

        HttpCallbacks.getInstance()
                .get(UriProvider.isPhones(), params, new HttpCallbacks
                        .ResponseCallback<ServiceResult>() {
                    @Override
                    public void onResponse(ServiceResult response) {
                        handlePhoneBoundResult(response);
                    }

                    @Override
                    public void onError(Exception error) {
                        if (getMvpView() == null || error == null) {
                            return;
                        }
                        getMvpView().showLoadError(error.getMessage());
                    }

                    public void handlePhoneBoundResult(ServiceResult response) {
                        // A null response is dropped silently, and a non-success response shows
                        // its error message through showLoadError.
                        if (response == null || !response.isSuccess()) {
                            if (getMvpView() == null || response == null) {
                                return;
                            }
                            getMvpView().showLoadError(response.getErrorMessage());
                            return;
                        }

                        // On success the view's showLoading is called, and no data from the
                        // response is passed.
                        if (getMvpView() != null) {
                            getMvpView().showLoading();
                        }
                    }
                });
    }
}
