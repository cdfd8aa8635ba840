/*
 * Holds one consumption entry: two user ids (uid and ctrbUid), a user's display data and levels,
 * and a gold total, each with a plain getter and setter.
 */
package com.pelridor.xchat_core.room.queue.bean;

/**
 * Data as the server sends it; the JSON names are the field names.
 */
public class RoomConsumeInfo {

    private long uid;
    private long ctrbUid;
    private String nick;
    private String avatar;
    /**
     * gender and the two levels are plain ints with no range check; their meaning is the server's.
     */
    private int gender;
    private long erbanNo;
    private int experLevel;
    private int charmLevel;
    /**
     * sumGold is a long, and the setter accepts any value, negative included.
     */
    private long sumGold;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getCtrbUid() {
        return ctrbUid;
    }

    public void setCtrbUid(long ctrbUid) {
        this.ctrbUid = ctrbUid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public long getErbanNo() {
        return erbanNo;
    }

    public void setErbanNo(long erbanNo) {
        this.erbanNo = erbanNo;
    }

    public int getExperLevel() {
        return experLevel;
    }

    public void setExperLevel(int experLevel) {
        this.experLevel = experLevel;
    }

    public int getCharmLevel() {
        return charmLevel;
    }

    public void setCharmLevel(int charmLevel) {
        this.charmLevel = charmLevel;
    }

    public long getSumGold() {
        return sumGold;
    }

    public void setSumGold(long sumGold) {
        this.sumGold = sumGold;
    }
}
