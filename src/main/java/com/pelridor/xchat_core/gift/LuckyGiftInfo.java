/*
 * Holds one lucky gift as the server describes it: id, name, picture address and gold price, each
 * stored and returned unchanged.
 */
package com.pelridor.xchat_core.gift;

import java.io.Serializable;

/**
 * Data as the server sends it; the JSON names are the field names.
 */
public class LuckyGiftInfo implements java.io.Serializable {

    private int giftId;
    private String giftName;
    private String giftUrl;
    /**
     * A long here, whereas GiftInfo holds its price as an int.
     */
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

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public long getGoldPrice() {
        return goldPrice;
    }

    public void setGoldPrice(long goldPrice) {
        this.goldPrice = goldPrice;
    }
}
