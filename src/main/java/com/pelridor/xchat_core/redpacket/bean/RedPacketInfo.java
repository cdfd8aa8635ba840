/*
 * Holds the red-packet summary passed to onGetRedInfo. packetCount is a whole count, while both
 * amounts are doubles and may carry fractions.
 */
package com.pelridor.xchat_core.redpacket.bean;

/**
 * Data as the server sends it; the JSON names are the field names.
 */
public class RedPacketInfo {

    private double packetNum;
    private int packetCount;
    private double withdrawNum;

    public double getPacketNum() {
        return packetNum;
    }

    public void setPacketNum(double packetNum) {
        this.packetNum = packetNum;
    }

    public int getPacketCount() {
        return packetCount;
    }

    public void setPacketCount(int packetCount) {
        this.packetCount = packetCount;
    }

    public double getWithdrawNum() {
        return withdrawNum;
    }

    public void setWithdrawNum(double withdrawNum) {
        this.withdrawNum = withdrawNum;
    }
}
