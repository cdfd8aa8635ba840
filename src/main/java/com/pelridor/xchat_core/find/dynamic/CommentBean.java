/*
 * A plain bean for one comment under a dynamic, with a getter and setter per field and no checks.
 * It holds who wrote the comment, when, its text, its like state and counts, and a list of
 * replies.
 */
package com.pelridor.xchat_core.find.dynamic;

import java.util.List;

/**
 * A comment under a dynamic, with its first replies.
 */
public class CommentBean {
    /**
     * The comment's own id; momentId below links it to a dynamic by that dynamic's int id.
     */
    private int id;
    private int momentId;
    private long uid;
    private String nick;
    private String avatar;
    private int gender;
    private int charmLevel;
    private int experLevel;
    /**
     * A raw long as sent; nothing here turns it into a date.
     */
    private long createDate;
    /**
     * The comment text is held in context.
     */
    private String context;
    /**
     * like and likeNum are set independently; setLike does not change likeNum, so a caller
     * updating one must update the other to keep them in step.
     */
    private boolean like;
    private int likeNum;
    /**
     * A plain int passed through unchanged; nothing here ties it to the size of replyList.
     */
    private int playerNum;
    /**
     * Null until set, and it holds only what the server included; nothing here fetches more
     * replies.
     */
    private List<ReplyBean> replyList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMomentId() {
        return momentId;
    }

    public void setMomentId(int momentId) {
        this.momentId = momentId;
    }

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

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getCharmLevel() {
        return charmLevel;
    }

    public void setCharmLevel(int charmLevel) {
        this.charmLevel = charmLevel;
    }

    public int getExperLevel() {
        return experLevel;
    }

    public void setExperLevel(int experLevel) {
        this.experLevel = experLevel;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getPlayerNum() {
        return playerNum;
    }

    public void setPlayerNum(int playerNum) {
        this.playerNum = playerNum;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this bean.
     */
    public List<ReplyBean> getReplyList() {
        return replyList;
    }

    public void setReplyList(List<ReplyBean> replyList) {
        this.replyList = replyList;
    }
}
