/*
 * Attachment whose whole payload is turned into a FiveLuckyStarsGameInfo; nothing is packed here.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.pelridor.xchat_core.room.bean.FiveLuckyStarsGameInfo;

public class FiveLuckyStarsAttachment extends IMCustomAttachment {

    private FiveLuckyStarsGameInfo gameInfo;

    public FiveLuckyStarsAttachment(int first, int second) {
        super(first, second);
    }

    public FiveLuckyStarsGameInfo getGameInfo() {
        return gameInfo;
    }

    @Override
    protected void parseData(JSONObject data) {
        Gson gson = new Gson();
        // The fastjson object is serialized to text, and Gson maps its keys onto the bean's fields
        // by name.
        gameInfo = gson.fromJson(data.toString(), FiveLuckyStarsGameInfo.class);
    }

}
