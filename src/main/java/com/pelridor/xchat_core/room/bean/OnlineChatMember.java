/*
 * Wraps a room member together with three role flags used by the online list.
 */
package com.pelridor.xchat_core.room.bean;

import com.pelridor.xchat_core.bean.IMChatRoomMember;

/**
 * A member in the online list, with the roles the list shows.
 */
public class OnlineChatMember {

    public IMChatRoomMember chatRoomMember;
    public boolean isAdmin;
    public boolean isRoomOwer;
    public boolean isOnMic;

    /**
     * Leaves chatRoomMember null and all three flags false until they are set.
     */
    public OnlineChatMember() {
    }

    /**
     * The parameters come in the order isOnMic, isAdmin, isRoomOwer, which is not the field order,
     * so check positional callers when changing this constructor.
     */
    public OnlineChatMember(IMChatRoomMember chatRoomMember, boolean isOnMic, boolean isAdmin, boolean isRoomOwer) {
        this.chatRoomMember = chatRoomMember;
        this.isOnMic = isOnMic;
        this.isAdmin = isAdmin;
        this.isRoomOwer = isRoomOwer;
    }
}
