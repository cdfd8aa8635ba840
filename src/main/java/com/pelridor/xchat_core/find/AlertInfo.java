/*
 * Describes one tappable activity card: its picture and jump target come from the server, and the
 * row type is set locally.
 */
package com.pelridor.xchat_core.find;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * An activity shown in the find list: its picture and where a tap leads. The item type is set on
 * this side to choose the row layout.
 */
public class AlertInfo implements MultiItemEntity {
    private String alertWinPic;
    /**
     * A numeric code choosing how skipUrl is opened; nothing here checks its value.
     */
    private int skipType;
    private String skipUrl;
    /**
     * Starts at 0 until setItemType is called; the list adapter reads it through getItemType to
     * pick the layout.
     */
    private int itemType;

    public String getAlertWinPic() {
        return alertWinPic;
    }

    public int getSkipType() {
        return skipType;
    }

    public String getSkipUrl() {
        return skipUrl;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
