/*
 * Gson target for a gift-wall detail payload that adds a wall name and a total count to the lit
 * count and the entry list.
 */
package com.pelridor.xchat_core.user.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GiftWallDetailsDataBean implements Serializable {
    /**
     * These three fields have no annotation, so under Gson's default naming they bind to JSON keys
     * spelled exactly like the field names, unlike litCount and giftWallInfos below.
     */
    private int offGiftNum;
    private String giftWallName;
    private int allGiftNum;

    /**
     * Same onGiftNum key that GiftWallBean maps onto its own litCount field.
     */
    @SerializedName("onGiftNum")
    private int litCount;
    @SerializedName("userGiftWallList")
    private List<GiftWallInfo> giftWallInfos;

    public int getOffGiftNum() {
        return offGiftNum;
    }

    public void setOffGiftNum(int offGiftNum) {
        this.offGiftNum = offGiftNum;
    }

    public String getGiftWallName() {
        return giftWallName;
    }

    public void setGiftWallName(String giftWallName) {
        this.giftWallName = giftWallName;
    }

    public int getLitCount() {
        return litCount;
    }

    public void setLitCount(int litCount) {
        this.litCount = litCount;
    }

    public int getAllGiftNum() {
        return allGiftNum;
    }

    public void setAllGiftNum(int allGiftNum) {
        this.allGiftNum = allGiftNum;
    }

    public List<GiftWallInfo> getGiftWallInfos() {
        return giftWallInfos;
    }

    public void setGiftWallInfos(List<GiftWallInfo> giftWallInfos) {
        this.giftWallInfos = giftWallInfos;
    }
}
