/*
 * Describes one wish notice: the gift's name, picture and gold price, the crowdfunding stage as
 * text, the participant count, champion avatars, the winner's nick and winnerErbanNo, and the
 * timing values. WishInfoBean keeps a list of these as its notices. Accessors pass values through
 * unchanged, and toString prints only four of the twelve fields.
 */
package com.pelridor.xchat_core.bean;

import java.io.Serializable;
import java.util.List;

public class WishMsgBean implements Serializable {
    /**
     * 队长头像图片路径
     */
    private List<String> wishChampionAvatar;
    /**
     * 礼物图片
     */
    private String wishGiftPicUrl;
    /**
     * 众筹进行阶段
     */
    private String crowdFundingStage;
    /**
     * 中奖者昵称
     */
    private String winnerNick;
    /**
     * 中奖者erbanNo
     */
    private int winnerErbanNo;
    /**
     * 愿望礼物名称
     */
    private String wishGiftName;
    /**
     * 众筹人数
     */
    private int wishPersonNum;
    /**
     * 众筹阶段剩余时间
     */
    private long crowdFundingLeaveTime;
    /**
     * 礼物价格
     */
    private int wishGiftGoldPrice;
    /**
     * 礼物创建时间
     */
    private long createTime;
    /**
     * 收集阶段时长(ms)
     */
    private int collectLength;
    /**
     * 众筹阶段时长(ms)
     */
    private int crowdFundingLength;


    public String getWishGiftName() {
        return wishGiftName;
    }

    public void setWishGiftName(String wishGiftName) {
        this.wishGiftName = wishGiftName;
    }

    public int getCollectLength() {
        return collectLength;
    }

    public void setCollectLength(int collectLength) {
        this.collectLength = collectLength;
    }

    /**
     * Like the collect length, this is an int of milliseconds, so it cannot exceed 2,147,483,647,
     * about 24.8 days.
     */
    public int getCrowdFundingLength() {
        return crowdFundingLength;
    }

    public void setCrowdFundingLength(int crowdFundingLength) {
        this.crowdFundingLength = crowdFundingLength;
    }

    public int getWishPersonNum() {
        return wishPersonNum;
    }

    public void setWishPersonNum(int wishPersonNum) {
        this.wishPersonNum = wishPersonNum;
    }

    public long getCrowdFundingLeaveTime() {
        return crowdFundingLeaveTime;
    }

    public void setCrowdFundingLeaveTime(long crowdFundingLeaveTime) {
        this.crowdFundingLeaveTime = crowdFundingLeaveTime;
    }

    public int getWishGiftGoldPrice() {
        return wishGiftGoldPrice;
    }

    public void setWishGiftGoldPrice(int wishGiftGoldPrice) {
        this.wishGiftGoldPrice = wishGiftGoldPrice;
    }

    public String getWishGiftPicUrl() {
        return wishGiftPicUrl;
    }

    public void setWishGiftPicUrl(String wishGiftPicUrl) {
        this.wishGiftPicUrl = wishGiftPicUrl;
    }

    /**
     * Returns the list object given to the setter, or null if none was set.
     */
    public List<String> getWishChampionAvatar() {
        return wishChampionAvatar;
    }

    public void setWishChampionAvatar(List<String> wishChampionAvatar) {
        this.wishChampionAvatar = wishChampionAvatar;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getCrowdFundingStage() {
        return crowdFundingStage;
    }

    /**
     * The stage is free text; nothing in this class limits it to a known set of values.
     */
    public void setCrowdFundingStage(String crowdFundingStage) {
        this.crowdFundingStage = crowdFundingStage;
    }

    /**
     * Reads 0 until set, and winnerNick reads null, so an entry whose winner fields were never
     * filled shows as 0 and null.
     */
    public int getWinnerErbanNo() {
        return winnerErbanNo;
    }

    public void setWinnerErbanNo(int winnerErbanNo) {
        this.winnerErbanNo = winnerErbanNo;
    }

    public String getWinnerNick() {
        return winnerNick;
    }

    public void setWinnerNick(String winnerNick) {
        this.winnerNick = winnerNick;
    }

    /**
     * Uses only the gift name, both stage lengths and the participant count. For example, the name
     * "Rose", lengths 60000 and 120000 and a count of 3 give WishMsgBean{wishGiftName='Rose',
     * collectLength=60000, crowdFundingLength=120000, wishPersonNum=3}, and a null name prints as
     * 'null'.
     */
    @Override
    public String toString() {
        return "WishMsgBean{" +
                "wishGiftName='" + wishGiftName + '\'' +
                ", collectLength=" + collectLength +
                ", crowdFundingLength=" + crowdFundingLength +
                ", wishPersonNum=" + wishPersonNum +
                '}';
    }

}
