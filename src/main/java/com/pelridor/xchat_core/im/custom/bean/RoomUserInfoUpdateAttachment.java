/*
 * Reads and writes a room user-info update: a uid plus two optional fields, a dynamic-header flag
 * and a headwear URL. packData always emits all three keys, while parseData overwrites the
 * optional ones only when their keys are present.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

public class RoomUserInfoUpdateAttachment extends IMCustomAttachment {

    private long uid;
    private boolean dynamicHeader;
    private String headwearUrl;

    public RoomUserInfoUpdateAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        // A null payload leaves every field at its current value rather than resetting it.
        if (null == data) {
            return;
        }
        uid = data.getLongValue("uid");
        // Absent optional keys keep the values from any earlier parse, which start out as false
        // and null.
        if (data.containsKey("dynamicHeader")){
            dynamicHeader = data.getBoolean("dynamicHeader");
        }
        if (data.containsKey("headwearUrl")){
            headwearUrl = data.getString("headwearUrl");
        }
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put("uid", uid);
        object.put("dynamicHeader", dynamicHeader);
        object.put("headwearUrl", headwearUrl);
        return object;
    }

    public long getUid() {
        return uid;
    }

    public boolean isDynamicHeader() {
        return dynamicHeader;
    }

    public String getHeadwearUrl() {
        return headwearUrl;
    }
}
