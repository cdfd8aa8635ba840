/*
 * Attachment telling whether a user id is banned; parseData and packData use the same two flat
 * keys, uid and isBanned.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 禁言消息通知
 */

public class ForbiddenWordsAttachment extends IMCustomAttachment {
    private long uid;
    private boolean isBanned;

    public ForbiddenWordsAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        // A missing uid becomes 0; getBoolean returns a boxed Boolean that is unboxed into the
        // field, so isBanned must be present.
        uid = data.getLongValue("uid");
        isBanned = data.getBoolean("isBanned");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("uid", uid);
        data.put("isBanned", isBanned);
        return data;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public boolean isBanned() {
        return isBanned;
    }

    public void setBanned(boolean banned) {
        isBanned = banned;
    }
}
