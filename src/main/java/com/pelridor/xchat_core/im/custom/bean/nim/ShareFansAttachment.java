/*
 * Carries an invitation to a room: the inviting user's uid, nick and avatar, and the roomUid of
 * the room it leads to. parseData and packData map these four fields to and from keys of the same
 * names, and packing always builds a new object.
 */
package com.pelridor.xchat_core.im.custom.bean.nim;

import com.alibaba.fastjson.JSONObject;

/**
 * An invitation to a fan to come into a room.
 */
public class ShareFansAttachment extends CustomAttachment {

    private long uid;
    private String nick;
    private String avatar;
    private long roomUid;

    public ShareFansAttachment(int first, int second) {
        super(first, second);
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getRoomUid() {
        return roomUid;
    }

    public void setRoomUid(long roomUid) {
        this.roomUid = roomUid;
    }

    @Override
    protected void parseData(JSONObject data) {
        uid = data.getLongValue("uid");
        nick = data.getString("nick");
        avatar = data.getString("avatar");
        // As with uid, a missing roomUid reads as 0 because getLongValue gives 0 for an absent
        // key.
        roomUid = data.getLongValue("roomUid");
    }

    @Override
    protected JSONObject packData() {
        // Both ids are packed as numbers, which matches how parseData reads them back with
        // getLongValue.
        JSONObject data = new JSONObject();
        data.put("uid", uid);
        data.put("nick", nick);
        data.put("avatar", avatar);
        data.put("roomUid", roomUid);
        return data;
    }
}
