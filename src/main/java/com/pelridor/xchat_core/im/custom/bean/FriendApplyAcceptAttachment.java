/*
 * Receive-only attachment for an accepted friend request, reading a gift level and two nicknames
 * from a nested params object.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * params = {
 * giftLevel: --礼物等级
 * targetNick: //目标id的昵称
 * sendNick: //当前用户的昵称
 * }
 */

public class FriendApplyAcceptAttachment extends IMCustomAttachment {
    /**
     * 礼物等级
     */
    private int giftLevel;
    /**
     * 目标id的昵称
     */
    private String targetNick;
    /**
     * 当前用户的昵称
     */
    private String sendNick;

    public FriendApplyAcceptAttachment(int first, int second) {
        super(first, second);
    }

    public int getGiftLevel() {
        return giftLevel;
    }

    public String getTargetNick() {
        return targetNick;
    }

    public String getSendNick() {
        return sendNick;
    }

    @Override
    protected void parseData(JSONObject data) {
        JSONObject params = data.getJSONObject("params");
        // Without params every field keeps its default, 0 for giftLevel and null for the
        // nicknames.
        if (params != null) {
            // getInteger is unboxed into an int, so when params exists it must hold giftLevel.
            giftLevel = params.getInteger("giftLevel");
            targetNick = params.getString("targetNick");
            sendNick = params.getString("sendNick");
        }
    }
}
