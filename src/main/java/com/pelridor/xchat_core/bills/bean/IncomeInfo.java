/*
 * A plain bean for one income or withdrawal record, with a getter and setter per field and no
 * checks.
 */
package com.pelridor.xchat_core.bills.bean;

/**
 * Bean read from the server's JSON; the JSON names are the field names.
 */
public class IncomeInfo {
    private String giftName;
    private String giftPic;
    /**
     * A double, so fractional amounts are kept as sent.
     */
    private double diamondNum;
    private long recordTime;
    /**
     * Kept as free text; no code here limits its values.
     */
    private String billStatus;
    /**
     * money and realMoney are strings, not numbers, so any sum or comparison must parse them first
     * and must handle text that is not numeric.
     */
    private String money;
    private String realMoney;
    /**
     * Two nicknames are carried, targetNick and userNick; which one a row shows is up to the
     * reader.
     */
    private String targetNick;
    private String userNick;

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

    public double getDiamondNum() {
        return diamondNum;
    }

    public void setDiamondNum(double diamondNum) {
        this.diamondNum = diamondNum;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public String getBillStatus() {
        return billStatus;
    }

    public void setBillStatus(String billStatus) {
        this.billStatus = billStatus;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getRealMoney() {
        return realMoney;
    }

    public void setRealMoney(String realMoney) {
        this.realMoney = realMoney;
    }

    public String getTargetNick() {
        return targetNick;
    }

    public void setTargetNick(String targetNick) {
        this.targetNick = targetNick;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }
}
