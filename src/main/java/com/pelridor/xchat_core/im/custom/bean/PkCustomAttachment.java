/*
 * Wraps one PkVoteInfo under the key pkVoteInfo, bound by fastjson in both directions.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.pelridor.xchat_core.pk.bean.PkVoteInfo;

/**
 * A one-to-one PK started, ended or cancelled.
 */
public class PkCustomAttachment extends IMCustomAttachment {

    private PkVoteInfo pkVoteInfo;

    public PkCustomAttachment(int first, int second) {
        super(first, second);
    }

    public PkVoteInfo getPkVoteInfo() {
        return pkVoteInfo;
    }

    public void setPkVoteInfo(PkVoteInfo pkVoteInfo) {
        this.pkVoteInfo = pkVoteInfo;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Null when the block lacks the key, so readers must check it before use.
        pkVoteInfo = data.getObject("pkVoteInfo", PkVoteInfo.class);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("pkVoteInfo", pkVoteInfo);
        return data;
    }
}
