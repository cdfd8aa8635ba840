/*
 * Holds two users, uid with nick and targetUid with targetNick, plus a charmLevel, each under a
 * key equal to its field name in a flat data block.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * A tip shown in the room: someone shared the room or followed its owner.
 */
public class RoomTipAttachment extends IMCustomAttachment {

    private long uid;
    private String nick;
    private long targetUid;
    private String targetNick;
    private int charmLevel;

    public RoomTipAttachment(int first, int second) {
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

    public long getTargetUid() {
        return targetUid;
    }

    public void setTargetUid(long targetUid) {
        this.targetUid = targetUid;
    }

    public String getTargetNick() {
        return targetNick;
    }

    public void setTargetNick(String targetNick) {
        this.targetNick = targetNick;
    }

    public int getCharmLevel() {
        return charmLevel;
    }

    public void setCharmLevel(int charmLevel) {
        this.charmLevel = charmLevel;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Absent ids and charmLevel read as 0 and absent nicks as null, so a uid of 0 means either
        // that the key was missing or that it really was 0, and this code cannot tell the two
        // apart.
        uid = data.getLongValue("uid");
        nick = data.getString("nick");
        targetUid = data.getLongValue("targetUid");
        targetNick = data.getString("targetNick");
        charmLevel = data.getIntValue("charmLevel");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        // Written back under the same five keys, so a tip packed here parses into the same set of
        // fields.
        data.put("uid", uid);
        data.put("nick", nick);
        data.put("targetUid", targetUid);
        data.put("targetNick", targetNick);
        data.put("charmLevel", charmLevel);
        return data;
    }
}
