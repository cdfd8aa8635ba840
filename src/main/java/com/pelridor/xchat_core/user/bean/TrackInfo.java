/*
 * Plain holder of one record read from the server, with a getter for each field and a setter for
 * all but roomUid; nothing is checked or derived.
 */
package com.pelridor.xchat_core.user.bean;

/**
 * Bean read from the server's JSON; the JSON names are the field names.
 */
public class TrackInfo {
    private long uid;
    /**
     * With no setter, roomUid keeps the value it was read with, or 0 when the JSON lacks it.
     */
    private long roomUid;
    private String avatar;
    private String title;
    private long erbanNo;
    private int gender;
    /**
     * Kept as the server's text and never parsed here, unlike the long createDate of
     * VisitorHistoryBean.
     */
    private String createDate;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getRoomUid() {
        return roomUid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getErbanNo() {
        return erbanNo;
    }

    public void setErbanNo(long erbanNo) {
        this.erbanNo = erbanNo;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
