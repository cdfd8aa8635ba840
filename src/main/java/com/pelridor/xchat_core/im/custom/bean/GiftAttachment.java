/*
 * Pairs a string uid with a GiftReceiveInfo object in the data block; fastjson binds the nested
 * object to and from GiftReceiveInfo.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.pelridor.xchat_core.gift.GiftReceiveInfo;

/**
 * A gift sent to one user in the room.
 */
public class GiftAttachment extends IMCustomAttachment {

    private String uid;
    private GiftReceiveInfo giftRecieveInfo;

    public GiftAttachment(int first, int second) {
        super(first, second);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public GiftReceiveInfo getGiftRecieveInfo() {
        return giftRecieveInfo;
    }

    public void setGiftRecieveInfo(GiftReceiveInfo giftRecieveInfo) {
        this.giftRecieveInfo = giftRecieveInfo;
    }

    @Override
    protected void parseData(JSONObject data) {
        uid = data.getString("uid");
        // parseData and packData both use the spelling giftRecieveInfo; changing it in one place
        // only would break the round trip and leave the field null.
        giftRecieveInfo = data.getObject("giftRecieveInfo", GiftReceiveInfo.class);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("uid", uid);
        data.put("giftRecieveInfo", giftRecieveInfo);
        return data;
    }
}
