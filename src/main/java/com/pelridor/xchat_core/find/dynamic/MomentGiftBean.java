/*
 * Holds a dynamic's gift total and its list of givers, readable only through getters because there
 * are no setters.
 */
package com.pelridor.xchat_core.find.dynamic;

import java.util.List;

/**
 * The gifts a dynamic received: the users who gave most, first.
 */
public class MomentGiftBean {
    /**
     * The total count as sent; nothing here ties it to the size of userList.
     */
    private int giftNum;
    private List<UserBean> userList;

    public int getGiftNum() {
        return giftNum;
    }

    public List<UserBean> getUserList() {
        return userList;
    }

    /**
     * Holds only a giver's id, nickname and avatar, and also has no setters.
     */
    public static class UserBean {
        private long uid;
        private String nick;
        private String avatar;

        public long getUid() {
            return uid;
        }

        public String getNick() {
            return nick;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
