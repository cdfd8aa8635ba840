/*
 * Holds one mission row for a list adapter: the mission fields are read-only here, and the item
 * type is the one value this side writes, which the adapter reads back through getItemType to pick
 * the row.
 */
package com.pelridor.xchat_core.mengcoin;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A mission (a sign-in day or a task): the points it gives and its status (2 done and the reward
 * waiting, 3 rewarded). The item type is set on this side to choose the row layout.
 */
public class MengCoinBean implements MultiItemEntity {
    private int missionId;
    private String missionName;
    private String picUrl;
    private int mcoinAmount;
    private int missionStatus;
    /**
     * Starts at 0 until setItemType is called, so a bean that is never set gets whatever layout
     * type 0 maps to.
     */
    private int itemType;

    public int getMissionId() {
        return missionId;
    }

    public String getMissionName() {
        return missionName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getMcoinAmount() {
        return mcoinAmount;
    }

    public int getMissionStatus() {
        return missionStatus;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
