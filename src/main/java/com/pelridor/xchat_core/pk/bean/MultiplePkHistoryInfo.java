/*
 * One past PK of a room as the history call lists it, with plain getters and setters and no
 * checks.
 */
package com.pelridor.xchat_core.pk.bean;

/**
 * Data as the server sends it; the JSON names are the field names.
 */
public class MultiplePkHistoryInfo {

    /**
     * getMicPkHistoryDetail sends its recordId under the key id, the same name as this field.
     */
    private long id;
    private int pkType;
    /** The avatars of the PK's winners (several on a tie). */
    private java.util.List<String> winnerAvatar;
    /**
     * A string here, unlike the long createTime of PkVoteInfo, so it is kept as the server's text
     * with no parsing.
     */
    private String createTime;
    private long expireSeconds;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getPkType() {
        return pkType;
    }

    public void setPkType(int pkType) {
        this.pkType = pkType;
    }

    public java.util.List<String> getWinnerAvatar() {
        return winnerAvatar;
    }

    public void setWinnerAvatar(java.util.List<String> winnerAvatar) {
        this.winnerAvatar = winnerAvatar;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public long getExpireSeconds() {
        return expireSeconds;
    }

    public void setExpireSeconds(long expireSeconds) {
        this.expireSeconds = expireSeconds;
    }
}
