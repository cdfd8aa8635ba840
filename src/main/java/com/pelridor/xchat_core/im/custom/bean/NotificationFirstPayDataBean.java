/*
 * Plain holder for one gift entry: id, type, name, count, picture URL and an effective-time value,
 * each with a getter and setter. It has no logic of its own. Unset fields stay at 0 or null.
 */
package com.pelridor.xchat_core.im.custom.bean;

public class NotificationFirstPayDataBean {
    private int giftId;
    private int giftType;
    private String giftName;
    private int effectiveTime;
    private int giftNum;
    /**
     * Stored exactly as given; no check is made on the URL's form.
     */
    private String picUrl;

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public int getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(int effectiveTime) {
        this.effectiveTime = effectiveTime;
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
}
