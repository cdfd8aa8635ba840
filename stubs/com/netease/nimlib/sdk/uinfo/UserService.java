/* Stand-in for the NetEase IM SDK (com.netease.nimlib), whose cloud cannot be had: an in-memory IM. */
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

public interface UserService {
    /** From the local cache: null for an account not fetched and not met in a message or login. */
    NimUserInfo getUserInfo(String account);

    /** From the cloud, which holds every account: fills the local cache. */
    InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts);
}
