/*
 * Wraps a list of MagicGiftInfo carried under the JSON key "magicList". parseData binds that array
 * into the list, and packData turns the list back into a JSON array under the same key.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.pelridor.xchat_core.gift.MagicGiftInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 魔法礼物
 */


public class MagicGiftAttachment extends IMCustomAttachment {

    /**
     * Stays null until parseData or the setter runs; after parseData it is never null, because a
     * missing key leaves an empty list.
     */
    private List<MagicGiftInfo> magicGiftInfos;

    public MagicGiftAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        // Replaced below when "magicList" is present; a missing key leaves the empty list.
        magicGiftInfos = new ArrayList<>();
        JSONArray magicList = data.getJSONArray("magicList");
        if (magicList != null) {
            magicGiftInfos = JSON.parseObject(magicList.toJSONString(), new TypeReference<List<MagicGiftInfo>>() {
            });
        }
    }

    @Override
    protected JSONObject packData() {
        // The round trip through a JSON string stores the entries as JSON objects, matching the
        // array shape that parseData reads.
        JSONArray jsonArray = JSON.parseArray(JSON.toJSONString(getMagicGiftInfos()));
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("magicList", jsonArray);
        return jsonObject;
    }

    public List<MagicGiftInfo> getMagicGiftInfos() {
        return magicGiftInfos;
    }

    public void setMagicGiftInfos(List<MagicGiftInfo> magicGiftInfos) {
        this.magicGiftInfos = magicGiftInfos;
    }
}
