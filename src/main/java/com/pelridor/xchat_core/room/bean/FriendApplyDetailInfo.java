/*
 * Holds the form of an application that the server lists. It has the same six fields as
 * FriendApplyBean, plus a converter to that Serializable bean.
 */
package com.pelridor.xchat_core.room.bean;

/**
 * A pending best-friend application, as the server lists it.
 */
public class FriendApplyDetailInfo {

    private long sendUid;
    private String sendNick;
    private String sendAvatar;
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

    /**
     * Copies every field into a new FriendApplyBean. The copy shares nothing mutable with this
     * object, because all the fields are primitives or immutable Strings. A field added to either
     * class must be added to the other and copied here, or it is silently dropped.
     */
    public FriendApplyBean convertFriendApplyBean() {
        FriendApplyBean bean = new FriendApplyBean();
        bean.setSendUid(sendUid);
        bean.setSendNick(sendNick);
        bean.setSendAvatar(sendAvatar);
        bean.setRoomId(roomId);
        bean.setGiftId(giftId);
        bean.setGiftName(giftName);
        return bean;
    }
}
