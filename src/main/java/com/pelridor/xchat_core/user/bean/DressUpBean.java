/*
 * Holds one dress-up item, with id and name fields for both a car and a headwear so the same class
 * can stand for either, plus picture, price, time and level data. Since the field names are the
 * JSON names, renaming one such as isPurse or vggUrl stops it from being read.
 */
package com.pelridor.xchat_core.user.bean;

/**
 * Bean read from the server's JSON; the JSON names are the field names.
 */
public class DressUpBean {
    /**
     * An int, not a boolean like allowPurse, so it holds whatever number the JSON sends; its
     * getter is getIsPurse.
     */
    private int isPurse;
    /**
     * carId and headwearId are separate ints, both 0 until set.
     */
    private int carId;
    private int headwearId;
    private String carName;
    private String headwearName;
    private String picUrl;
    private int effectiveTime;
    private int goldPrice;
    private String vggUrl;
    /**
     * Text, unlike the int effectiveTime, so it has to be parsed before it can be compared or
     * counted.
     */
    private String daysRemaining;
    private int leftLevel;
    private boolean allowPurse;
    private boolean dynamicHeader;
    /** Whether the item is picked in the list; kept on this side only. */
    private boolean selectStatus;

    public int getIsPurse() {
        return isPurse;
    }

    public void setIsPurse(int isPurse) {
        this.isPurse = isPurse;
    }

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public int getHeadwearId() {
        return headwearId;
    }

    public void setHeadwearId(int headwearId) {
        this.headwearId = headwearId;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public String getHeadwearName() {
        return headwearName;
    }

    public void setHeadwearName(String headwearName) {
        this.headwearName = headwearName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(int effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public int getGoldPrice() {
        return goldPrice;
    }

    public void setGoldPrice(int goldPrice) {
        this.goldPrice = goldPrice;
    }

    public String getVggUrl() {
        return vggUrl;
    }

    public void setVggUrl(String vggUrl) {
        this.vggUrl = vggUrl;
    }

    public String getDaysRemaining() {
        return daysRemaining;
    }

    public void setDaysRemaining(String daysRemaining) {
        this.daysRemaining = daysRemaining;
    }

    public int getLeftLevel() {
        return leftLevel;
    }

    public void setLeftLevel(int leftLevel) {
        this.leftLevel = leftLevel;
    }

    public boolean isAllowPurse() {
        return allowPurse;
    }

    public void setAllowPurse(boolean allowPurse) {
        this.allowPurse = allowPurse;
    }

    public boolean isSelectStatus() {
        return selectStatus;
    }

    /**
     * Changes only this object; nothing here clears the flag on other items, so keeping a single
     * pick across a list is up to the caller.
     */
    public void setSelectStatus(boolean selectStatus) {
        this.selectStatus = selectStatus;
    }

    public boolean isDynamicHeader() {
        return dynamicHeader;
    }

    public void setDynamicHeader(boolean dynamicHeader) {
        this.dynamicHeader = dynamicHeader;
    }
}
