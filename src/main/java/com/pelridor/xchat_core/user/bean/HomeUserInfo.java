/*
 * Holds one user entry with profile fields, charm and experience levels, an online count and a
 * valid flag. Room data is kept flat in userInRoomUid, userInRoomTitle and userInRoomTagUrl,
 * unlike AttentionInfo and FansInfo, which hold a RoomInfo. Each accessor only reads or writes its
 * own field.
 */
package com.pelridor.xchat_core.user.bean;

/**
 * Bean read from the server's JSON; the JSON names are the field names.
 */
public class HomeUserInfo {
    /**
     * Private here, unlike the public uid of AttentionInfo, so only the accessors reach it.
     */
    private long uid;
    private String nick;
    private String avatar;
    private int gender;
    private long birth;
    private int charmLevel;
    private int experLevel;
    private String userDesc;
    /**
     * Starts at 0, like every long here, until the JSON or its setter fills it.
     */
    private long userInRoomUid;
    /**
     * Nothing ties the title and tag URL to userInRoomUid, so each setter changes only its own
     * field and keeping the three in step is up to the caller.
     */
    private String userInRoomTitle;
    private String userInRoomTagUrl;
    private int onlineNum;
    /** Public as well: callers read it both as {@code valid} and through isValid(). */
    public boolean valid;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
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

    public long getBirth() {
        return birth;
    }

    public void setBirth(long birth) {
        this.birth = birth;
    }

    public int getCharmLevel() {
        return charmLevel;
    }

    public void setCharmLevel(int charmLevel) {
        this.charmLevel = charmLevel;
    }

    public int getExperLevel() {
        return experLevel;
    }

    public void setExperLevel(int experLevel) {
        this.experLevel = experLevel;
    }

    public String getUserDesc() {
        return userDesc;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }

    public long getUserInRoomUid() {
        return userInRoomUid;
    }

    public void setUserInRoomUid(long userInRoomUid) {
        this.userInRoomUid = userInRoomUid;
    }

    public String getUserInRoomTitle() {
        return userInRoomTitle;
    }

    public void setUserInRoomTitle(String userInRoomTitle) {
        this.userInRoomTitle = userInRoomTitle;
    }

    public String getUserInRoomTagUrl() {
        return userInRoomTagUrl;
    }

    public void setUserInRoomTagUrl(String userInRoomTagUrl) {
        this.userInRoomTagUrl = userInRoomTagUrl;
    }

    public int getOnlineNum() {
        return onlineNum;
    }

    public void setOnlineNum(int onlineNum) {
        this.onlineNum = onlineNum;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }
}
