/*
 * Sends a captcha and code to the account model's SMS verification and maps the outcome onto a
 * HintView. Success calls onReset, while a failed result or a network error calls onHint with a
 * message. The view is checked before each call because the request completes asynchronously.
 */
package com.hm.hxz.ui.me.wallet.presenter;

import com.hm.hxz.ui.me.AccountModel;
import com.hm.hxz.ui.me.wallet.contract.HintView;
import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.net.http.HttpCallbacks;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

public class SmsVerifyPresenter extends BasePresenter<HintView> {
    /**
     * Created once in the constructor and reused for every submission.
     */
    private final AccountModel accountModel;

    public SmsVerifyPresenter() {
        accountModel = new AccountModel();
    }

    /**
     * The captcha and code go to verifySms unchanged; nothing is trimmed or checked here.
     */
    public void submitVerification(String captcha, String code) {
        accountModel.verifySms(captcha, code, new HttpCallbacks.ResponseCallback<ServiceResult>() {
            @Override
            public void onResponse(ServiceResult response) {
                handleVerifyResult(response);
            }

            @Override
            public void onError(Exception error) {
                // Network failures use the same onHint channel as server rejections, so the view
                // shows both in one place.
                if (getMvpView() != null) {
                    getMvpView().onHint(error.getMessage());
                }
            }

            public void handleVerifyResult(ServiceResult response) {
                if (response != null&&response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().onReset();
                    }
                } else {
                    if (getMvpView() != null) {
                        // A null response reaches this line too, so it carries no message.
                        getMvpView().onHint(response != null ? response.getMessage() : null);
                    }
                }
            }
        });
    }
}
