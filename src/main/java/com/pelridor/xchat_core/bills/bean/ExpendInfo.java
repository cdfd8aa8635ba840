/*
 * A plain bean for one spending record, with a getter and setter per field and no checks or
 * conversions.
 */
package com.pelridor.xchat_core.bills.bean;

/**
 * Bean read from the server's JSON; the JSON names are the field names.
 */
public class ExpendInfo {
    private String giftName;
    private String giftPic;
    /**
     * A double, so fractional amounts from the server are kept; formatting for display is left to
     * the reader.
     */
    private double goldNum;
    /**
     * A raw long as sent; nothing here turns it into a date.
     */
    private long recordTime;
    /**
     * Text ready to show, as given by the server; no code here builds or changes it.
     */
    private String showStr;
    private String targetNick;

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftPic() {
        return giftPic;
    }

    public void setGiftPic(String giftPic) {
        this.giftPic = giftPic;
    }

    public double getGoldNum() {
        return goldNum;
    }

    public void setGoldNum(double goldNum) {
        this.goldNum = goldNum;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public String getShowStr() {
        return showStr;
    }

    public void setShowStr(String showStr) {
        this.showStr = showStr;
    }

    public String getTargetNick() {
        return targetNick;
    }

    public void setTargetNick(String targetNick) {
        this.targetNick = targetNick;
    }
}
