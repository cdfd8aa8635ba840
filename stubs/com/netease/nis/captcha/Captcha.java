/* Stand-in for the NetEase Yidun captcha SDK (com.netease.nis.captcha), a sign-in service that is not rebuilt:
 * validation reports the service unavailable. */
package com.netease.nis.captcha;

public class Captcha {
    /** The code onError reports when the captcha service cannot be reached. */
    private static final int UNAVAILABLE = 2001;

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

    public void validate() {
        if (configuration != null && configuration.listener != null) {
            configuration.listener.onError(UNAVAILABLE, "captcha service unavailable");
        }
    }

    public void destroy() {
        configuration = null;
    }
}
