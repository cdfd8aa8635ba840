/*
 * Holds one mic member as sent by the server: user id, nick, avatar, seat position and two flags,
 * with plain getters and setters that check nothing.
 */
package com.pelridor.xchat_core.room.queue.bean;

import java.io.Serializable;

/**
 * Data as the server sends it; the JSON names are the field names.
 */
public class MicMemberInfo implements java.io.Serializable {

    private long uid;
    private String nick;
    private String avatar;
    private int micPosition;
    /**
     * Named roomOwnner as it stands; since the JSON names are the field names, renaming it would
     * stop the server's value from being read.
     */
    private boolean roomOwnner;
    private boolean select;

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

    public int getMicPosition() {
        return micPosition;
    }

    public void setMicPosition(int micPosition) {
        this.micPosition = micPosition;
    }

    public boolean isRoomOwnner() {
        return roomOwnner;
    }

    public void setRoomOwnner(boolean roomOwnner) {
        this.roomOwnner = roomOwnner;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
