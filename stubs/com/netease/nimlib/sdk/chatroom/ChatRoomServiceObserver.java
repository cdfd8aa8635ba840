/* Stand-in for the NetEase IM SDK (com.netease.nimlib), whose cloud cannot be had: an in-memory IM. */
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

public interface ChatRoomServiceObserver {
    /** Messages sent to chat rooms (session type ChatRoom, the room's id as the session); a custom one keeps its JSON. */
    void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register);
}
