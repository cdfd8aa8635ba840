/*
 * One guild message: its id, the guild's unionId, the sender's uid, nick and avatar, int type and
 * status codes, and a creation time, all set and read through getters and setters.
 */
package com.pelridor.xchat_core.bean.guild;

/**
 * Data as the server sends it; the JSON names are the field names.
 */
public class GuildMsgBean {

    private int id;
    /**
     * An int here, though GuildInfoBean holds unionId as a long.
     */
    private int unionId;
    private long uid;
    private String nick;
    private String avatar;
    /**
     * type and status are plain ints; this class neither checks nor names their values.
     */
    private int type;
    private int status;
    /**
     * A long time value, 0 until set.
     */
    private long createTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUnionId() {
        return unionId;
    }

    public void setUnionId(int unionId) {
        this.unionId = unionId;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
