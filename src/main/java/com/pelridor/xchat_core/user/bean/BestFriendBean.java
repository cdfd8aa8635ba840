/*
 * Holds one cell of a best-friend list: either a friend read from JSON or a padding cell built
 * from a state alone. The state code is what tells the two apart, so readers must check it before
 * using ids, levels, experience or text. It is Serializable, and all its fields are primitives or
 * Strings, so the whole object goes through Java serialization.
 */
package com.pelridor.xchat_core.user.bean;

import java.io.Serializable;
/**
 * Bean read from the server's JSON; the JSON names are the field names.
 */
public class BestFriendBean implements Serializable {
    /** 0 or 1 for a friend; a padding cell is 2 (free slot) or 3 (needs an expansion card). */
    private int state;
    private long cardId;
    private int friendLevel;
    private int companyLevel;
    private String avatar;
    private String name;
    private int currentExp;
    /**
     * Stays 0 in a state-only cell, so any ratio of currentExp to it must handle a zero divisor.
     */
    private int maxExp;
    private long companyTime;
    private long createTime;
    private String friendTitle;
    private long targetUid;

    /**
     * Leaves every field at zero or null until the JSON or the setters fill it.
     */
    public BestFriendBean() {
    }

    /**
     * Sets only the state, as a padding cell needs; everything else stays zero or null. For
     * example, new BestFriendBean(2) has cardId 0 and name null.
     */
    public BestFriendBean(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getCardId() {
        return cardId;
    }

    public void setCardId(long cardId) {
        this.cardId = cardId;
    }

    public int getFriendLevel() {
        return friendLevel;
    }

    public void setFriendLevel(int friendLevel) {
        this.friendLevel = friendLevel;
    }

    public int getCompanyLevel() {
        return companyLevel;
    }

    public void setCompanyLevel(int companyLevel) {
        this.companyLevel = companyLevel;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCurrentExp() {
        return currentExp;
    }

    public void setCurrentExp(int currentExp) {
        this.currentExp = currentExp;
    }

    public int getMaxExp() {
        return maxExp;
    }

    public void setMaxExp(int maxExp) {
        this.maxExp = maxExp;
    }

    public long getCompanyTime() {
        return companyTime;
    }

    public void setCompanyTime(long companyTime) {
        this.companyTime = companyTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getFriendTitle() {
        return friendTitle;
    }

    public void setFriendTitle(String friendTitle) {
        this.friendTitle = friendTitle;
    }

    public long getTargetUid() {
        return targetUid;
    }

    public void setTargetUid(long targetUid) {
        this.targetUid = targetUid;
    }
}
