/*
 * Holds a best-friend application's sender, room and gift.
 * FriendApplyDetailInfo.convertFriendApplyBean builds one of these field by field, so both classes
 * must keep the same fields.
 */
package com.pelridor.xchat_core.room.bean;

import java.io.Serializable;

/**
 * Data as the server sends it; the JSON names are the field names.
 */
public class FriendApplyBean implements java.io.Serializable {

    /**
     * Every field is a long, an int or a String, so the whole bean serializes with no extra code.
     */
    private long sendUid;
    private String sendNick;
    private String sendAvatar;
    /**
     * roomId is a long here, the same type as RoomInfo.roomId.
     */
    private long roomId;
    private int giftId;
    private String giftName;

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

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }
}
