/*
 * Asks a VerifyCodeRepository to send a verification code and reports the result to a
 * VerifyCodeView.
 */
package com.hm.hxz.verifycode;

import com.hm.hxz.model.verifycode.VerifyCodeRepository;
import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.net.http.HttpCallbacks;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

public class VerifyCodePresenter extends BasePresenter<VerifyCodeView> {

    private VerifyCodeRepository repository;

    public VerifyCodePresenter() {
        this.repository = new VerifyCodeRepository();
    }

    public void requestVerifyCode() {

        // Transport errors go to showError, while a failed or null reply goes to showMessage, the
        // null case with a fixed fallback text; only a successful reply calls onCodeSent.
        repository.requestVerifyCode(new HttpCallbacks.ResponseCallback<ServiceResult>() {
            @Override
            public void onResponse(ServiceResult response) {
                onResult((ServiceResult) response);
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().showError(e.getMessage());
                }
            }

            // Local helper of the anonymous callback, reached only through onResponse with the raw
            // ServiceResult.
            public void onResult(ServiceResult result) {
                if (result != null) {
                    result.getMessage();
                    if (result.isSuccess()) {
                        if (getMvpView() != null) {
                            getMvpView().onCodeSent();
                        }
                    } else {
                        if (getMvpView() != null) {
                            getMvpView().showMessage(result.getMessage());
                        }
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().showMessage("验证码获取异常");
                    }
                }
            }
        });
    }
}
