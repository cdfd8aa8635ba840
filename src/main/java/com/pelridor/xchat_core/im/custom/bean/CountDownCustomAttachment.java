/*
 * Carries a content text and a countdownLeaveTime through the custom-attachment envelope;
 * parseData and packData use the same two keys, so a packed attachment reads back unchanged.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * Room count-down switched on or off.
 */
public class CountDownCustomAttachment extends IMCustomAttachment {

    private String content;
    private long countdownLeaveTime;

    public CountDownCustomAttachment(int first, int second) {
        super(first, second);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCountdownLeaveTime() {
        return countdownLeaveTime;
    }

    public void setCountdownLeaveTime(long countdownLeaveTime) {
        this.countdownLeaveTime = countdownLeaveTime;
    }

    @Override
    protected void parseData(JSONObject data) {
        content = data.getString("content");
        // getLongValue yields 0 when the key is absent, so a message without a time reads as 0
        // rather than failing.
        countdownLeaveTime = data.getLongValue("countdownLeaveTime");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("content", content);
        data.put("countdownLeaveTime", countdownLeaveTime);
        return data;
    }
}
