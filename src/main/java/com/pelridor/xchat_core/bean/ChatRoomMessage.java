/*
 * A serializable carrier for one room chat message, filled through setters by whoever builds or
 * receives it. Every field starts null or 0 until set. A plain message carries text in content, a
 * custom one an IMCustomAttachment, and the sender's profile sits in imChatRoomMember.
 * getImChatRoomUserType returns that same member object, so a change made through either getter is
 * seen through the other.
 */
package com.pelridor.xchat_core.bean;

import com.alibaba.fastjson.JSONObject;
import java.io.Serializable;
import java.util.List;
import com.pelridor.xchat_core.im.custom.bean.IMCustomAttachment;

/**
 * A message of the room's chat: a route (what kind of message), the sender and a text or a custom attachment.
 */
public class ChatRoomMessage implements java.io.Serializable {

    private String route;
    private String room_id;
    private String content;
    private String nick;
    private IMChatRoomMember imChatRoomMember;
    private IMCustomAttachment attachment;
    /**
     * Extra data kept as a fastjson JSONObject alongside the typed fields.
     */
    private JSONObject extraDataJson;
    /**
     * Each entry pairs a friend title with a target nick; the list is null until set.
     */
    private List<PropBean> propBeanList;
    /**
     * A long set by the caller; nothing in this class fills it in.
     */
    private long time;

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public IMChatRoomMember getImChatRoomMember() {
        return imChatRoomMember;
    }

    public void setImChatRoomMember(IMChatRoomMember imChatRoomMember) {
        this.imChatRoomMember = imChatRoomMember;
    }

    public IMCustomAttachment getAttachment() {
        return attachment;
    }

    public void setAttachment(IMCustomAttachment attachment) {
        this.attachment = attachment;
    }

    public JSONObject getExtraDataJson() {
        return extraDataJson;
    }

    public void setExtraDataJson(JSONObject extraDataJson) {
        this.extraDataJson = extraDataJson;
    }

    public List<PropBean> getPropBeanList() {
        return propBeanList;
    }

    public void setPropBeanList(List<PropBean> propBeanList) {
        this.propBeanList = propBeanList;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }


    /** The sender's roles (new user, admin, owner, number) travel with the member. */
    public IMChatRoomMember getImChatRoomUserType() {
        // Returns the same reference as getImChatRoomMember, not a copy.
        return imChatRoomMember;
    }
}
