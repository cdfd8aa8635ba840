/*
 * A manager entry: the user's uid, nick, avatar and erbanNo, a role code, and the union it belongs
 * to, all read and written through plain getters and setters.
 */
package com.pelridor.xchat_core.bean.family;

/**
 * Data as the server sends it; the JSON names are the field names.
 */
public class ManagerInfo {

    private long uid;
    private String nick;
    private String avatar;
    /**
     * erbanNo is a long here, while IMChatRoomMember keeps it as a String, so comparing the two
     * needs a conversion.
     */
    private long erbanNo;
    /**
     * An int code; this class defines no values for it.
     */
    private int role;
    /**
     * unionId is an int here but a long in GuildInfoBean.
     */
    private int unionId;
    private String unionName;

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

    public long getErbanNo() {
        return erbanNo;
    }

    public void setErbanNo(long erbanNo) {
        this.erbanNo = erbanNo;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getUnionId() {
        return unionId;
    }

    public void setUnionId(int unionId) {
        this.unionId = unionId;
    }

    public String getUnionName() {
        return unionName;
    }

    public void setUnionName(String unionName) {
        this.unionName = unionName;
    }
}
