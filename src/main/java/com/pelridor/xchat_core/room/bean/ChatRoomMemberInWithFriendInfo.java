/*
 * Holds a room member with a friend relationship: uid, nick and friend title, filled from JSON by
 * field name.
 */
package com.pelridor.xchat_core.room.bean;

/**
 * Data as the server sends it; the JSON names are the field names.
 */
public class ChatRoomMemberInWithFriendInfo {

    private long uid;
    private String nick;
    /**
     * The text is shown exactly as the server sends it; nothing here builds or checks it.
     */
    private String friendTitle;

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

    public String getFriendTitle() {
        return friendTitle;
    }

    public void setFriendTitle(String friendTitle) {
        this.friendTitle = friendTitle;
    }
}
