/*
 * Holds one goods item with its id, name, picture and gold price, plus a select flag; it is
 * Serializable, with only primitives and Strings as fields.
 */
package com.pelridor.xchat_core.user.bean;

import java.io.Serializable;

/**
 * Bean read from the server's JSON; the JSON names are the field names.
 */
public class MallFriendGoodsBean implements Serializable {
    private int id;
    private String goodsName;
    private String picUrl;
    private int goldPrice;
    private boolean select;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getGoldPrice() {
        return goldPrice;
    }

    public void setGoldPrice(int goldPrice) {
        this.goldPrice = goldPrice;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * Changes only this object; nothing here clears other items' flags, so keeping a single pick
     * across a list is the caller's job.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }
}
