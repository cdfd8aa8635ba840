/*
 * Receive-only attachment that reads one total-time value from its payload.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 探月
 */

public class ExploringTheMoonAttachment extends IMCustomAttachment {

    private int totalTime;//总共的时间

    public ExploringTheMoonAttachment(int first, int second) {
        super(first, second);
    }

    public int getTotalTime() {
        return totalTime;
    }

    @Override
    protected void parseData(JSONObject data) {
        if (null != data) {
            // getInteger returns a boxed Integer that is unboxed here, so totalTime must be
            // present.
            totalTime = data.getInteger("totalTime");
        }


    }
}
