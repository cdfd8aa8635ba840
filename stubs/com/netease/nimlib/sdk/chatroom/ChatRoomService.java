/* Stand-in for the NetEase IM SDK (com.netease.nimlib), whose cloud cannot be had: an in-memory IM. */
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;

public interface ChatRoomService {
    /** The logged-in account enters the room: the room's messages reach it from now on. */
    AbortableFuture<Void> enterChatRoom(EnterChatRoomData data);

    void exitChatRoom(String roomId);

    /** Sends to everyone in the message's room; the sender isn't handed its own message. */
    InvocationFuture<Void> sendMessage(ChatRoomMessage msg, boolean resend);
}
