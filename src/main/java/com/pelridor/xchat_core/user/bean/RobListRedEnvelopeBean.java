/*
 * Holds one entry naming a packet by packetId, along with the sending user's uid, nick and avatar
 * and a roomUid.
 */
package com.pelridor.xchat_core.user.bean;

/**
 * Bean read from the server's JSON; the JSON names are the field names.
 */
public class RobListRedEnvelopeBean {
    /**
     * An int, limited to Integer.MAX_VALUE, while sendUid and roomUid are longs.
     */
    private int packetId;
    private long sendUid;
    private String sendNick;
    private String sendAvatar;
    /**
     * Starts at 0 until the JSON or setRoomUid fills it.
     */
    private long roomUid;

    public int getPacketId() {
        return packetId;
    }

    public void setPacketId(int packetId) {
        this.packetId = packetId;
    }

    public long getSendUid() {
        return sendUid;
    }

    public void setSendUid(long sendUid) {
        this.sendUid = sendUid;
    }

    public String getSendNick() {
        return sendNick;
    }

    public void setSendNick(String sendNick) {
        this.sendNick = sendNick;
    }

    public String getSendAvatar() {
        return sendAvatar;
    }

    public void setSendAvatar(String sendAvatar) {
        this.sendAvatar = sendAvatar;
    }

    public long getRoomUid() {
        return roomUid;
    }

    public void setRoomUid(long roomUid) {
        this.roomUid = roomUid;
    }
}
