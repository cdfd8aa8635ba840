/*
 * Wraps headline info for one message type. parseData fills a HeadlinesInfo from flat keys,
 * packData writes the same eight keys back, and transform rebuilds an attachment directly from a
 * full envelope string. transform returns null for any other first code, and it returns an
 * attachment with a null HeadlinesInfo when the envelope has no data.
 */
package com.pelridor.xchat_core.im.custom.bean.nim;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelridor.xchat_core.home.HeadlinesInfo;

public class HeadlinesAttachment extends CustomAttachment {

    private HeadlinesInfo headlinesInfo;

    public HeadlinesInfo getHeadlinesInfo() {
        return headlinesInfo;
    }

    public void setHeadlinesInfo(HeadlinesInfo headlinesInfo) {
        this.headlinesInfo = headlinesInfo;
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);

        // After the base parsing has run, a fresh HeadlinesInfo replaces any earlier one on each
        // parse.
        headlinesInfo = new HeadlinesInfo();
        headlinesInfo.setUid(data.getLongValue("uid"));
        headlinesInfo.setNick(data.getString("nick"));
        headlinesInfo.setAvatar(data.getString("avatar"));
        headlinesInfo.setContent(data.getString("content"));
        // These four fields use getInteger, which gives null rather than 0 for an absent key,
        // unlike the getLongValue used for uid.
        headlinesInfo.setGoldNum(data.getInteger("goldNum"));
        headlinesInfo.setRemainingTime(data.getInteger("remainingTime"));
        headlinesInfo.setLevel(data.getInteger("level"));
        headlinesInfo.setCharm(data.getInteger("charm"));
    }

    public HeadlinesAttachment(int first, int second) {
        super(first, second);
    }

    /**
     * The envelope must carry an integer first. A missing one unboxes null and throws, since
     * nothing here catches the exception.
     */
    public static HeadlinesAttachment transform(String msg) {
        JSONObject object = JSON.parseObject(msg);
        int first = object.getInteger("first");
        // 201: headline message type
        if (first != 201) {
            return null;
        }
        int second = object.getInteger("second");
        HeadlinesAttachment attachment = new HeadlinesAttachment(first, second);
        // data is taken as text and reparsed, so an empty or absent value skips parsing entirely.
        String data = object.getString("data");
        if (!TextUtils.isEmpty(data)) {
            attachment.fromJson(JSON.parseObject(data));
        }
        return attachment;
    }

    @Override
    protected JSONObject packData() {
        // headlinesInfo must be set, by a parse or the setter, before packing.
        JSONObject data = new JSONObject();
        data.put("uid", headlinesInfo.getUid());
        data.put("avatar", headlinesInfo.getAvatar());
        data.put("nick", headlinesInfo.getNick());
        data.put("content", headlinesInfo.getContent());
        data.put("goldNum", headlinesInfo.getGoldNum());
        data.put("remainingTime", headlinesInfo.getRemainingTime());
        data.put("level", headlinesInfo.getLevel());
        data.put("charm", headlinesInfo.getCharm());
        return data;
    }

    @Override
    public String toString() {
        return "HeadlinesAttachment{" +
                "headlinesInfo=" + headlinesInfo +
                '}';
    }
}
