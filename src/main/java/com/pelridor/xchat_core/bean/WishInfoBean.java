/*
 * Carries one snapshot of a wish gift round: timing values for its collect and crowdfunding
 * stages, the last, current and next wish gifts with their gold prices, names and pictures, the
 * participant count, champion avatars, and a list of WishMsgBean notices. Every accessor stores or
 * returns exactly what it is given, so the two lists are shared by reference with the caller. No
 * field is validated or derived from another, so keeping the three gift slots consistent is up to
 * whoever fills them.
 */
package com.pelridor.xchat_core.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes every non-transient field, so an instance serializes only if the list
 * objects held in wishChampionAvatar and wishNotice are serializable; WishMsgBean itself is.
 */
public class WishInfoBean implements Serializable {
    /**
     * 众筹倒计时时间(ms)
     */
    private int crowdFundingTime;
    /**
     * 剩余时间（毫秒值）
     */
    private long crowdFundingLeaveTime;
    /**
     * 收集阶段时长(ms)
     */
    private int collectLength;
    /**
     * 众筹阶段时长(ms)
     */
    private int crowdFundingLength;

    /**
     * 队长头像列表
     */
    private List<String> wishChampionAvatar;
    /**
     * 公告
     */
    private List<WishMsgBean> wishNotice;

    /**
     * 上个愿望礼物单价
     */
    private int lastWishGiftGoldPrice;
    /**
     * 上个愿望礼物名称
     */
    private String lastWishGiftName;
    /**
     * 上个愿望礼物图片
     */
    private String lastWishGiftPicUrl;
    /**
     * 礼物单价
     */
    private int wishGiftGoldPrice;
    /**
     * 当前刷新的愿望Id
     */
    private int wishGiftId;
    /**
     * 当前愿望礼物
     */
    private String wishGiftName;
    /**
     * 愿望礼物图片链接
     */
    private String wishGiftPicUrl;
    /**
     * 愿望人数
     */
    private int wishPersonNum;

    /**
     * 下个愿望礼物单价
     */
    private int nextWishGiftGoldPrice;
    /**
     * 下个愿望礼物名称
     */
    private String nextWishGiftName;
    /**
     * 下个愿望礼物图片
     */
    private String nextWishGiftPicUrl;


    public int getCrowdFundingTime() {
        return crowdFundingTime;
    }

    /**
     * An int holding milliseconds tops out at 2,147,483,647, about 24.8 days; this value and both
     * stage lengths are int, while the remaining time below is a long.
     */
    public void setCrowdFundingTime(int crowdFundingTime) {
        this.crowdFundingTime = crowdFundingTime;
    }

    public long getCrowdFundingLeaveTime() {
        return crowdFundingLeaveTime;
    }

    public void setCrowdFundingLeaveTime(long crowdFundingLeaveTime) {
        this.crowdFundingLeaveTime = crowdFundingLeaveTime;
    }

    public int getCollectLength() {
        return collectLength;
    }

    public void setCollectLength(int collectLength) {
        this.collectLength = collectLength;
    }

    public int getCrowdFundingLength() {
        return crowdFundingLength;
    }

    public void setCrowdFundingLength(int crowdFundingLength) {
        this.crowdFundingLength = crowdFundingLength;
    }

    /**
     * Returns null until a list has been set, so code that iterates the avatars must check for
     * null first.
     */
    public List<String> getWishChampionAvatar() {
        return wishChampionAvatar;
    }

    public void setWishChampionAvatar(List<String> wishChampionAvatar) {
        this.wishChampionAvatar = wishChampionAvatar;
    }

    /**
     * Returns the same list object that was passed to the setter, so changes made through either
     * reference show up in both.
     */
    public List<WishMsgBean> getWishNotice() {
        return wishNotice;
    }

    public void setWishNotice(List<WishMsgBean> wishNotice) {
        this.wishNotice = wishNotice;
    }

    /**
     * The last, current and next gifts each use a matching set of fields (gold price, name,
     * picture URL); an unset price reads as 0 and an unset name or URL as null.
     */
    public int getLastWishGiftGoldPrice() {
        return lastWishGiftGoldPrice;
    }

    public void setLastWishGiftGoldPrice(int lastWishGiftGoldPrice) {
        this.lastWishGiftGoldPrice = lastWishGiftGoldPrice;
    }

    public String getLastWishGiftName() {
        return lastWishGiftName;
    }

    public void setLastWishGiftName(String lastWishGiftName) {
        this.lastWishGiftName = lastWishGiftName;
    }

    public String getLastWishGiftPicUrl() {
        return lastWishGiftPicUrl;
    }

    public void setLastWishGiftPicUrl(String lastWishGiftPicUrl) {
        this.lastWishGiftPicUrl = lastWishGiftPicUrl;
    }

    /**
     * Only the current gift has an id here; the last and next gifts are described by price, name
     * and picture alone.
     */
    public int getWishGiftId() {
        return wishGiftId;
    }

    public void setWishGiftId(int wishGiftId) {
        this.wishGiftId = wishGiftId;
    }

    public int getWishGiftGoldPrice() {
        return wishGiftGoldPrice;
    }

    public void setWishGiftGoldPrice(int wishGiftGoldPrice) {
        this.wishGiftGoldPrice = wishGiftGoldPrice;
    }

    public String getWishGiftName() {
        return wishGiftName;
    }

    public void setWishGiftName(String wishGiftName) {
        this.wishGiftName = wishGiftName;
    }

    public String getWishGiftPicUrl() {
        return wishGiftPicUrl;
    }

    public void setWishGiftPicUrl(String wishGiftPicUrl) {
        this.wishGiftPicUrl = wishGiftPicUrl;
    }

    /**
     * Reads 0 until set.
     */
    public int getWishPersonNum() {
        return wishPersonNum;
    }

    public void setWishPersonNum(int wishPersonNum) {
        this.wishPersonNum = wishPersonNum;
    }

    public int getNextWishGiftGoldPrice() {
        return nextWishGiftGoldPrice;
    }

    public void setNextWishGiftGoldPrice(int nextWishGiftGoldPrice) {
        this.nextWishGiftGoldPrice = nextWishGiftGoldPrice;
    }

    public String getNextWishGiftName() {
        return nextWishGiftName;
    }

    public void setNextWishGiftName(String nextWishGiftName) {
        this.nextWishGiftName = nextWishGiftName;
    }

    public String getNextWishGiftPicUrl() {
        return nextWishGiftPicUrl;
    }

    public void setNextWishGiftPicUrl(String nextWishGiftPicUrl) {
        this.nextWishGiftPicUrl = nextWishGiftPicUrl;
    }
}
