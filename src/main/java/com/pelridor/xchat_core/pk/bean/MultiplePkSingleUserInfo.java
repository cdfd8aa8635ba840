/*
 * One user's standing in a PK as the detail data carries it; being Serializable, it can be passed
 * as a whole object.
 */
package com.pelridor.xchat_core.pk.bean;

import java.io.Serializable;

/**
 * Data as the server sends it; the JSON names are the field names.
 */
public class MultiplePkSingleUserInfo implements java.io.Serializable {

    private long uid;
    private String nick;
    private String avatar;
    private long voteCount;
    /**
     * An int rather than a boolean, so callers must compare it against a number; the class itself
     * gives no meaning to its values.
     */
    private int isWinner;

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

    public long getVoteCount() {
        return voteCount;
    }

    public void setVoteCount(long voteCount) {
        this.voteCount = voteCount;
    }

    public int getIsWinner() {
        return isWinner;
    }

    public void setIsWinner(int isWinner) {
        this.isWinner = isWinner;
    }
}
