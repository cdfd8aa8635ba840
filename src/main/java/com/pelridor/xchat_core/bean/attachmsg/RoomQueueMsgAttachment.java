/*
 * A custom room message for mic queue and setting changes, built with the (first, second) type
 * pair that its parent takes. parseData always reads the two user ids. Only when the data has a
 * micList key does it also read the whole payload again, through Gson, into a RoomInfo. packData
 * writes back just the two ids, so room data is never packed into an outgoing message.
 */
package com.pelridor.xchat_core.bean.attachmsg;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.pelridor.xchat_core.im.custom.bean.IMCustomAttachment;
import com.pelridor.xchat_core.room.bean.RoomInfo;

/**
 * A mic queue or room setting change, told to the room. The server tells the room's seats, mic-in
 * list and queue mode (second 1) as the room's answer carries them.
 */
public class RoomQueueMsgAttachment extends IMCustomAttachment {

    private String uid;
    private String targetUid;
    private RoomInfo room;

    public RoomQueueMsgAttachment(int first, int second) {
        super(first, second);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /** The seats, mic-in list and queue mode the server told, or null. */
    public RoomInfo getRoom() {
        return room;
    }

    public String getTargetUid() {
        return targetUid;
    }

    public void setTargetUid(String targetUid) {
        this.targetUid = targetUid;
    }

    @Override
    protected void parseData(JSONObject data) {
        // fastjson's getString gives null for a missing key, so uid and targetUid may be null.
        uid = data.getString("uid");
        targetUid = data.getString("targetUid");
        // Without a micList key, room stays null.
        if (data.containsKey("micList")) {
            // Re-serializes the whole fastjson object and lets Gson map it, so every key of the
            // payload that matches a RoomInfo field is filled, not only micList.
            room = new Gson().fromJson(data.toJSONString(), RoomInfo.class);
        }
    }

    @Override
    protected JSONObject packData() {
        // Only the two ids go out; room has no setter and is not packed.
        JSONObject data = new JSONObject();
        data.put("uid", uid);
        data.put("targetUid", targetUid);
        return data;
    }
}
