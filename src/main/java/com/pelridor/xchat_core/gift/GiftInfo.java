/*
 * Holds one gift as the server lists it, plus flags for how the panel shows it. GiftCoreImpl
 * caches these objects and hands out the same instances, so a setter called on one changes what
 * every later lookup returns.
 */
package com.pelridor.xchat_core.gift;

import java.io.Serializable;

/**
 * A gift of the gift panel; userGiftPurseNum is how many the user holds in the backpack.
 */
public class GiftInfo implements java.io.Serializable {

    /**
     * Matched by findGiftInfoById, and used after a send to find which backpack count to lower.
     */
    private int giftId;
    /**
     * Compared exactly by getGiftInfosByType. The list event carries only type 2, and getLuckyGift
     * reads 999.
     */
    private int giftType;
    private String giftName;
    private String giftUrl;
    private String vggUrl;
    /**
     * An int here, while the egg, lucky and target gift classes hold their price as a long.
     */
    private int goldPrice;
    /**
     * GiftCoreImpl keeps this at 0 or more. A positive value puts the gift in the backpack list
     * and makes a send count it down.
     */
    private int userGiftPurseNum;
    private boolean magicGift;
    private boolean hasEffect;
    private boolean hasLatest;
    private boolean hasTimeLimit;
    private boolean hasWeekGift;
    private boolean activityGift;
    private String activityTagUrl;
    /**
     * A plain flag with no tie to the server's data. Because instances are shared, it stays set
     * across lookups until changed.
     */
    private boolean selected;

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public int getGiftType() {
        return giftType;
    }

    public void setGiftType(int giftType) {
        this.giftType = giftType;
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

    public String getVggUrl() {
        return vggUrl;
    }

    public void setVggUrl(String vggUrl) {
        this.vggUrl = vggUrl;
    }

    public int getGoldPrice() {
        return goldPrice;
    }

    public void setGoldPrice(int goldPrice) {
        this.goldPrice = goldPrice;
    }

    public int getUserGiftPurseNum() {
        return userGiftPurseNum;
    }

    public void setUserGiftPurseNum(int userGiftPurseNum) {
        this.userGiftPurseNum = userGiftPurseNum;
    }

    public boolean isMagicGift() {
        return magicGift;
    }

    public void setMagicGift(boolean magicGift) {
        this.magicGift = magicGift;
    }

    public boolean isHasEffect() {
        return hasEffect;
    }

    public void setHasEffect(boolean hasEffect) {
        this.hasEffect = hasEffect;
    }

    public boolean isHasLatest() {
        return hasLatest;
    }

    public void setHasLatest(boolean hasLatest) {
        this.hasLatest = hasLatest;
    }

    public boolean isHasTimeLimit() {
        return hasTimeLimit;
    }

    public void setHasTimeLimit(boolean hasTimeLimit) {
        this.hasTimeLimit = hasTimeLimit;
    }

    public boolean isHasWeekGift() {
        return hasWeekGift;
    }

    public void setHasWeekGift(boolean hasWeekGift) {
        this.hasWeekGift = hasWeekGift;
    }

    public boolean isActivityGift() {
        return activityGift;
    }

    public void setActivityGift(boolean activityGift) {
        this.activityGift = activityGift;
    }

    public String getActivityTagUrl() {
        return activityTagUrl;
    }

    public void setActivityTagUrl(String activityTagUrl) {
        this.activityTagUrl = activityTagUrl;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
