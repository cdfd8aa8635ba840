/*
 * Carries a lucky-gift message between two users, with a box name and count, a send time, a level
 * and a list of TargetGift entries. parseData fills every field from a JSON object, and packData
 * writes them back under the same key names, so a packed object parses back into the same values.
 * The gift list is read from and written to the key "targetGift". Fields start at Java defaults
 * until parseData or a setter runs.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.pelridor.xchat_core.gift.TargetGift;

import java.util.ArrayList;
import java.util.List;

/**
 * 开盲盒消息
 */


public class LuckyGiftAttachment extends IMCustomAttachment {

    /**
     * uid, nick and avatar describe one user and the target* fields a second user; each is filled
     * from the JSON key of the same name.
     */
    private long uid;
    private String nick;
    private String avatar;
    private String targetAvatar;
    private String blindBoxName;
    private int blindBoxNumber;
    private String targetNick;
    private int experLevel;
    private long giftSendTime;
    private long targetUid;
    private List<TargetGift> targetGifts;

    public int getBlindBoxNumber() {
        return blindBoxNumber;
    }

    public void setBlindBoxNumber(int blindBoxNumber) {
        this.blindBoxNumber = blindBoxNumber;
    }

    public String getTargetAvatar() {
        return targetAvatar;
    }

    public void setTargetAvatar(String targetAvatar) {
        this.targetAvatar = targetAvatar;
    }

    public long getGiftSendTime() {
        return giftSendTime;
    }

    public void setGiftSendTime(long giftSendTime) {
        this.giftSendTime = giftSendTime;
    }

    public String getBlindBoxName() {
        return blindBoxName;
    }

    public void setBlindBoxName(String blindBoxName) {
        this.blindBoxName = blindBoxName;
    }


    public long getTargetUid() {
        return targetUid;
    }

    public void setTargetUid(long targetUid) {
        this.targetUid = targetUid;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getTargetNick() {
        return targetNick;
    }

    public void setTargetNick(String targetNick) {
        this.targetNick = targetNick;
    }

    /**
     * Overrides the base-class accessor, so callers get this class's own experLevel, which
     * parseData reads from "experLevel".
     */
    @Override
    public int getExperLevel() {
        return experLevel;
    }

    @Override
    public void setExperLevel(int experLevel) {
        this.experLevel = experLevel;
    }

    public List<TargetGift> getTargetGifts() {
        return targetGifts;
    }

    public void setTargetGifts(List<TargetGift> targetGifts) {
        this.targetGifts = targetGifts;
    }

    /**
     * Both arguments go straight to the base constructor; this class adds no logic of its own
     * there.
     */
    public LuckyGiftAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        // getLongValue, getIntValue and getString give 0 or null when a key is absent, so a sparse
        // payload still parses.
        uid = data.getLongValue("uid");
        nick = data.getString("nick");
        avatar = data.getString("avatar");
        blindBoxName = data.getString("blindBoxName");
        blindBoxNumber = data.getIntValue("blindBoxNumber");
        targetAvatar = data.getString("targetAvatar");
        targetNick = data.getString("targetNick");
        // targetUid is read as a boxed Long and then unboxed into the primitive field, so the
        // payload is expected to contain this key.
        targetUid = data.getLong("targetUid");
        giftSendTime = data.getLongValue("giftSendTime");
        experLevel = data.getIntValue("experLevel");
        // The empty list is replaced below when "targetGift" is present, so the result is whatever
        // fastjson parses from it.
        targetGifts = new ArrayList<>();
        // The array is round-tripped through a JSON string so fastjson can bind each element to
        // TargetGift via the TypeReference; a missing "targetGift" key leaves the empty list.
        JSONArray targetGiftArray = data.getJSONArray("targetGift");
        if (targetGiftArray != null) {
            targetGifts = JSON.parseObject(targetGiftArray.toJSONString(), new TypeReference<List<TargetGift>>() {
            });
        }
    }

    @Override
    protected JSONObject packData() {
        // The list is serialized to text and parsed back so the "targetGift" value is stored as
        // plain JSON objects rather than TargetGift instances.
        JSONArray jsonArray = JSON.parseArray(JSON.toJSONString(getTargetGifts()));
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("uid", getUid());
        jsonObject.put("nick", getNick());
        jsonObject.put("targetNick", getTargetNick());
        jsonObject.put("avatar", getAvatar());
        jsonObject.put("targetAvatar", getTargetAvatar());
        jsonObject.put("blindBoxName", getBlindBoxName());
        jsonObject.put("blindBoxNumber", getBlindBoxNumber());
        jsonObject.put("giftSendTime", getGiftSendTime());
        jsonObject.put("targetUid", getTargetUid());
        jsonObject.put("experLevel", getExperLevel());
        // The singular key "targetGift" matches the one parseData reads, which keeps pack and
        // parse symmetric.
        jsonObject.put("targetGift", jsonArray);
        return jsonObject;
    }

    @Override
    public String toString() {
        // Only some fields are printed; the box name and count, targetAvatar and giftSendTime are
        // left out of this text.
        return "{" +
                "uid=" + uid +
                ", avatar='" + avatar + '\'' +
                ", nick='" + nick + '\'' +
                ", targetNick='" + targetNick + '\'' +
                ", targetUid=" + targetUid +
                ", experLevel=" + experLevel +
                ", targetGifts=" + targetGifts +
                '}';
    }
}
