/*
 * Carries a gift-wall response parsed by Gson: lit and unlit counts plus the list of wall entries,
 * each field bound to a differently named JSON key through its annotation.
 */
package com.pelridor.xchat_core.user.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GiftWallBean implements Serializable {

    @SerializedName("onGiftNum")
    private int litCount;
    @SerializedName("offGiftNum")
    private int unlitCount;
    /**
     * Left null, not empty, when the payload lacks userGiftWallList, so code that loops over it
     * has to check for null first.
     */
    @SerializedName("userGiftWallList")
    private List<GiftWallInfo> giftWallInfos;

    public int getLitCount() {
        return litCount;
    }

    public void setLitCount(int litCount) {
        this.litCount = litCount;
    }

    public int getUnlitCount() {
        return unlitCount;
    }

    public void setUnlitCount(int unlitCount) {
        this.unlitCount = unlitCount;
    }

    public List<GiftWallInfo> getGiftWallInfos() {
        return giftWallInfos;
    }

    public void setGiftWallInfos(List<GiftWallInfo> giftWallInfos) {
        this.giftWallInfos = giftWallInfos;
    }
}
