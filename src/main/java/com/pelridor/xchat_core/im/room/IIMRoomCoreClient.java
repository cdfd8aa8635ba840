/*
 * Carries the message exactly as it was sent, with its route and timestamp already set by
 * IMRoomCoreImpl.
 */
package com.pelridor.xchat_core.im.room;

import com.pelridor.xchat_core.bean.ChatRoomMessage;
import com.pelridor.xchat_framework.coremanager.IClient;

/**
 * What the room IM core tells the room screen.
 */
public interface IIMRoomCoreClient extends IClient {

    void onSendRoomMessageSuccess(ChatRoomMessage message);
}
