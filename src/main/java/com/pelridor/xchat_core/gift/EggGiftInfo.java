/*
 * Holds one gift entry from a server reply: its id, name, picture address, count, gold price and
 * creation time. Each value is set by a setter and read back unchanged; no logic runs here.
 */
package com.pelridor.xchat_core.gift;

/**
 * Data as the server sends it; the JSON names are the field names.
 */
public class EggGiftInfo {

    private int giftId;
    private String giftName;
    private String picUrl;
    private int giftNum;
    /**
     * Kept as a long, while GiftInfo keeps its price as an int, so copying this value into
     * GiftInfo needs a narrowing cast.
     */
    private long goldPrice;
    private long createTime;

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

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
