/*
 * Holds a content text, a timestamps value and a map from account string to RoomCharmInfo, read
 * from and written to the data block under those three keys.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import java.util.Map;
import com.pelridor.xchat_core.bean.RoomCharmInfo;

/**
 * The mic users' latest charm values, keyed by account.
 */
public class RoomCharmAttachment extends IMCustomAttachment {

    private String content;
    private long timestamps;
    private Map<String, RoomCharmInfo> latestCharm;

    public RoomCharmAttachment(int first, int second) {
        super(first, second);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTimestamps() {
        return timestamps;
    }

    public void setTimestamps(long timestamps) {
        this.timestamps = timestamps;
    }

    public Map<String, RoomCharmInfo> getLatestCharm() {
        return latestCharm;
    }

    public void setLatestCharm(Map<String, RoomCharmInfo> latestCharm) {
        this.latestCharm = latestCharm;
    }

    @Override
    protected void parseData(JSONObject data) {
        content = data.getString("content");
        // A missing timestamps value reads as 0.
        timestamps = data.getLongValue("timestamps");
        // The TypeReference keeps the generic value type, so map entries come back as
        // RoomCharmInfo objects rather than raw JSONObjects; a missing key gives a null map.
        latestCharm = data.getObject("latestCharm", new TypeReference<Map<String, RoomCharmInfo>>() {
        }.getType());
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("content", content);
        data.put("timestamps", timestamps);
        data.put("latestCharm", latestCharm);
        return data;
    }
}
