/*
 * Plain holder for one system message, with a getter and setter per field and no checks, so
 * strings may be null and numbers 0 until set, and setting one field never changes another.
 */
package com.pelridor.xchat_core.msg;

/**
 * A system message shown in the system message list.
 */
public class MsgBean {
    /**
     * Any number is stored as given; which values exist, and which of the other fields each one
     * uses, is not fixed in this class.
     */
    private int msgType;
    private long roomUid;
    private String webUrl;
    private String title;
    private String desc;
    private String picUrl;
    private String sendNick;
    /**
     * A raw long; no unit or format for it is kept here.
     */
    private long time;

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public long getRoomUid() {
        return roomUid;
    }

    public void setRoomUid(long roomUid) {
        this.roomUid = roomUid;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getSendNick() {
        return sendNick;
    }

    public void setSendNick(String sendNick) {
        this.sendNick = sendNick;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
