/*
 * Holds one wish record: the gift name, the crowdfunding id, the creation time as text, and
 * whether the record was won and by whom. Gson annotations map the JSON keys "winner" and "nick"
 * onto the fields isAwarded and awardName.
 */
package com.pelridor.xchat_core.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WishRecordBean implements Serializable {
    /**
     * 愿望礼物名称
     */
    private String giftName;
    /**
     * 是否中奖
     */
    @SerializedName(value = "winner")
    private int isAwarded;
    /**
     * 中奖者昵称
     */
    @SerializedName(value = "nick")
    private String awardName;
    /**
     * 众筹ID
     */
    private String crowdFundingId;
    /**
     * 创建时间
     */
    private String createTime;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCrowdFundingId() {
        return crowdFundingId;
    }

    public void setCrowdFundingId(String crowdFundingId) {
        this.crowdFundingId = crowdFundingId;
    }

    public String getAwardName() {
        return awardName;
    }

    public void setAwardName(String awardName) {
        this.awardName = awardName;
    }

    /**
     * Turns the stored int into a boolean. Only exactly 1 counts as awarded, so 0, 2 and -1 all
     * give false.
     */
    public boolean isAwarded() {
        return isAwarded == 1;
    }

    /**
     * Takes the raw int rather than a boolean, so a value read back through isAwarded() is true
     * only if 1 was passed here.
     */
    public void setAwarded(int awarded) {
        isAwarded = awarded;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    /**
     * Prints only the id and gift name. For example, id "12" and gift "Rose" give
     * WishRecordBean{crowdFundingId='12', giftName='Rose'}.
     */
    @Override
    public String toString() {
        return "WishRecordBean{" +
                "crowdFundingId='" + crowdFundingId + '\'' +
                ", giftName='" + giftName + '\'' +
                '}';
    }
}
