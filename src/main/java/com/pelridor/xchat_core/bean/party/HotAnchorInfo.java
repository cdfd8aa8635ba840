/*
 * Carries one entry of a hot-anchor list as a plain bean, with a getter and setter per field and
 * no checks, so whatever the parser or a caller sets is returned unchanged.
 */
package com.pelridor.xchat_core.bean.party;

/**
 * Data as the server sends it; the JSON names are the field names.
 */
public class HotAnchorInfo {

    private long uid;
    private String nick;
    private String avatar;
    private String headwearUrl;
    /**
     * A Java boolean field, so a new instance reports false until the server data or
     * setDynamicHeader sets it; it sits beside headwearUrl.
     */
    private boolean dynamicHeader;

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

    public String getHeadwearUrl() {
        return headwearUrl;
    }

    public void setHeadwearUrl(String headwearUrl) {
        this.headwearUrl = headwearUrl;
    }

    public boolean isDynamicHeader() {
        return dynamicHeader;
    }

    public void setDynamicHeader(boolean dynamicHeader) {
        this.dynamicHeader = dynamicHeader;
    }
}
