/*
 * A guild member row: uid, nick, avatar, a type code, joinDay and divideInto, with plain getters
 * and setters.
 */
package com.pelridor.xchat_core.bean.guild;

/**
 * Data as the server sends it; the JSON names are the field names.
 */
public class MemberDataBean {

    private long uid;
    private String nick;
    private String avatar;
    private int type;
    /**
     * joinDay and divideInto are ints, 0 until set; nothing here checks their ranges.
     */
    private int joinDay;
    private int divideInto;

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

    public int getJoinDay() {
        return joinDay;
    }

    public void setJoinDay(int joinDay) {
        this.joinDay = joinDay;
    }

    public int getDivideInto() {
        return divideInto;
    }

    public void setDivideInto(int divideInto) {
        this.divideInto = divideInto;
    }
}
