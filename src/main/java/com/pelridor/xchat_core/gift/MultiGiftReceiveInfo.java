/*
 * Holds one gift sent to several receivers at once. After the server accepts, GiftCoreImpl fills
 * in the sender, receiver uids, gift, count and local send time, then attaches it to a room chat
 * message. roomUid is left at 0 there.
 */
package com.pelridor.xchat_core.gift;

import java.io.Serializable;
import java.util.List;

/**
 * Data as the server sends it; the JSON names are the field names.
 */
public class MultiGiftReceiveInfo implements java.io.Serializable {

    private long uid;
    private String nick;
    private String avatar;
    /**
     * Only uids are kept, with no names or avatars. The setter stores the given list itself rather
     * than a copy.
     */
    private List<Long> targetUids;
    private int giftId;
    /**
     * The count per receiver; the total given is giftNum times the size of targetUids.
     */
    private int giftNum;
    private long giftSendTime;
    private long roomUid;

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

    public List<Long> getTargetUids() {
        return targetUids;
    }

    public void setTargetUids(List<Long> targetUids) {
        this.targetUids = targetUids;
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
}
