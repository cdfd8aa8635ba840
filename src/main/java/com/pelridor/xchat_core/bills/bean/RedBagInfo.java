/*
 * A plain bean for one red-bag record: when it was created and its amount.
 */
package com.pelridor.xchat_core.bills.bean;

/**
 * Bean read from the server's JSON; the JSON names are the field names.
 */
public class RedBagInfo {
    /**
     * A raw long as sent, not converted here.
     */
    private long createTime;
    /**
     * A double, so fractional amounts are kept.
     */
    private double packetNum;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public double getPacketNum() {
        return packetNum;
    }

    public void setPacketNum(double packetNum) {
        this.packetNum = packetNum;
    }
}
