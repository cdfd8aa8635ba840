/*
 * Attachment describing a prize won: the winner's uid and nickname, the amount, a count, the box
 * type and name, and the gift's name and URL. packData nests these eight values under params, and
 * parseData reads them back from params only when the inherited first value is 62.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * "params":{
 * "uid"://中奖用户uid
 * "nick": //昵称
 * "goldPrice": //中奖金额
 * "count":
 * "boxType"://游戏类型
 * "boxName":
 * "giftName"://礼物名称
 * "giftUrl"://礼物Url
 * }
 */
public class FullLuckyGiftAttachment extends IMCustomAttachment {

    /**
     * 中奖用户uid
     */
    private long uid;
    /**
     * 昵称
     */
    private String nick;
    /**
     * 中奖金额
     */
    private int goldPrice;
    private int count;
    private String boxName;
    /**
     * 礼物名称
     */
    private String giftName;
    /**
     * 游戏类型
     */
    private int boxType;
    /**
     * 礼物Url
     */
    private String giftUrl;

    public FullLuckyGiftAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        // A payload without params leaves every field at its default: 0 for numbers and null for
        // strings.
        JSONObject params = data.getJSONObject("params");
        if (params != null) {
            // first is set through the constructor's call to super. For example, new
            // FullLuckyGiftAttachment(62, s) with params {"uid":5} gets uid 5, while the same
            // payload under first 61 keeps uid 0.
            if (first == 62) {
                // getLongValue and getIntValue turn missing numeric keys into 0 instead of
                // failing, and getString gives null.
                uid = params.getLongValue("uid");
                nick = params.getString("nick");
                goldPrice = params.getIntValue("goldPrice");
                boxType = params.getIntValue("boxType");
                count = params.getIntValue("count");
                boxName = params.getString("boxName");
                giftName = params.getString("giftName");
                giftUrl = params.getString("giftUrl");
            }
        }
    }

    @Override
    protected JSONObject packData() {
        // The keys go under "params", matching what parseData reads.
        JSONObject data = new JSONObject();
        // Values come from the getters, so setters called before packing decide what is sent, even
        // when first is not 62 and parsing would skip them.
        data.put("uid", getUid());
        data.put("nick", getNick());
        data.put("goldPrice", getGoldPrice());
        data.put("count", getCount());
        data.put("boxType", getBoxType());
        data.put("boxName", getBoxName());
        data.put("giftName", getGiftName());
        data.put("giftUrl", getGiftUrl());
        JSONObject wrapper = new JSONObject();
        wrapper.put("params", data);
        return wrapper;
    }

    public int getBoxType() {
        return boxType;
    }

    public void setBoxType(int boxType) {
        this.boxType = boxType;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public int getGoldPrice() {
        return goldPrice;
    }

    public void setGoldPrice(int goldPrice) {
        this.goldPrice = goldPrice;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getBoxName() {
        return boxName;
    }

    public void setBoxName(String boxName) {
        this.boxName = boxName;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }
}
