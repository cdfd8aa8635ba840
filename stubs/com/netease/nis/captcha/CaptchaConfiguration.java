/* Stand-in for the NetEase Yidun captcha SDK (com.netease.nis.captcha), a verification service that is not
 * rebuilt: validation shows a plain check that passes when the user completes it. */
package com.netease.nis.captcha;

import android.content.Context;

public class CaptchaConfiguration {
    final CaptchaListener listener;
    final Context context;

    private CaptchaConfiguration(CaptchaListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    public static class Builder {
        private CaptchaListener listener;

        /**
         * The captcha id is ignored in this stub, unlike the SDK, which needs it to load the
         * captcha.
         */
        public Builder captchaId(String captchaId) {
            return this;
        }

        public Builder listener(CaptchaListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public CaptchaConfiguration build(Context context) {
            return new CaptchaConfiguration(listener, context);
        }
    }
}
