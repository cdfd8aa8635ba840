/*
 * A vote record whose fields come in pairs, a plain one and a pk-prefixed one for the same fact
 * (uid and pkUid, nick and pkNick, avatar and pkAvatar, erbanNo and pkErbanNo, voteCount and
 * pkVoteCount), with opUid, pkType and the two times beside them. It has getters and setters only,
 * with no checks.
 */
package com.pelridor.xchat_core.pk.bean;

import java.io.Serializable;

/**
 * Data as the server sends it; the JSON names are the field names.
 */
public class PkVoteInfo implements java.io.Serializable {

    private long uid;
    private long pkUid;
    private long opUid;
    private int pkType;
    private String nick;
    private String pkNick;
    private String avatar;
    private String pkAvatar;
    private long erbanNo;
    private long pkErbanNo;
    /**
     * An int here, while MultiplePkSingleUserInfo keeps its vote count as a long, so moving a
     * count from there needs a narrowing cast that wraps above 2,147,483,647.
     */
    private int voteCount;
    private int pkVoteCount;
    /**
     * A long with no unit fixed here, like the one in MultiplePkHistoryInfo.
     */
    private long expireSeconds;
    /**
     * A number here but a string in MultiplePkHistoryInfo, so the two can't be compared without
     * parsing.
     */
    private long createTime;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getPkUid() {
        return pkUid;
    }

    public void setPkUid(long pkUid) {
        this.pkUid = pkUid;
    }

    public long getOpUid() {
        return opUid;
    }

    public void setOpUid(long opUid) {
        this.opUid = opUid;
    }

    public int getPkType() {
        return pkType;
    }

    public void setPkType(int pkType) {
        this.pkType = pkType;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getPkNick() {
        return pkNick;
    }

    public void setPkNick(String pkNick) {
        this.pkNick = pkNick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPkAvatar() {
        return pkAvatar;
    }

    public void setPkAvatar(String pkAvatar) {
        this.pkAvatar = pkAvatar;
    }

    public long getErbanNo() {
        return erbanNo;
    }

    public void setErbanNo(long erbanNo) {
        this.erbanNo = erbanNo;
    }

    public long getPkErbanNo() {
        return pkErbanNo;
    }

    public void setPkErbanNo(long pkErbanNo) {
        this.pkErbanNo = pkErbanNo;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }

    public int getPkVoteCount() {
        return pkVoteCount;
    }

    public void setPkVoteCount(int pkVoteCount) {
        this.pkVoteCount = pkVoteCount;
    }

    public long getExpireSeconds() {
        return expireSeconds;
    }

    public void setExpireSeconds(long expireSeconds) {
        this.expireSeconds = expireSeconds;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
