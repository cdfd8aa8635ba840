/*
 * Carries a fragment count and a list of nested item entries; every field is read and written
 * through plain getters and setters, with no validation, copying or derived values.
 */
package com.pelridor.xchat_core.room.bean;

import java.util.List;

/**
 * 星愿商城信息
 */

public class StarWishMallInfo {
    /**
     * 当前用户星愿碎片数量
     */
    private int userFragment;
    /**
     * 星愿商城道具信息列表
     */
    private List<GiftItemBean> giftMall;

    /**
     * Returns 0 until set, since int fields default to zero; no range check is made, so a negative
     * count passes through unchanged.
     */
    public int getUserFragment() {
        return userFragment;
    }

    public void setUserFragment(int userFragment) {
        this.userFragment = userFragment;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller's edits change this object;
     * it is null until setGiftMall is called.
     */
    public List<GiftItemBean> getGiftMall() {
        return giftMall;
    }

    /**
     * Keeps the given reference as is, so null is accepted and later changes to the caller's list
     * show here.
     */
    public void setGiftMall(List<GiftItemBean> giftMall) {
        this.giftMall = giftMall;
    }

    /**
     * Being a static nested class, it can be created without any outer StarWishMallInfo instance;
     * unset int fields read as 0 and strings as null.
     */
    public static class GiftItemBean {
        private int giftId;
        private String giftName;
        private int goldPrice;
        private int giftType;
        private String picUrl;
        private int fragmentPrice;
        private int exchange;
        private int effectiveTime;

        public int getGoldPrice() {
            return goldPrice;
        }

        public void setGoldPrice(int goldPrice) {
            this.goldPrice = goldPrice;
        }

        public int getGiftId() {
            return giftId;
        }

        public void setGiftId(int giftId) {
            this.giftId = giftId;
        }

        public String getGiftName() {
            return giftName;
        }

        public void setGiftName(String giftName) {
            this.giftName = giftName;
        }

        public int getGiftType() {
            return giftType;
        }

        public void setGiftType(int giftType) {
            this.giftType = giftType;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public int getFragmentPrice() {
            return fragmentPrice;
        }

        public void setFragmentPrice(int fragmentPrice) {
            this.fragmentPrice = fragmentPrice;
        }

        public int getExchange() {
            return exchange;
        }

        public void setExchange(int exchange) {
            this.exchange = exchange;
        }

        public int getEffectiveTime() {
            return effectiveTime;
        }

        public void setEffectiveTime(int effectiveTime) {
            this.effectiveTime = effectiveTime;
        }
    }
}
