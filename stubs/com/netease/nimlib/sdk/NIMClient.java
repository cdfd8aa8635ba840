/* Stand-in for the NetEase IM SDK (com.netease.nimlib), whose cloud cannot be had: an in-memory IM. */
package com.netease.nimlib.sdk;

import com.netease.nimlib.session.NimCloud;

public class NIMClient {
    /** AuthService, AuthServiceObserver, MsgService, MsgServiceObserve, UserService and the chat rooms, all served by one in-memory cloud. */
    public static <T> T getService(Class<T> clazz) {
        Object service = clazz == com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver.class ? NimCloud.get().chatRooms() : NimCloud.get();
        if (!clazz.isInstance(service)) {
            throw new IllegalArgumentException("no such service: " + clazz.getName());
        }
        return clazz.cast(service);
    }

    public static StatusCode getStatus() {
        return NimCloud.get().getStatus();
    }
}
