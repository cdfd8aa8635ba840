package com.pelridor.xchat_core.room.bean;

import com.pelridor.xchat_core.bean.IMChatRoomMember;

/**
 * A member in the online list, with the roles the list shows.
 */
public class OnlineChatMember {

    private IMChatRoomMember chatRoomMember;
    private boolean admin;
    private boolean roomOwer;
    private boolean onMic;

    public IMChatRoomMember getChatRoomMember() {
        return chatRoomMember;
    }

    public void setChatRoomMember(IMChatRoomMember chatRoomMember) {
        this.chatRoomMember = chatRoomMember;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public boolean isRoomOwer() {
        return roomOwer;
    }

    public void setRoomOwer(boolean roomOwer) {
        this.roomOwer = roomOwer;
    }

    public boolean isOnMic() {
        return onMic;
    }

    public void setOnMic(boolean onMic) {
        this.onMic = onMic;
    }


    public OnlineChatMember() {
    }

    public OnlineChatMember(IMChatRoomMember chatRoomMember, boolean isOnMic, boolean isAdmin, boolean isRoomOwer) {
        this.chatRoomMember = chatRoomMember;
        this.onMic = isOnMic;
        this.admin = isAdmin;
        this.roomOwer = isRoomOwer;
    }
}
