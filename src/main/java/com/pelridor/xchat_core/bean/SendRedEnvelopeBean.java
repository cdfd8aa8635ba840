/*
 * Holds the details of one red envelope being sent: the room uid, whether that room is the current
 * one, the sender's uid, nick and avatar, and the packet's id and description. Each field has a
 * plain getter and setter that store or return the value unchanged, with no checks.
 */
package com.pelridor.xchat_core.bean;

import java.io.Serializable;

public class SendRedEnvelopeBean implements Serializable {
    private long roomUid;
    private boolean isCurrentRoom;
    private String sendUid;
    private int packetId;
    private String packetDesc;
    private String sendAvatar;
    private String sendNick;

    public long getRoomUid() {
        return roomUid;
    }

    public void setRoomUid(long roomUid) {
        this.roomUid = roomUid;
    }

    public boolean isCurrentRoom() {
        return isCurrentRoom;
    }

    /**
     * The setter and getter drop the field's "is" prefix, so bean-style tools see a property named
     * currentRoom while the field itself is isCurrentRoom.
     */
    public void setCurrentRoom(boolean currentRoom) {
        isCurrentRoom = currentRoom;
    }

    public String getSendUid() {
        return sendUid;
    }

    public void setSendUid(String sendUid) {
        this.sendUid = sendUid;
    }

    public int getPacketId() {
        return packetId;
    }

    public void setPacketId(int packetId) {
        this.packetId = packetId;
    }

    public String getPacketDesc() {
        return packetDesc;
    }

    public void setPacketDesc(String packetDesc) {
        this.packetDesc = packetDesc;
    }

    public String getSendAvatar() {
        return sendAvatar;
    }

    public void setSendAvatar(String sendAvatar) {
        this.sendAvatar = sendAvatar;
    }

    public String getSendNick() {
        return sendNick;
    }

    public void setSendNick(String sendNick) {
        this.sendNick = sendNick;
    }
}
