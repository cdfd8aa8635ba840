/*
 * Holds one user as the server sends it: uid, nick and avatar address, stored and returned
 * unchanged.
 */
package com.pelridor.xchat_core.gift;

import java.io.Serializable;

/**
 * Data as the server sends it; the JSON names are the field names.
 */
public class TargetUser implements java.io.Serializable {

    /**
     * A long, the same type the gift core uses for sender and target uids.
     */
    private long uid;
    private String nick;
    private String avatar;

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
}
