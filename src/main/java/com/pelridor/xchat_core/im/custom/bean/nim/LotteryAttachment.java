/*
 * NetEase-side attachment carrying one LotteryInfo object under the key lotteryInfo, bound by
 * fastjson in both directions.
 */
package com.pelridor.xchat_core.im.custom.bean.nim;

import com.alibaba.fastjson.JSONObject;
import com.pelridor.xchat_core.activity.bean.LotteryInfo;

/**
 * A lottery activity announced to the user.
 */
public class LotteryAttachment extends CustomAttachment {

    private LotteryInfo lotteryInfo;

    public LotteryAttachment(int first, int second) {
        super(first, second);
    }

    public LotteryInfo getLotteryInfo() {
        return lotteryInfo;
    }

    public void setLotteryInfo(LotteryInfo lotteryInfo) {
        this.lotteryInfo = lotteryInfo;
    }

    @Override
    protected void parseData(JSONObject data) {
        // getObject gives null when the key is absent, so getLotteryInfo may return null.
        lotteryInfo = data.getObject("lotteryInfo", LotteryInfo.class);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("lotteryInfo", lotteryInfo);
        return data;
    }
}
