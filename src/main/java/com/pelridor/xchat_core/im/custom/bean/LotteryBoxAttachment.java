/*
 * Describes one prize from a box draw: the winner's uid and nick, the box's type and name, the
 * gift's name, image, count and gold price, and a background image. Every field is read and
 * written under a key equal to its name, so the data block is a flat object of nine entries.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * A prize won from the room's lottery box.
 */
public class LotteryBoxAttachment extends IMCustomAttachment {

    private long uid;
    private String nick;
    private int boxType;
    private String boxName;
    private String giftName;
    private String giftUrl;
    private int count;
    private long goldPrice;
    private String bgUrl;

    public LotteryBoxAttachment(int first, int second) {
        super(first, second);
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

    public int getBoxType() {
        return boxType;
    }

    public void setBoxType(int boxType) {
        this.boxType = boxType;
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

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getGoldPrice() {
        return goldPrice;
    }

    public void setGoldPrice(long goldPrice) {
        this.goldPrice = goldPrice;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Numbers absent from the block become 0 through getLongValue and getIntValue, while
        // absent strings stay null, so a view must guard nick, the names and the URLs but can use
        // count and goldPrice directly.
        uid = data.getLongValue("uid");
        nick = data.getString("nick");
        boxType = data.getIntValue("boxType");
        boxName = data.getString("boxName");
        giftName = data.getString("giftName");
        giftUrl = data.getString("giftUrl");
        count = data.getIntValue("count");
        goldPrice = data.getLongValue("goldPrice");
        bgUrl = data.getString("bgUrl");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        // All nine fields are written even when null or 0. Keep this list and parseData's on the
        // same keys, since a key missing on one side drops that field on a round trip.
        data.put("uid", uid);
        data.put("nick", nick);
        data.put("boxType", boxType);
        data.put("boxName", boxName);
        data.put("giftName", giftName);
        data.put("giftUrl", giftUrl);
        data.put("count", count);
        data.put("goldPrice", goldPrice);
        data.put("bgUrl", bgUrl);
        return data;
    }
}
