/*
 * Reads a user's uid, nick and avatar from a JSON object and, when present, a MultiplePkVoteInfo
 * bound from that same object. There are no setters and no packData override here, so these values
 * come only from parseData.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.pelridor.xchat_core.pk.bean.MultiplePkVoteInfo;

public class MultiplePkAttachment extends IMCustomAttachment {

    private MultiplePkVoteInfo pkVoteInfo;
    private long uid;
    private String nick;
    private String avatar;

    public MultiplePkAttachment(int first, int second) {
        super(first, second);
    }

    public MultiplePkVoteInfo getPkVoteInfo() {
        return pkVoteInfo;
    }

    public long getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    @Override
    protected void parseData(JSONObject data) {
        uid = data.getLongValue("uid");
        nick = data.getString("nick");
        avatar = data.getString("avatar");
        // Vote info is built only when both "duration" and "pkType" exist; otherwise pkVoteInfo
        // keeps its prior value, which is null on a fresh instance. Gson receives the whole
        // object, so vote fields bind from top-level keys.
        if (data.containsKey("duration") && data.containsKey("pkType")) {
            pkVoteInfo = new Gson().fromJson(data.toJSONString(), MultiplePkVoteInfo.class);
        }
    }
}
