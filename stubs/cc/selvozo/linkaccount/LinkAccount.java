/* Stand-in for the one-key carrier login SDK (cc.selvozo.linkaccount), a sign-in service that is not rebuilt:
 * every pre-login and token request fails with the service unavailable. */
package cc.selvozo.linkaccount;

import android.content.Context;

import cc.selvozo.linkaccount.callback.TokenResultListener;
import cc.selvozo.linkaccount.support.ResultCode;

public class LinkAccount {
    /** The resultType of a pre-login and of a token request. */
    private static final int PRE_LOGIN = 0;
    private static final int LOGIN_TOKEN = 1;

    private static LinkAccount instance;
    private TokenResultListener listener;

    private LinkAccount() {
    }

    public static synchronized LinkAccount getInstance(Context context, String key) {
        if (instance == null) instance = new LinkAccount();
        return instance;
    }

    /** The instance made by getInstance(Context, String), or null before it. */
    public static LinkAccount getInstance() {
        return instance;
    }

    public void setDebug(boolean debug) {
    }

    public void setTokenResultListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
    }

    public void useDefaultAuthActivity(boolean use) {
    }

    public void preLogin(int timeoutMillis) {
        fail(PRE_LOGIN);
    }

    public void getLoginToken(int timeoutMillis) {
        fail(LOGIN_TOKEN);
    }

    public void quitAuthActivity() {
    }

    private void fail(int resultType) {
        if (listener != null) {
            listener.onFailed(resultType, ResultCode.buildResultJson(ResultCode.TOKEN_FAILED, "one-key login service unavailable"));
        }
    }
}
