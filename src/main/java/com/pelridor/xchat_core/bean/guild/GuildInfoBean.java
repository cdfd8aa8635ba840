/*
 * A guild's profile: its id and name, an avatar, a nick, a description and a count, each with a
 * getter and a setter.
 */
package com.pelridor.xchat_core.bean.guild;

/**
 * Data as the server sends it; the JSON names are the field names.
 */
public class GuildInfoBean {

    /**
     * unionId is a long here, while GuildMsgBean and ManagerInfo keep it as an int.
     */
    private long unionId;
    private String unionName;
    private String avatar;
    private String nick;
    private String desc;
    /**
     * An int count, 0 until set.
     */
    private int num;

    public long getUnionId() {
        return unionId;
    }

    public void setUnionId(long unionId) {
        this.unionId = unionId;
    }

    public String getUnionName() {
        return unionName;
    }

    public void setUnionName(String unionName) {
        this.unionName = unionName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
