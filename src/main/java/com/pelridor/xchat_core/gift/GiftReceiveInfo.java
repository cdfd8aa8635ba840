/*
 * Holds one gift sent to a single receiver: sender, receiver, gift, count and send time.
 * GiftCoreImpl fills it after a confirmed send and attaches it to a room chat message. roomUid and
 * ornName are left at their defaults there.
 */
package com.pelridor.xchat_core.gift;

import java.io.Serializable;

/**
 * Data as the server sends it; the JSON names are the field names.
 */
public class GiftReceiveInfo implements java.io.Serializable {

    private long uid;
    /**
     * Taken from the cached login user; null when that cache is empty.
     */
    private String nick;
    private String avatar;
    /**
     * Belongs to either the seated member or the room owner. When neither matches, targetNick and
     * targetAvatar stay null while this uid is still set.
     */
    private long targetUid;
    private String targetNick;
    private String targetAvatar;
    private int giftId;
    /**
     * The count given to this one receiver, not multiplied by anything.
     */
    private int giftNum;
    /**
     * Milliseconds since the epoch, from System.currentTimeMillis on the sending device.
     */
    private long giftSendTime;
    private long roomUid;
    private String ornName;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getTargetUid() {
        return targetUid;
    }

    public void setTargetUid(long targetUid) {
        this.targetUid = targetUid;
    }

    public String getTargetNick() {
        return targetNick;
    }

    public void setTargetNick(String targetNick) {
        this.targetNick = targetNick;
    }

    public String getTargetAvatar() {
        return targetAvatar;
    }

    public void setTargetAvatar(String targetAvatar) {
        this.targetAvatar = targetAvatar;
    }

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public long getGiftSendTime() {
        return giftSendTime;
    }

    public void setGiftSendTime(long giftSendTime) {
        this.giftSendTime = giftSendTime;
    }

    public long getRoomUid() {
        return roomUid;
    }

    public void setRoomUid(long roomUid) {
        this.roomUid = roomUid;
    }

    public String getOrnName() {
        return ornName;
    }

    public void setOrnName(String ornName) {
        this.ornName = ornName;
    }
}
