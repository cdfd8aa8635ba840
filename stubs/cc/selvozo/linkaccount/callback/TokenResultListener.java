/* Stand-in for the one-key carrier login SDK (cc.selvozo.linkaccount), a sign-in service that is not rebuilt:
 * every pre-login and token request fails with the service unavailable. */
package cc.selvozo.linkaccount.callback;

public interface TokenResultListener {
    void onSuccess(int resultType, TokenResult tokenResult, String info);

    void onFailed(int resultType, String info);
}
