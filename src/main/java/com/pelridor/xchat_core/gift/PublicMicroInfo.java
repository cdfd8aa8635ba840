/*
 * Holds int roomPower and roomTotalPower values, a recommendUser UserInfo, a packetNum count, and
 * lists of MagicGiftInfo and MicroFloatBean. Gson's SerializedName binds the two lists to the JSON
 * keys ornList and floatList, while the other fields use their own names as keys. Getters return
 * the held objects directly.
 */
package com.pelridor.xchat_core.gift;

import com.google.gson.annotations.SerializedName;
import com.pelridor.xchat_core.bean.MicroFloatBean;
import com.pelridor.xchat_core.user.bean.UserInfo;

import java.io.Serializable;
import java.util.List;

public class PublicMicroInfo implements Serializable {
    private int roomPower;
    private int roomTotalPower;
    private UserInfo recommendUser;
    private int packetNum;

    /**
     * Renaming this field keeps the key ornList, but changing the key stops existing ornList
     * payloads from filling it.
     */
    @SerializedName("ornList")
    private List<MagicGiftInfo> magicGiftInfos;

    @SerializedName("floatList")
    private List<MicroFloatBean> microFloatBeanList;

    public int getRoomPower() {
        return roomPower;
    }

    public void setRoomPower(int roomPower) {
        this.roomPower = roomPower;
    }

    public int getRoomTotalPower() {
        return roomTotalPower;
    }

    public void setRoomTotalPower(int roomTotalPower) {
        this.roomTotalPower = roomTotalPower;
    }

    public UserInfo getRecommendUser() {
        return recommendUser;
    }

    public void setRecommendUser(UserInfo recommendUser) {
        this.recommendUser = recommendUser;
    }

    public int getPacketNum() {
        return packetNum;
    }

    public void setPacketNum(int packetNum) {
        this.packetNum = packetNum;
    }

    public List<MagicGiftInfo> getMagicGiftInfos() {
        return magicGiftInfos;
    }

    public void setMagicGiftInfos(List<MagicGiftInfo> magicGiftInfos) {
        this.magicGiftInfos = magicGiftInfos;
    }

    public List<MicroFloatBean> getMicroFloatBeanList() {
        return microFloatBeanList;
    }

    public void setMicroFloatBeanList(List<MicroFloatBean> microFloatBeanList) {
        this.microFloatBeanList = microFloatBeanList;
    }

    @Override
    public String toString() {
        // roomPower, roomTotalPower, recommendUser and packetNum are left out, so two instances
        // that differ only in those print the same text.
        return "PublicMicroInfo{" +
                "magicGiftInfos=" + magicGiftInfos +
                ", microFloatBeanList=" + microFloatBeanList +
                '}';
    }
}
