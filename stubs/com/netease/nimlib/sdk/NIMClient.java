/* Stand-in for the NetEase IM SDK (com.netease.nimlib), whose cloud cannot be had: an in-memory IM. */
package com.netease.nimlib.sdk;

import com.netease.nimlib.session.NimCloud;

public class NIMClient {
    /**
     * AuthService, AuthServiceObserver, MsgService, MsgServiceObserve and UserService, all served by one in-memory
     * cloud; ChatRoomService and ChatRoomServiceObserver by its chat rooms.
     */
    public static <T> T getService(Class<T> clazz) {
        Object service = clazz.isInstance(NimCloud.get()) ? NimCloud.get() : NimCloud.get().chatRooms();
        if (!clazz.isInstance(service)) {
            throw new IllegalArgumentException("no such service: " + clazz.getName());
        }
        return clazz.cast(service);
    }

    public static StatusCode getStatus() {
        return NimCloud.get().getStatus();
    }
}
