package com.pelridor.xchat_core.bean.guild;

/**
 * Data as the server sends it; the JSON names are the field names.
 */
public class MemberDataBean {

    private long uid;
    private String nick;
    private String avatar;
    private long goldNum;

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

    public long getGoldNum() {
        return goldNum;
    }

    public void setGoldNum(long goldNum) {
        this.goldNum = goldNum;
    }
}
