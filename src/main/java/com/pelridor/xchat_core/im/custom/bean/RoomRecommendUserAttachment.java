/*
 * Turns a recommend-user payload into a UserInfo held by the attachment. The class only reads
 * data, and its getter returns null after a payload without the key has been parsed.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.pelridor.xchat_core.user.bean.UserInfo;

public class RoomRecommendUserAttachment extends IMCustomAttachment {

    private UserInfo recommendUser;

    public RoomRecommendUserAttachment(int first, int second) {
        super(first, second);
    }

    public UserInfo getRecommendUser() {
        return recommendUser;
    }

    @Override
    protected void parseData(JSONObject data) {
        if (data.containsKey("recommendUser")) {
            Gson gson = new Gson();
            // The value is taken in its string form and handed to Gson, which reads it back into
            // UserInfo by field name.
            recommendUser = gson.fromJson(data.getString("recommendUser"), UserInfo.class);
        } else {
            recommendUser = null;
        }
    }
}
