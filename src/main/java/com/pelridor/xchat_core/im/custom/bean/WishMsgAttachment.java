/*
 * Turns a wish-gift payload into a WishMsgBean and back. parseData copies each flat key into a
 * fresh bean, with absent numbers as zero and absent strings as null. packData serializes the bean
 * with Gson and then merges the resulting fields into a fastjson object. Because the class
 * implements LiveEvent, an attachment can be posted on the LiveEventBus.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.core.LiveEvent;
import com.pelridor.xchat_core.bean.WishMsgBean;

import java.util.ArrayList;
import java.util.List;

public class WishMsgAttachment extends IMCustomAttachment implements LiveEvent {
    private WishMsgBean wishMsgBean;

    public WishMsgAttachment(int first, int second) {
        super(first, second);
    }

    public WishMsgBean getWishMsgBean() {
        return wishMsgBean;
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        // A new bean is built on each parse, so a reference taken earlier from getWishMsgBean
        // keeps the old values.
        wishMsgBean = new WishMsgBean();
        wishMsgBean.setWishGiftName(data.getString("wishGiftName"));
        wishMsgBean.setCollectLength(data.getIntValue("collectLength"));
        wishMsgBean.setCrowdFundingLength(data.getIntValue("crowdFundingLength"));
        wishMsgBean.setWishPersonNum(data.getIntValue("wishPersonNum"));
        wishMsgBean.setCrowdFundingLeaveTime(data.getLongValue("crowdFundingLeaveTime"));
        wishMsgBean.setWishGiftGoldPrice(data.getIntValue("wishGiftGoldPrice"));
        wishMsgBean.setWishGiftPicUrl(data.getString("wishGiftPicUrl"));
        wishMsgBean.setCreateTime(data.getLongValue("createTime"));
        wishMsgBean.setCrowdFundingStage(data.getString("crowdFundingStage"));
        wishMsgBean.setWinnerErbanNo(data.getIntValue("winnerErbanNo"));
        wishMsgBean.setWinnerNick(data.getString("winnerNick"));
        // An absent or null array leaves the list empty, so the bean never receives a null avatar
        // list from here.
        JSONArray jsonArray = data.getJSONArray("wishChampionAvatar");
        List<String> strings = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                // Each element is cast to String, so a number or object in the array throws
                // ClassCastException.
                strings.add((String) jsonArray.get(i));
            }
        }
        wishMsgBean.setWishChampionAvatar(strings);
    }

    @Override
    protected JSONObject packData() {
        // Packs the bean's fields as flat keys, the same shape parseData reads.
        JSONObject object = new JSONObject();
        Gson gson = new Gson();
        // fastjson reparses the Gson output, so the keys are the bean's serialized field names. If
        // that parse gives null, an empty object is returned.
        JSONObject fields = JSONObject.parseObject(gson.toJson(wishMsgBean));
        if (fields != null) {
            object.putAll(fields);
        }
        return object;
    }
}
