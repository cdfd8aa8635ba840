/* Stand-in for the NetEase Yidun captcha SDK (com.netease.nis.captcha), a verification service that is not
 * rebuilt: validation shows a plain check that passes when the user completes it. */
package com.netease.nis.captcha;

import android.app.AlertDialog;

import java.util.UUID;

public class Captcha {
    private static final Captcha INSTANCE = new Captcha();
    private CaptchaConfiguration configuration;

    public enum CloseType {
        USER_CLOSE, VERIFY_SUCCESS_CLOSE
    }

    public static Captcha getInstance() {
        return INSTANCE;
    }

    public Captcha init(CaptchaConfiguration configuration) {
        this.configuration = configuration;
        return this;
    }

    /** Shows the check; completing it reports a validate token, closing it reports USER_CLOSE. */
    public void validate() {
        if (configuration == null || configuration.listener == null) {
            return;
        }
        CaptchaListener listener = configuration.listener;
        listener.onReady();
        new AlertDialog.Builder(configuration.context)
                .setTitle("安全验证")
                .setMessage("请点击完成验证")
                .setPositiveButton("完成验证", (d, w) -> {
                    // The validate token is a random UUID made on the device, unlike the real SDK,
                    // whose token comes from its verification service after a real check.
                    listener.onValidate("true", UUID.randomUUID().toString(), "验证通过");
                    listener.onClose(CloseType.VERIFY_SUCCESS_CLOSE);
                })
                .setNegativeButton("关闭", (d, w) -> listener.onClose(CloseType.USER_CLOSE))
                .show();
    }

    public void destroy() {
        configuration = null;
    }
}
