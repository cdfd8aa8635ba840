/*
 * Carries a room-share prompt: a user id, display text and a jump code that selects one of the
 * three targets named by the constants. parseData and packData read and write the same three keys,
 * so a packed attachment parses back to the same field values.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 1.房间分享跳转使用
 */
public class RoomShareAttachment extends IMCustomAttachment {

    /**
     * 跳－－>1，房间广播弹窗
     */
    public static final int JUMP_ROOM_BROADCAST_DIALOG = 1;
    /**
     * 跳－－>2，邀请好友
     */
    public static final  int JUMP_INVITE_FRIENDS = 2;
    /**
     * 跳－－>3，分享弹窗
     */
    public static final  int JUMP_SHARE_DIALOG = 3;

    /**
     * 用户id
     */
    private long uid;
    /**
     * 提示
     */
    private String content;
    /**
     * 跳转类型
     */
    private int jump;


    public RoomShareAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        // Missing keys fall back to 0 for uid and jump and to null for content; a jump of 0
        // matches none of the three constants.
        uid = data.getLongValue("uid");
        content = data.getString("content");
        jump = data.getIntValue("jump");
    }

    @Override
    protected JSONObject packData() {
        // All three keys are put on every call, so a null content is still put as a null entry.
        JSONObject object = new JSONObject();
        object.put("uid", uid);
        object.put("content", content);
        object.put("jump", jump);
        return object;
    }

    @Override
    public String toString() {
        // Content is wrapped in quotes so an empty string stays visible in log output.
        return "RoomShareAttachment{" +
                "uid=" + uid +
                ", content='" + content + '\'' +
                ", jump=" + jump +
                '}';
    }

    public long getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getJump() {
        return jump;
    }

    public void setJump(int jump) {
        this.jump = jump;
    }
}
