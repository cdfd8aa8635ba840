/*
 * Holds one gift entry as the server sends it: id, name, count and gold price, with nothing beyond
 * getters and setters.
 */
package com.pelridor.xchat_core.gift;

import java.io.Serializable;

/**
 * Data as the server sends it; the JSON names are the field names.
 */
public class TargetGift implements java.io.Serializable {

    /**
     * Just an id; no GiftInfo is looked up from it here.
     */
    private int giftId;
    private String giftName;
    /**
     * A count kept as given; nothing here checks that it is positive.
     */
    private int giftNum;
    private long goldPrice;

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

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public long getGoldPrice() {
        return goldPrice;
    }

    public void setGoldPrice(long goldPrice) {
        this.goldPrice = goldPrice;
    }
}
