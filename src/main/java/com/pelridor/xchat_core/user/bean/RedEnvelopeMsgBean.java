/*
 * Serializable value object for a red-envelope message: sender id, nickname and avatar, a room id
 * and a description, filled either through the four-argument constructor or field by field through
 * setters.
 */
package com.pelridor.xchat_core.user.bean;

import java.io.Serializable;

public class RedEnvelopeMsgBean implements Serializable {

    private String sendUid;
    private String sendNick;
    private long roomUid;
    private String sendAvatar;
    private String desc;
    /**
     * Leaves every field at its default, null or 0, so the object can be filled through setters.
     */
    public RedEnvelopeMsgBean() {
    }

    /**
     * Takes no sender id, so sendUid stays null until setSendUid is called.
     */
    public RedEnvelopeMsgBean(String sendNick, long roomUid, String sendAvatar, String desc) {
        this.sendNick = sendNick;
        this.roomUid = roomUid;
        this.sendAvatar = sendAvatar;
        this.desc = desc;
    }

    public String getSendNick() {
        return sendNick;
    }

    public void setSendNick(String sendNick) {
        this.sendNick = sendNick;
    }
    public String getSendUid() {
        return sendUid;
    }

    public void setSendUid(String sendUid) {
        this.sendUid = sendUid;
    }

    public long getRoomUid() {
        return roomUid;
    }

    public void setRoomUid(long roomUid) {
        this.roomUid = roomUid;
    }

    public String getSendAvatar() {
        return sendAvatar;
    }

    public void setSendAvatar(String sendAvatar) {
        this.sendAvatar = sendAvatar;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
