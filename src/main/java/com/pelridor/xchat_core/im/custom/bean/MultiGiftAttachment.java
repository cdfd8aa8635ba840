/*
 * Same shape as GiftAttachment, but the nested object is a MultiGiftReceiveInfo under the key
 * multiGiftRecieveInfo, alongside a string uid.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.pelridor.xchat_core.gift.MultiGiftReceiveInfo;

/**
 * A gift sent to every user on the mics.
 */
public class MultiGiftAttachment extends IMCustomAttachment {

    private String uid;
    private MultiGiftReceiveInfo multiGiftRecieveInfo;

    public MultiGiftAttachment(int first, int second) {
        super(first, second);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public MultiGiftReceiveInfo getMultiGiftRecieveInfo() {
        return multiGiftRecieveInfo;
    }

    public void setMultiGiftRecieveInfo(MultiGiftReceiveInfo multiGiftRecieveInfo) {
        this.multiGiftRecieveInfo = multiGiftRecieveInfo;
    }

    @Override
    protected void parseData(JSONObject data) {
        uid = data.getString("uid");
        // The key is spelled multiGiftRecieveInfo in both directions; getObject returns null when
        // it is absent, leaving the field null for readers to check.
        multiGiftRecieveInfo = data.getObject("multiGiftRecieveInfo", MultiGiftReceiveInfo.class);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("uid", uid);
        data.put("multiGiftRecieveInfo", multiGiftRecieveInfo);
        return data;
    }
}
