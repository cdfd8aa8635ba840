/*
 * Holds one headline with the poster's uid, nick, avatar, level and charm, the gold paid, the text
 * and the time left. Everything is stored and returned unchanged.
 */
package com.pelridor.xchat_core.home;

/**
 * A headline the user paid for: who posted it, its text and how long it stays up.
 */
public class HeadlinesInfo {
    private long uid;
    private String nick;
    private String avatar;
    private int level;
    private int charm;
    /**
     * The gold paid, as an int count exactly as received.
     */
    private int goldNum;
    /**
     * May hold any text the server returns; no length or null check happens here.
     */
    private String content;
    /**
     * An int amount of time left. No unit is fixed here, and nothing in this class counts it down.
     */
    private int remainingTime;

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

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getCharm() {
        return charm;
    }

    public void setCharm(int charm) {
        this.charm = charm;
    }

    public int getGoldNum() {
        return goldNum;
    }

    public void setGoldNum(int goldNum) {
        this.goldNum = goldNum;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(int remainingTime) {
        this.remainingTime = remainingTime;
    }
}
