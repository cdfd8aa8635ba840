/*
 * A plain holder, with getters and setters, for the profile of a third-party sign-in. Nothing
 * checks the values, so each field stays null or 0 until it is set.
 */
package com.pelridor.xchat_core.auth;

/**
 * The profile a third-party sign-in hands over, used to prefill the new user's info.
 */
public class ThirdUserInfo {
    private String userIcon;
    private String userName;
    /** "m" or "f". */
    private String userGender;
    /**
     * A long kept exactly as given, 0 until setBirth is called.
     */
    private long birth;

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserGender() {
        return userGender;
    }

    public void setUserGender(String userGender) {
        this.userGender = userGender;
    }

    public long getBirth() {
        return birth;
    }

    public void setBirth(long birth) {
        this.birth = birth;
    }
}
