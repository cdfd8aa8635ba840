/*
 * One public-square message: its sender's uid, nick, avatar, gender and charm level, the text, and
 * a text colour. They are kept as a flat data block whose keys equal the field names. parseData
 * and packData list the same seven keys, so a message packed here reads back with every field
 * intact.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * A message in the public chat square.
 */
public class PublicChatRoomAttachment extends IMCustomAttachment {

    private long uid;
    private String nick;
    private String avatar;
    private int gender;
    private int charmLevel;
    private String msg;
    private String txtColor;

    public PublicChatRoomAttachment(int first, int second) {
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

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getCharmLevel() {
        return charmLevel;
    }

    public void setCharmLevel(int charmLevel) {
        this.charmLevel = charmLevel;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTxtColor() {
        return txtColor;
    }

    public void setTxtColor(String txtColor) {
        this.txtColor = txtColor;
    }

    @Override
    protected void parseData(JSONObject data) {
        // A missing uid, gender or charmLevel reads as 0 and a missing string reads as null, so a
        // renderer must guard msg, nick, avatar and txtColor.
        uid = data.getLongValue("uid");
        nick = data.getString("nick");
        avatar = data.getString("avatar");
        gender = data.getIntValue("gender");
        charmLevel = data.getIntValue("charmLevel");
        msg = data.getString("msg");
        txtColor = data.getString("txtColor");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        // Readers look each key up by name, so the order of these puts does not matter; a new
        // field needs a matching line in parseData.
        data.put("uid", uid);
        data.put("nick", nick);
        data.put("avatar", avatar);
        data.put("gender", gender);
        data.put("charmLevel", charmLevel);
        data.put("msg", msg);
        data.put("txtColor", txtColor);
        return data;
    }
}
