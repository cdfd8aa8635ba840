/*
 * Holds one lottery entry as parsed from the server: a user's uid and nick, a title and a url.
 * Each value is stored and returned as is by its getter and setter.
 */
package com.pelridor.xchat_core.activity.bean;

import java.io.Serializable;

/**
 * Data as the server sends it; the JSON names are the field names.
 */
public class LotteryInfo implements java.io.Serializable {

    /**
     * Becomes 0 when the JSON leaves uid out, because a long field cannot be null.
     */
    private long uid;
    private String nick;
    private String title;
    private String url;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
