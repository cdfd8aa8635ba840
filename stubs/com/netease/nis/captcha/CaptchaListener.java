/* Stand-in for the NetEase Yidun captcha SDK (com.netease.nis.captcha), a sign-in service that is not rebuilt:
 * validation reports the service unavailable. */
package com.netease.nis.captcha;

public interface CaptchaListener {
    void onReady();

    void onError(int code, String msg);

    void onClose(Captcha.CloseType closeType);

    void onValidate(String result, String validate, String msg);
}
