/*
 * Holds the sender's uid and a list of FaceReceiveInfo entries, mapped to and from the data block
 * under the keys uid and faceReceiveInfos.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import java.util.List;
import com.pelridor.xchat_core.room.face.FaceReceiveInfo;

/**
 * Faces (emoji animations) sent on the mics.
 */
public class FaceAttachment extends IMCustomAttachment {

    private long uid;
    private List<FaceReceiveInfo> faceReceiveInfos;

    public FaceAttachment(int first, int second) {
        super(first, second);
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public List<FaceReceiveInfo> getFaceReceiveInfos() {
        return faceReceiveInfos;
    }

    public void setFaceReceiveInfos(List<FaceReceiveInfo> faceReceiveInfos) {
        this.faceReceiveInfos = faceReceiveInfos;
    }

    @Override
    protected void parseData(JSONObject data) {
        uid = data.getLongValue("uid");
        // The key check keeps a missing list as null rather than an empty list, so readers must
        // handle null. A present list is parsed element by element into FaceReceiveInfo.
        faceReceiveInfos = data.containsKey("faceReceiveInfos") ? JSON.parseArray(data.getString("faceReceiveInfos"), FaceReceiveInfo.class) : null;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("uid", uid);
        data.put("faceReceiveInfos", faceReceiveInfos);
        return data;
    }
}
