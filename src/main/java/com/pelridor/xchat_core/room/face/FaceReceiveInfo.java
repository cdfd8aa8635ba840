/*
 * One face as carried in a chat attachment: who sent it, which face it is, and the result frame
 * indexes the sender drew.
 */
package com.pelridor.xchat_core.room.face;

import java.io.Serializable;
import java.util.List;

/**
 * Data as the server sends it; the JSON names are the field names.
 */
public class FaceReceiveInfo implements java.io.Serializable {

    private long uid;
    /**
     * Not set by sendFace, so it is null on faces this client sends.
     */
    private String nick;
    private int faceId;
    /**
     * Indexes into the face's result range, one per resultCount.
     */
    private List<Integer> resultIndexes;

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

    public int getFaceId() {
        return faceId;
    }

    public void setFaceId(int faceId) {
        this.faceId = faceId;
    }

    public List<Integer> getResultIndexes() {
        return resultIndexes;
    }

    public void setResultIndexes(List<Integer> resultIndexes) {
        this.resultIndexes = resultIndexes;
    }
}
