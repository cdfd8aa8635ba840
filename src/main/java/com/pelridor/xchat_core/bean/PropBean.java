/*
 * A pair of strings, a friend title and a target nick, used as the element type of
 * ChatRoomMessage's prop list. Both stay null until set.
 */
package com.pelridor.xchat_core.bean;

/**
 * Data as the server sends it; the JSON names are the field names.
 */
public class PropBean {

    private String friendTitle;
    private String targetNick;

    public String getFriendTitle() {
        return friendTitle;
    }

    public void setFriendTitle(String friendTitle) {
        this.friendTitle = friendTitle;
    }

    public String getTargetNick() {
        return targetNick;
    }

    public void setTargetNick(String targetNick) {
        this.targetNick = targetNick;
    }
}
