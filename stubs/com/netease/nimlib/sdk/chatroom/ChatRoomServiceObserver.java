/* Stand-in for the NetEase IM SDK (com.netease.nimlib), whose cloud cannot be had: an in-memory IM. */
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.List;

public interface ChatRoomServiceObserver {
    /** Messages of the rooms the logged-in account is in, sent by others. */
    void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register);

    /** The logged-in account was removed from a room it was in (kicked or black-listed there). */
    void observeKickOutEvent(Observer<ChatRoomKickOutEvent> observer, boolean register);
}
