/*
 * Holds the room welcome tip text, read from and written to the single key roomTips, so parse and
 * pack round-trip that one string.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

public class RoomWelcomeTipsAttachment extends IMCustomAttachment {

    /**
     * 房间欢迎提示语句
     */
    private String roomTips;

    public RoomWelcomeTipsAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        // An absent key yields null, replacing any tip set earlier through the setter.
        roomTips = data.getString("roomTips");
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put("roomTips", roomTips);
        return object;
    }


    public String getRoomTips() {
        return roomTips;
    }

    public void setRoomTips(String roomTips) {
        this.roomTips = roomTips;
    }
}
