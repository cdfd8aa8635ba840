/*
 * A plain bean for one matched user's profile, with a getter and setter per field and no checks.
 */
package com.pelridor.xchat_core.find;

/**
 * A user offered by micro matching.
 */
public class MicroMatch {
    private long uid;
    private String nick;
    private String avatar;
    /**
     * An int code as sent; nothing here fixes which numbers mean what.
     */
    private int gender;
    /**
     * A raw long as sent; any age shown must be worked out by the reader.
     */
    private long birth;
    private String userDesc;
    /**
     * charmLevel and experLevel are separate ints, each passed through unchanged.
     */
    private int charmLevel;
    private int experLevel;
    /**
     * Settable, so callers can update it in place; nothing here sends the change to the server.
     */
    private boolean like;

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

    public String getUserDesc() {
        return userDesc;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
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

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }
}
