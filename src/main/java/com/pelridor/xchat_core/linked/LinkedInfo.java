/*
 * Plain holder for an invitation link's channel, inviter uid and room uid. All three stay strings
 * as received and are null until they are set.
 */
package com.pelridor.xchat_core.linked;

/**
 * What an invitation link carried: the channel it was shared on, the inviting user and the room
 * it leads to.
 */
public class LinkedInfo {
    private String channel;
    private String uid;
    private String roomUid;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getRoomUid() {
        return roomUid;
    }

    public void setRoomUid(String roomUid) {
        this.roomUid = roomUid;
    }
}
