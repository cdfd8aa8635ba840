/*
 * Reads uid, title, content and timestamp from a JSON object. packData writes the same four keys
 * back, so a packed object parses to the same values. Only content and timestamp are exposed
 * through getters.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

public class RoomCharmClearAttachment extends IMCustomAttachment {
    private long uid;
    private String title;
    private String content;
    private long timestamp;

    public RoomCharmClearAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        // A null object leaves every field unchanged. A missing key sets 0 for the numbers and
        // null for the strings.
        if (data != null) {
            uid = data.getLongValue("uid");
            title = data.getString("title");
            content = data.getString("content");
            timestamp = data.getLongValue("timestamp");
        }
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put("uid", uid);
        object.put("title", title);
        object.put("content", content);
        object.put("timestamp", timestamp);
        return object;
    }

    public String getContent() {
        return content;
    }

    public long getTimestamp() {
        return timestamp;
    }

}
