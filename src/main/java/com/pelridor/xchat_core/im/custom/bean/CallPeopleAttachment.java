/*
 * Custom IM attachment carrying a message from one user to another, with both nicknames, the
 * sender's uid, the target uid and a level value. parseData fills the fields from a flat JSON
 * object, and packData writes the same six keys back, so a packed attachment parses to the same
 * values.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 点人
 */
public class CallPeopleAttachment extends IMCustomAttachment {
    /**
     * 我的nick
     */
    private String sendNick;
    /**
     * 对方的nick
     */
    private String targetNick;
    /**
     * 内容
     */
    private String content;
    /**
     * 我的id
     */
    private long sendUid;
    /**
     * 对方的uid
     */
    private String targetUid;

    public CallPeopleAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        // getLongValue gives 0 when sendUid is absent, while the getString reads below give null
        // for missing keys.
        sendUid = data.getLongValue("sendUid");
        sendNick = data.getString("sendNick");
        targetNick = data.getString("targetNick");
        // targetUid is kept as a string, unlike the numeric sendUid, so it is read with getString.
        targetUid = data.getString("targetUid");
        content = data.getString("content");
        // experLevel is not declared in this class; it is inherited, and getIntValue makes it 0
        // when the key is missing.
        experLevel = data.getIntValue("experLevel");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("sendUid", getSendUid());
        data.put("sendNick", getSendNick());
        data.put("targetNick", getTargetNick());
        data.put("targetUid", getTargetUid());
        data.put("content", getContent());
        data.put("experLevel", getExperLevel());
        return data;
    }

    public long getSendUid() {
        return sendUid;
    }

    public void setSendUid(long sendUid) {
        this.sendUid = sendUid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSendNick() {
        return sendNick;
    }

    public void setSendNick(String sendNick) {
        this.sendNick = sendNick;
    }

    public String getTargetNick() {
        return targetNick;
    }

    public void setTargetNick(String targetNick) {
        this.targetNick = targetNick;
    }

    public String getTargetUid() {
        return targetUid;
    }

    public void setTargetUid(String targetUid) {
        this.targetUid = targetUid;
    }

    @Override
    public String toString() {
        // The string leaves out sendUid.
        return "CallPeopleAttachment{" +
                ", content='" + content + '\'' +
                ", sendNick='" + sendNick + '\'' +
                ", targetNick='" + targetNick + '\'' +
                ", targetUid='" + targetUid + '\'' +
                ", experLevel=" + experLevel +
                '}';
    }
}
