/*
 * Holds one user entry with ids, profile fields, two flags and a RoomInfo; each getter and setter
 * only reads or writes its field.
 */
package com.pelridor.xchat_core.user.bean;

import com.pelridor.xchat_core.room.bean.RoomInfo;

/**
 * Bean read from the server's JSON; the JSON names are the field names.
 */
public class AttentionInfo {
    /**
     * Public, so code can write uid directly as well as through setUid; both reach the same field.
     */
    public long uid;
    /**
     * erbanNo is a separate long from uid; the two are read and set independently.
     */
    private long erbanNo;
    private String nick;
    private String avatar;
    private int gender;
    private long birth;
    /** Public as well: callers read it both as {@code valid} and through isValid(). */
    public boolean valid;
    private boolean roomRecommendSeat;
    /**
     * Has no initial value, so it is null until the JSON or setUserInRoom fills it; check it
     * before reading from it.
     */
    private RoomInfo userInRoom;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getErbanNo() {
        return erbanNo;
    }

    public void setErbanNo(long erbanNo) {
        this.erbanNo = erbanNo;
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

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public boolean isRoomRecommendSeat() {
        return roomRecommendSeat;
    }

    public void setRoomRecommendSeat(boolean roomRecommendSeat) {
        this.roomRecommendSeat = roomRecommendSeat;
    }

    public RoomInfo getUserInRoom() {
        return userInRoom;
    }

    public void setUserInRoom(RoomInfo userInRoom) {
        this.userInRoom = userInRoom;
    }
}
