/*
 * Declares sending a room chat message; IMRoomCoreImpl fills in the message's route and time.
 */
package com.pelridor.xchat_core.im.room;

import com.pelridor.xchat_core.bean.ChatRoomMessage;
import com.pelridor.xchat_framework.coremanager.Core;

/**
 * Sends messages to the room's chat.
 */
public interface IIMRoomCore extends Core {

    void sendMessage(ChatRoomMessage message);
}
