/*
 * Receive-only attachment for a friend request; Gson maps the whole payload onto a
 * FriendApplyBean, which getApplyBean returns.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.pelridor.xchat_core.room.bean.FriendApplyBean;

/**
 * 好友申请
 */
public class FriendApplyAttachment extends IMCustomAttachment {
    private FriendApplyBean applyBean;

    public FriendApplyAttachment(int first, int second) {
        super(first, second);
    }

    public FriendApplyBean getApplyBean() {
        return applyBean;
    }

    @Override
    protected void parseData(JSONObject data) {
        // A new Gson is built on each parse, and the fastjson object is passed to it as text.
        Gson gson = new Gson();
        applyBean = gson.fromJson(data.toString(), FriendApplyBean.class);
    }

}
