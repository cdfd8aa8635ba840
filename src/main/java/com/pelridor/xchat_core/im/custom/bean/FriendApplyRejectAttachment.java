/*
 * Receive-only attachment for a rejected friend request, holding the target nickname.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

public class FriendApplyRejectAttachment extends IMCustomAttachment {

    /**
     * 目标昵称
     */
    private String nick;

    public FriendApplyRejectAttachment(int first, int second) {
        super(first, second);
    }

    public String getNick() {
        return nick;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Read from the top level of the payload, not from params; null when absent.
        nick = data.getString("nick");
    }
}
