/*
 * Turns a JSON payload into a RedPacketSendBean. parseData converts the fastjson object to text
 * and lets Gson bind matching keys onto the nested bean's fields. There is no packData override,
 * and the bean is exposed only through its getter.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

public class RedPacketAttachment extends IMCustomAttachment {

    private RedPacketSendBean redPacketSendBean;

    public RedPacketAttachment(int first, int second) {
        super(first, second);
    }

    public RedPacketSendBean getRedPacketSendBean() {
        return redPacketSendBean;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Gson matches JSON keys to field names exactly, such as sendUid or packetDesc. It ignores
        // unknown keys and leaves missing ones at 0 or null. It sets fields by reflection, not
        // through the setters below. Each call replaces the bean with a new one.
        redPacketSendBean = new Gson().fromJson(data.toString(), RedPacketSendBean.class);
    }

    /**
     * Declared static so it can be created without an enclosing RedPacketAttachment instance,
     * which Gson needs when it builds it.
     */
    public static class RedPacketSendBean {

        private long sendUid;
        private long roomId;
        private String packetDesc;
        private String sendAvatar;
        private long timestamps;
        private int packetId;
        private String sendNickName;
        private long roomUid;
        /**
         * Unlike the other ids this is a String, so Gson binds it from a JSON string value.
         */
        private String roomErbanNo;

        public String getRoomErbanNo() {
            return roomErbanNo;
        }

        public void setRoomErbanNo(String roomErbanNo) {
            this.roomErbanNo = roomErbanNo;
        }

        public long getSendUid() {
            return sendUid;
        }

        public void setSendUid(long sendUid) {
            this.sendUid = sendUid;
        }

        public long getRoomId() {
            return roomId;
        }

        public void setRoomId(long roomId) {
            this.roomId = roomId;
        }

        public long getRoomUid() {
            return roomUid;
        }

        public void setRoomUid(long roomUid) {
            this.roomUid = roomUid;
        }

        public String getPacketDesc() {
            return packetDesc;
        }

        public void setPacketDesc(String packetDesc) {
            this.packetDesc = packetDesc;
        }

        public String getSendAvatar() {
            return sendAvatar;
        }

        public void setSendAvatar(String sendAvatar) {
            this.sendAvatar = sendAvatar;
        }

        public long getTimestamps() {
            return timestamps;
        }

        public void setTimestamps(long timestamps) {
            this.timestamps = timestamps;
        }

        public int getPacketId() {
            return packetId;
        }

        public void setPacketId(int packetId) {
            this.packetId = packetId;
        }

        public String getSendNickName() {
            return sendNickName;
        }

        public void setSendNickName(String sendNickName) {
            this.sendNickName = sendNickName;
        }

        /**
         * An int overload that widens into the same long field. A call such as setSendUid(42) with
         * an int argument lands here and stores 42L; a long argument picks the overload above.
         */
        public void setSendUid(int sendUid) {
            this.sendUid = sendUid;
        }

        /**
         * Same widening as setSendUid(int): an int argument stores its value into the long roomId
         * field.
         */
        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }
    }
}
