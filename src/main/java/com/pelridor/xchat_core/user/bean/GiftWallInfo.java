/*
 * Holds one gift's details as the server sends them, together with how many were received and
 * whether the user holds it. With only ints and Strings as fields, the whole object passes through
 * Java serialization.
 */
package com.pelridor.xchat_core.user.bean;

import java.io.Serializable;

/**
 * Bean read from the server's JSON; the JSON names are the field names.
 */
public class GiftWallInfo implements Serializable {
    private int giftId;
    private String giftName;
    private String picUrl;
    /**
     * Spelled as the JSON spells it, since the field name is the JSON name; renaming it would stop
     * it being read.
     */
    private int reciveCount;
    private int giftPrice;
    private int giftType;
    /**
     * The field itself begins with get, so its accessors come out as getGetGiftWay and
     * setGetGiftWay.
     */
    private String getGiftWay;
    /** 1 once the user holds the gift (its wall cell is lit). */
    private int holdStatus;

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

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getReciveCount() {
        return reciveCount;
    }

    public void setReciveCount(int reciveCount) {
        this.reciveCount = reciveCount;
    }

    public int getGiftPrice() {
        return giftPrice;
    }

    public void setGiftPrice(int giftPrice) {
        this.giftPrice = giftPrice;
    }

    public int getGiftType() {
        return giftType;
    }

    public void setGiftType(int giftType) {
        this.giftType = giftType;
    }

    public String getGetGiftWay() {
        return getGiftWay;
    }

    public void setGetGiftWay(String getGiftWay) {
        this.getGiftWay = getGiftWay;
    }

    public int getHoldStatus() {
        return holdStatus;
    }

    public void setHoldStatus(int holdStatus) {
        this.holdStatus = holdStatus;
    }
}
