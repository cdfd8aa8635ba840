/*
 * Carries a red-envelope notice: sender nick, uid and avatar, a room uid, a title, a description
 * and a home display switch. parseData reads seven flat keys and packData writes the same seven,
 * so a packed notice parses back to the same values. MsgViewHolderRedEnvelope reads the nick and
 * the room uid.
 */
package com.pelridor.xchat_core.im.custom.bean.nim;

import com.alibaba.fastjson.JSONObject;

/**
 * 红包通知
 */
public class RedEnvelopeAttachment extends CustomAttachment {

    private int homeShowSwitch;
    private String desc;
    private String sendAvatar;
    private String sendNick;
    /**
     * The sender uid is kept as a string, while roomUid is a long.
     */
    private String sendUid;
    private long roomUid;
    private String title;

    public String getSendNick() {
        return sendNick;
    }

    public void setSendNick(String sendNick) {
        this.sendNick = sendNick;
    }

    public String getSendUid() {
        return sendUid;
    }

    public void setSendUid(String sendUid) {
        this.sendUid = sendUid;
    }

    public String getSendAvatar() {
        return sendAvatar;
    }

    public void setSendAvatar(String sendAvatar) {
        this.sendAvatar = sendAvatar;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getHomeShowSwitch() {
        return homeShowSwitch;
    }

    public void setHomeShowSwitch(int homeShowSwitch) {
        this.homeShowSwitch = homeShowSwitch;
    }

    public long getRoomUid() {
        return roomUid;
    }

    public void setRoomUid(long roomUid) {
        this.roomUid = roomUid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public RedEnvelopeAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        // Fields are read directly from data with no super.parseData call. homeShowSwitch falls
        // back to 0 and the strings to null when their keys are absent.
        homeShowSwitch = data.getIntValue("homeShowSwitch");
        desc = data.getString("desc");
        sendAvatar = data.getString("sendAvatar");
        sendNick = data.getString("sendNick");
        sendUid = data.getString("sendUid");
        title = data.getString("title");
        // getLong returns a Long that is unboxed into the long field, so the payload must contain
        // roomUid or parsing throws.
        roomUid = data.getLong("roomUid");
    }

    @Override
    protected JSONObject packData() {
        // Values come through the getters, so any fields set by setters after a parse are the ones
        // that get sent.
        JSONObject data = new JSONObject();
        data.put("homeShowSwitch", getHomeShowSwitch());
        data.put("desc", getDesc());
        data.put("sendAvatar", getSendAvatar());
        data.put("sendNick", getSendNick());
        data.put("sendUid", getSendUid());
        data.put("roomUid", getRoomUid());
        data.put("title", getTitle());
        return data;
    }
}
