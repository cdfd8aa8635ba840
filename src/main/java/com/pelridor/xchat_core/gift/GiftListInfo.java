/*
 * Holds a gift catalogue payload: a list of GiftInfo, a list of integer bag types, a version
 * string, a list of week-star gift strings and a list of LuckyGiftInfo entries under blindBox.
 * Every getter hands back the stored list itself rather than a copy, so a caller's edits change
 * this object, and any field never set stays null.
 */
package com.pelridor.xchat_core.gift;

import java.io.Serializable;
import java.util.List;

public class GiftListInfo implements Serializable {

    private List<GiftInfo> gift;
    private List<Integer> bagTypeList;
    private String giftVersion;

    private List<String> weekStarGift;
    private List<LuckyGiftInfo> blindBox;

    public List<Integer> getBagTypeList() {
        return bagTypeList;
    }

    public void setBagTypeList(List<Integer> bagTypeList) {
        this.bagTypeList = bagTypeList;
    }

    public List<GiftInfo> getGift() {
        return gift;
    }

    public void setGift(List<GiftInfo> gift) {
        this.gift = gift;
    }

    public String getGiftVersion() {
        return giftVersion;
    }

    public void setGiftVersion(String giftVersion) {
        this.giftVersion = giftVersion;
    }

    public List<String> getWeekStarGift() {
        return weekStarGift;
    }

    public void setWeekStarGift(List<String> weekStarGift) {
        this.weekStarGift = weekStarGift;
    }

    public List<LuckyGiftInfo> getBlindBox() {
        return blindBox;
    }

    public void setBlindBox(List<LuckyGiftInfo> blindBox) {
        this.blindBox = blindBox;
    }
}
