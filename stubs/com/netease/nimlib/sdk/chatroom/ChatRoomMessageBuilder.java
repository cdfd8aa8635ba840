/* Stand-in for the NetEase IM SDK (com.netease.nimlib), whose cloud cannot be had: an in-memory IM. */
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.session.IMMessageImpl;

public class ChatRoomMessageBuilder {
    public static ChatRoomMessage createChatRoomCustomMessage(String roomId, MsgAttachment attachment) {
        return new IMMessageImpl(roomId, SessionTypeEnum.ChatRoom, MsgTypeEnum.custom, null, attachment, System.currentTimeMillis());
    }

    public static ChatRoomMessage createChatRoomTextMessage(String roomId, String text) {
        return new IMMessageImpl(roomId, SessionTypeEnum.ChatRoom, MsgTypeEnum.text, text, null, System.currentTimeMillis());
    }
}
