/*
 * Asks the account model whether the current account has a bound phone and reports the outcome to
 * an ExchangeView. A successful result calls onExchangeDone, while a failed result or a network
 * error shows an error message. Each callback checks for a detached view before touching it.
 */
package com.hm.hxz.ui.me.wallet.presenter;

import com.hm.hxz.ui.me.AccountModel;
import com.hm.hxz.ui.me.wallet.contract.ExchangeView;
import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.net.http.HttpCallbacks;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

public class BindPhonePresenter extends BasePresenter<ExchangeView> {
    private AccountModel accountModel;

    public BindPhonePresenter() {
        accountModel = new AccountModel();
    }

    public void checkBindPhone() {
        accountModel.checkBindPhone(new HttpCallbacks.ResponseCallback<ServiceResult>() {
            @Override
            public void onResponse(ServiceResult response) {
                handleBindPhoneResult(response);
            }

            @Override
            public void onError(Exception error) {
                // A null error is ignored instead of being shown as an empty message.
                if (getMvpView() == null || error == null) {
                    return;
                }
                getMvpView().showExchangeError(error.getMessage());
            }

            // A null response is dropped without telling the view. A non-success response passes
            // its getErrorMessage to showExchangeError.
            public void handleBindPhoneResult(ServiceResult response) {
                if (response == null || !response.isSuccess()) {
                    if (getMvpView() == null || response == null) {
                        return;
                    }
                    getMvpView().showExchangeError(response.getErrorMessage());
                    return;
                }
                if (getMvpView() != null) {
                    getMvpView().onExchangeDone();
                }
            }
        });
    }
}
