/*
 * Holds one row of the list passed to onGetRedDrawList: a user's uid and nick, an amount and a
 * creation time.
 */
package com.pelridor.xchat_core.redpacket.bean;

/**
 * Data as the server sends it; the JSON names are the field names.
 */
public class RedDrawListInfo {

    private long uid;
    private String nick;
    /**
     * The amount is a double, so it may carry fractions, and display code decides how to round it.
     */
    private double packetNum;
    private long createTime;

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

    public double getPacketNum() {
        return packetNum;
    }

    public void setPacketNum(double packetNum) {
        this.packetNum = packetNum;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
