/*
 * Holds the result of a successful withdrawal, which is handed to onGetWithdraw. packetNum is the
 * amount as a double.
 */
package com.pelridor.xchat_core.redpacket.bean;

/**
 * Data as the server sends it; the JSON names are the field names.
 */
public class WithdrawRedSucceedInfo {

    private double packetNum;

    public double getPacketNum() {
        return packetNum;
    }

    public void setPacketNum(double packetNum) {
        this.packetNum = packetNum;
    }
}
