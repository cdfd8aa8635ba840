/*
 * Carries one blind-box gift record: a send time, the box name, its total cost, a uid with avatar,
 * nick and exper level, and a list of TargetUser entries. The class only stores and returns values
 * without checks, so null, zero or negative inputs pass through unchanged.
 */
package com.pelridor.xchat_core.gift;

import java.io.Serializable;
import java.util.List;

public class LuckyGiftReceiveInfo implements Serializable {
    /**
     * Stored as a long, unlike the int cost and uid, so values above 2,147,483,647 fit here.
     */
    private long giftSendTime;
    private String blindBoxName;
    /**
     * An int, so a total above 2,147,483,647 cannot be held.
     */
    private int totalBoxCost;
    private int uid;
    private String avatar;
    private String nick;
    private int experLevel;
    /**
     * The getter returns this same list, not a copy.
     */
    private List<TargetUser> targetUser;

    public long getGiftSendTime() {
        return giftSendTime;
    }

    public void setGiftSendTime(long giftSendTime) {
        this.giftSendTime = giftSendTime;
    }

    public String getBlindBoxName() {
        return blindBoxName;
    }

    public void setBlindBoxName(String blindBoxName) {
        this.blindBoxName = blindBoxName;
    }

    public int getTotalBoxCost() {
        return totalBoxCost;
    }

    public void setTotalBoxCost(int totalBoxCost) {
        this.totalBoxCost = totalBoxCost;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public int getExperLevel() {
        return experLevel;
    }

    public void setExperLevel(int experLevel) {
        this.experLevel = experLevel;
    }

    public List<TargetUser> getTargetUser() {
        return targetUser;
    }

    public void setTargetUser(List<TargetUser> targetUser) {
        this.targetUser = targetUser;
    }
}
