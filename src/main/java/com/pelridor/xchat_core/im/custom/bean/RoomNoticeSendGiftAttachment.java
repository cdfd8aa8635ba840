/*
 * Maps the whole data block straight onto SendGiftInfo, with no nested key, and converts it back
 * the same way.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * Broadcast of a large gift sent in some room; the notice bar shows it in every room.
 */
public class RoomNoticeSendGiftAttachment extends IMCustomAttachment {

    private SendGiftInfo roomNoticeInfo;

    public RoomNoticeSendGiftAttachment(int first, int second) {
        super(first, second);
    }

    public SendGiftInfo getRoomNoticeInfo() {
        return roomNoticeInfo;
    }

    public void setRoomNoticeInfo(SendGiftInfo roomNoticeInfo) {
        this.roomNoticeInfo = roomNoticeInfo;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Each key of the block fills the public field of the same name. For example, a block with
        // only sendNick and count sets those two and leaves the rest at null or 0.
        roomNoticeInfo = JSON.toJavaObject(data, SendGiftInfo.class);
    }

    @Override
    protected JSONObject packData() {
        return (JSONObject) JSON.toJSON(roomNoticeInfo);
    }

    /**
     * The field names are the wire keys, so renaming one changes what is read and written.
     */
    public static class SendGiftInfo {
        public String title;
        public long sendUid;
        public String sendNick;
        public List<Long> receiveUid;
        public String receiveNick;
        public String giftName;
        public int count;
        public int bgStyleId;
        public long roomUid;
    }
}
