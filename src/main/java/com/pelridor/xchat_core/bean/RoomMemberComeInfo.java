/*
 * Display data for the entrance banner: nick, avatar, both levels, and the car's name and image.
 * Unlike IMChatRoomMember, the nick field here is called nickName and the car is given by name
 * plus image URL, so copying from a member maps those fields by hand.
 */
package com.pelridor.xchat_core.bean;

/**
 * A member who came into the room, queued for the entrance banner.
 */
public class RoomMemberComeInfo {

    private String nickName;
    private String avatar;
    private int experLevel;
    private int charmLevel;
    /**
     * Both car fields are null unless set, so a member without a car reaches the banner with
     * nulls.
     */
    private String carName;
    private String carImgUrl;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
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

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public String getCarImgUrl() {
        return carImgUrl;
    }

    public void setCarImgUrl(String carImgUrl) {
        this.carImgUrl = carImgUrl;
    }
}
