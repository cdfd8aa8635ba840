/* Stand-in for the NetEase Yidun captcha SDK (com.netease.nis.captcha), a verification service that is not
 * rebuilt: validation shows a plain check that passes when the user completes it. */
package com.netease.nis.captcha;

public interface CaptchaListener {
    void onReady();

    void onError(int code, String msg);

    void onClose(Captcha.CloseType closeType);

    void onValidate(String result, String validate, String msg);
}
