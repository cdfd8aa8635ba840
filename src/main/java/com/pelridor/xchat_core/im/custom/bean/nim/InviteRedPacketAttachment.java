/*
 * Maps an invite red-packet payload onto a RedPacketInfoV2 and back, using the same five keys in
 * both directions. parseData runs the base parsing first and then builds a fresh info object each
 * time.
 */
package com.pelridor.xchat_core.im.custom.bean.nim;

import com.alibaba.fastjson.JSONObject;
import com.pelridor.xchat_core.redpacket.bean.RedPacketInfoV2;

/**
 * 邀请红包消息体
 */
public class InviteRedPacketAttachment extends CustomAttachment {

    private RedPacketInfoV2 redPacketInfo;

    public RedPacketInfoV2 getRedPacketInfo() {
        return redPacketInfo;
    }

    public void setRedPacketInfo(RedPacketInfoV2 redPacketInfo) {
        this.redPacketInfo = redPacketInfo;
    }

    public InviteRedPacketAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);

        redPacketInfo = new RedPacketInfoV2();
        // The value getters give defaults for absent keys: 0 for type and uid, false for needAlert
        // and 0.0 for packetNum. Only packetName can come out null.
        redPacketInfo.setType(data.getIntValue("type"));
        redPacketInfo.setUid(data.getLongValue("uid"));
        redPacketInfo.setNeedAlert(data.getBooleanValue("needAlert"));
        redPacketInfo.setPacketNum(data.getDoubleValue("packetNum"));
        redPacketInfo.setPacketName(data.getString("packetName"));
    }

    @Override
    protected JSONObject packData() {
        // redPacketInfo must be set by a parse or the setter before this runs.
        JSONObject data = new JSONObject();
        data.put("type", redPacketInfo.getType());
        data.put("uid", redPacketInfo.getUid());
        data.put("needAlert", redPacketInfo.isNeedAlert());
        data.put("packetNum", redPacketInfo.getPacketNum());
        data.put("packetName", redPacketInfo.getPacketName());
        return data;
    }
}
