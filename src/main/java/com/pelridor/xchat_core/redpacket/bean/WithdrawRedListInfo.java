/*
 * Holds one entry of the list passed to onGetRedList: a packet id and its amount.
 */
package com.pelridor.xchat_core.redpacket.bean;

/**
 * Data as the server sends it; the JSON names are the field names.
 */
public class WithdrawRedListInfo {

    /**
     * This field is an int, so the JSON value must fit in 32 bits to parse.
     */
    private int packetId;
    private double packetNum;

    public int getPacketId() {
        return packetId;
    }

    public void setPacketId(int packetId) {
        this.packetId = packetId;
    }

    public double getPacketNum() {
        return packetNum;
    }

    public void setPacketNum(double packetNum) {
        this.packetNum = packetNum;
    }
}
