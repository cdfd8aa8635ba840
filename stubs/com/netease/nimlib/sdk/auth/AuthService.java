/* Stand-in for the NetEase IM SDK (com.netease.nimlib), whose cloud cannot be had: an in-memory IM. */
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;

public interface AuthService {
    /** Succeeds for any account and token; the status becomes LOGINED. */
    AbortableFuture<LoginInfo> login(LoginInfo info);

    void logout();
}
