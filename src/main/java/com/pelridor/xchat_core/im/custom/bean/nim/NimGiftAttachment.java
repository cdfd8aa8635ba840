/*
 * NetEase-side counterpart of GiftAttachment without a uid, carrying only the GiftReceiveInfo of a
 * gift sent in a one-to-one chat.
 */
package com.pelridor.xchat_core.im.custom.bean.nim;

import com.alibaba.fastjson.JSONObject;
import com.pelridor.xchat_core.gift.GiftReceiveInfo;

/**
 * A gift sent in a one-to-one chat.
 */
public class NimGiftAttachment extends CustomAttachment {

    private GiftReceiveInfo giftRecieveInfo;

    public NimGiftAttachment(int first, int second) {
        super(first, second);
    }

    public GiftReceiveInfo getGiftRecieveInfo() {
        return giftRecieveInfo;
    }

    public void setGiftRecieveInfo(GiftReceiveInfo giftRecieveInfo) {
        this.giftRecieveInfo = giftRecieveInfo;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Uses the same key spelling, giftRecieveInfo, as GiftAttachment; the field is null when
        // the key is absent.
        giftRecieveInfo = data.getObject("giftRecieveInfo", GiftReceiveInfo.class);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("giftRecieveInfo", giftRecieveInfo);
        return data;
    }
}
