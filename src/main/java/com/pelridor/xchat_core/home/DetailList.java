/*
 * Plain mutable record of one gift line: id, type, name, count, picUrl, vggUrl, goldPrice and
 * effectiveTime. Unlike the gift package beans it does not implement Serializable, so Java object
 * serialization rejects it as it stands.
 */
package com.pelridor.xchat_core.home;

public class DetailList {
    private int giftId;
    private int giftType;
    private String giftName;
    private int giftNum;
    private String picUrl;
    private String vggUrl;
    /**
     * Held as text, not a number, so any arithmetic needs the caller to parse it and cope with
     * null or non-numeric values.
     */
    private String goldPrice;
    /**
     * Also text, and this class fixes no date format for it.
     */
    private String effectiveTime;

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public int getGiftId() {
        return giftId;
    }

    public void setGiftType(int giftType) {
        this.giftType = giftType;
    }

    public int getGiftType() {
        return giftType;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setVggUrl(String vggUrl) {
        this.vggUrl = vggUrl;
    }

    public String getVggUrl() {
        return vggUrl;
    }

    public void setGoldPrice(String goldPrice) {
        this.goldPrice = goldPrice;
    }

    public String getGoldPrice() {
        return goldPrice;
    }

    public void setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public String getEffectiveTime() {
        return effectiveTime;
    }
}
