/*
 * Gson-mapped holder for one reply record, with a plain getter and setter for each field and no
 * logic or validation beyond storing the values.
 */
package com.pelridor.xchat_core.find.dynamic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implements Serializable so instances can go through Java object serialization; none of its
 * fields is transient, so all eight are written.
 */
public class ReplyBean implements Serializable {
    /*"id": 23456,//流水Id
        "replyUid": 57,//发布采纳呢此条评论的用户Id
        "replyGender":“”,
        "replyNick":"",
        "replyAvatar":"http://www.baidu.com/avatar",
        "createDate":1526045609509,   //时间戳
        "playerNick":"老司机",//评论到谁
        "replyContext":"幸运星"*/

    private int id;
    private long replyUid;
    /**
     * Gson reads the JSON key replyGender into this field, so the Java side and its accessors use
     * the name gender while every other field keeps its JSON name.
     */
    @SerializedName("replyGender")
    private int gender;
    private String replyAvatar;
    /**
     * Held as a long because timestamp values such as the sample 1526045609509 exceed the int
     * maximum of 2147483647.
     */
    private long createDate;
    private String replyNick;
    private String playerNick;
    private String replyContext;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getReplyUid() {
        return replyUid;
    }

    public void setReplyUid(long replyUid) {
        this.replyUid = replyUid;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getReplyAvatar() {
        return replyAvatar;
    }

    public void setReplyAvatar(String replyAvatar) {
        this.replyAvatar = replyAvatar;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getReplyNick() {
        return replyNick;
    }

    public void setReplyNick(String replyNick) {
        this.replyNick = replyNick;
    }

    public String getPlayerNick() {
        return playerNick;
    }

    public void setPlayerNick(String playerNick) {
        this.playerNick = playerNick;
    }

    public String getReplyContext() {
        return replyContext;
    }

    public void setReplyContext(String replyContext) {
        this.replyContext = replyContext;
    }
}
