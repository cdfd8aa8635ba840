/*
 * Plain holder of one record read from the server: a visitUid, plus the nick, avatar, number and
 * gender of a user under from-prefixed names, and a createDate. Every field has a getter and a
 * setter, and nothing is checked.
 */
package com.pelridor.xchat_core.user.bean;

/**
 * Bean read from the server's JSON; the JSON names are the field names.
 */
public class VisitorHistoryBean {
    private long visitUid;
    private String fromNick;
    private String fromAvatar;
    private long fromErbanNo;
    private int fromGender;
    /**
     * A long here, where TrackInfo keeps its createDate as text; its unit is not fixed by this
     * class, so check it before converting.
     */
    private long createDate;

    public long getVisitUid() {
        return visitUid;
    }

    public void setVisitUid(long visitUid) {
        this.visitUid = visitUid;
    }

    public String getFromNick() {
        return fromNick;
    }

    public void setFromNick(String fromNick) {
        this.fromNick = fromNick;
    }

    public String getFromAvatar() {
        return fromAvatar;
    }

    public void setFromAvatar(String fromAvatar) {
        this.fromAvatar = fromAvatar;
    }

    public long getFromErbanNo() {
        return fromErbanNo;
    }

    public void setFromErbanNo(long fromErbanNo) {
        this.fromErbanNo = fromErbanNo;
    }

    public int getFromGender() {
        return fromGender;
    }

    public void setFromGender(int fromGender) {
        this.fromGender = fromGender;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }
}
