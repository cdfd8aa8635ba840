/* Stand-in for the NetEase IM SDK (com.netease.nimlib), whose cloud cannot be had: an in-memory IM. */
package com.netease.nimlib.sdk;

import com.netease.nimlib.session.NimCloud;

public class NIMClient {
    /** AuthService, AuthServiceObserver, MsgService, MsgServiceObserve and UserService, all served by one in-memory cloud. */
    public static <T> T getService(Class<T> clazz) {
        if (!clazz.isInstance(NimCloud.get())) {
            throw new IllegalArgumentException("no such service: " + clazz.getName());
        }
        return clazz.cast(NimCloud.get());
    }

    public static StatusCode getStatus() {
        return NimCloud.get().getStatus();
    }
}
