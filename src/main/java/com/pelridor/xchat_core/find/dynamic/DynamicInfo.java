/*
 * Holds one dynamic as a plain bean, with a getter and setter per field and no checks. Server
 * fields cover the author, the content (text, pictures, or a recording with its length), the
 * topic, the counts and, for the detail view, the comments. Setters write straight into the bean,
 * so whoever shows it updates counts or flags in place.
 */
package com.pelridor.xchat_core.find.dynamic;

import java.util.List;

/**
 * A dynamic (moment): text, pictures or a recording, its topic and counts. playingAudio is kept on this side only.
 */
public class DynamicInfo {
    /**
     * An int, like the momentId fields of CommentBean and DynamicMsgInfo.
     */
    private int id;
    /**
     * uid is a long here, while roomUid below is a String, so comparing the two needs a
     * conversion.
     */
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
     * The body text is held in context.
     */
    private String context;
    private int topicId;
    private String title;
    /**
     * An int as sent; nothing here limits it to particular values.
     */
    private int top;
    /**
     * Null until set; each entry holds only a picture URL.
     */
    private List<DynamicPictureInfo> picList;
    /**
     * The recording's location as text, with tapeDuration as its length; nothing here checks that
     * both are set together.
     */
    private String tape;
    private int tapeDuration;
    private String roomUid;
    /**
     * like and likeNum are set independently, so changing one does not move the other; the other
     * counts are plain ints passed through unchanged.
     */
    private boolean like;
    private int likeNum;
    private int playerNum;
    private int giftNum;
    /** The detail's comments (queryDynamicDetail), with their first replies. */
    private List<CommentBean> playerList;
    /**
     * Starts false and changes only through setPlayingAudio; no other field depends on it.
     */
    private boolean playingAudio;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public List<DynamicPictureInfo> getPicList() {
        return picList;
    }

    public void setPicList(List<DynamicPictureInfo> picList) {
        this.picList = picList;
    }

    public String getTape() {
        return tape;
    }

    public void setTape(String tape) {
        this.tape = tape;
    }

    public int getTapeDuration() {
        return tapeDuration;
    }

    public void setTapeDuration(int tapeDuration) {
        this.tapeDuration = tapeDuration;
    }

    public String getRoomUid() {
        return roomUid;
    }

    public void setRoomUid(String roomUid) {
        this.roomUid = roomUid;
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

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this bean.
     */
    public List<CommentBean> getPlayerList() {
        return playerList;
    }

    public void setPlayerList(List<CommentBean> playerList) {
        this.playerList = playerList;
    }

    public boolean isPlayingAudio() {
        return playingAudio;
    }

    public void setPlayingAudio(boolean playingAudio) {
        this.playingAudio = playingAudio;
    }
}
