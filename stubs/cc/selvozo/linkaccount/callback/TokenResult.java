/* Stand-in for the one-key carrier login SDK (cc.selvozo.linkaccount), a sign-in service that is not rebuilt:
 * every pre-login and token request fails with the service unavailable. */
package cc.selvozo.linkaccount.callback;

/** A carrier's answer to a token request; the stand-in never makes one. */
public class TokenResult {
    private String accessToken;
    private String gwAuth;
    private String operatorType;

    public String getAccessToken() {
        return accessToken;
    }

    public String getGwAuth() {
        return gwAuth;
    }

    public String getOperatorType() {
        return operatorType;
    }

    @Override
    public String toString() {
        return "TokenResult{operatorType=" + operatorType + "}";
    }
}
