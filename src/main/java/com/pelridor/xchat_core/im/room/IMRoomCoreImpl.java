/*
 * Fills in a message's route and timestamp, adds it to the room's message list and reports success
 * at once, without waiting on any outcome.
 */
package com.pelridor.xchat_core.im.room;

import com.pelridor.xchat_core.bean.ChatRoomMessage;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_framework.coremanager.BaseCoreImpl;

/**
 * Hands a message to the room's chat and tells the room screen it was sent.
 */
public class IMRoomCoreImpl extends BaseCoreImpl implements IIMRoomCore {

    @Override
    public void sendMessage(ChatRoomMessage message) {
        if (message.getRoute() == null) {
            // A preset route is kept; otherwise a message with an attachment gets one route and
            // plain text gets the other.
            message.setRoute(message.getAttachment() != null ? "sendMessageReport" : "sendTextReport");
        }
        // Overwrites any earlier time with the device clock.
        message.setTime(System.currentTimeMillis());
        IMNetEaseManager.get().addMessages(message);
        notifyClients(IIMRoomCoreClient.class, "onSendRoomMessageSuccess", message);
    }
}
