/*
 * Holds a pushed red packet that is handed to onReceiveNewPacket. The bean is Serializable, and
 * every field is a primitive or a String, so Java serialization can carry it without extra code.
 */
package com.pelridor.xchat_core.redpacket.bean;

import java.io.Serializable;

/**
 * Data as the server sends it; the JSON names are the field names.
 */
public class RedPacketInfoV2 implements java.io.Serializable {

    /**
     * The server decides the meaning of type; nothing in this bean checks its range.
     */
    private int type;
    private long uid;
    /**
     * Following JavaBean rules, the boolean getter is named isNeedAlert rather than getNeedAlert.
     */
    private boolean needAlert;
    private double packetNum;
    private String packetName;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public boolean isNeedAlert() {
        return needAlert;
    }

    public void setNeedAlert(boolean needAlert) {
        this.needAlert = needAlert;
    }

    public double getPacketNum() {
        return packetNum;
    }

    public void setPacketNum(double packetNum) {
        this.packetNum = packetNum;
    }

    public String getPacketName() {
        return packetName;
    }

    public void setPacketName(String packetName) {
        this.packetName = packetName;
    }
}
