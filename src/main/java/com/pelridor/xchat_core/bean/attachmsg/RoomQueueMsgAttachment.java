package com.pelridor.xchat_core.bean.attachmsg;

import com.alibaba.fastjson.JSONObject;
import com.pelridor.xchat_core.im.custom.bean.IMCustomAttachment;

/**
 * A mic queue or room setting change, told to the room.
 */
public class RoomQueueMsgAttachment extends IMCustomAttachment {

    private String uid;
    private String targetUid;

    public RoomQueueMsgAttachment(int first, int second) {
        super(first, second);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTargetUid() {
        return targetUid;
    }

    public void setTargetUid(String targetUid) {
        this.targetUid = targetUid;
    }

    @Override
    protected void parseData(JSONObject data) {
        uid = data.getString("uid");
        targetUid = data.getString("targetUid");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("uid", uid);
        data.put("targetUid", targetUid);
        return data;
    }
}
