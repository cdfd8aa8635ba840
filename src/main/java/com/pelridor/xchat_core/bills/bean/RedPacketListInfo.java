/*
 * Wraps one page of sent or received red-packet records as date-keyed maps, with a nested record
 * type.
 */
package com.pelridor.xchat_core.bills.bean;

import java.util.List;
import java.util.Map;

/**
 * One page of red-packet bills: each map holds the packets of one day under its date.
 */
public class RedPacketListInfo {
    /**
     * Null until parsed or set; the outer list is the page, and each map holds one date.
     */
    private List<Map<String, List<RedPacketInfo>>> billList;

    public List<Map<String, List<RedPacketInfo>>> getBillList() {
        return billList;
    }

    public void setBillList(List<Map<String, List<RedPacketInfo>>> billList) {
        this.billList = billList;
    }

    /**
     * Has getters but no setters, so its fields can be filled only by a parser that writes fields
     * directly; other code can only read them.
     */
    public static class RedPacketInfo {
        /**
         * A numeric code sent next to typeName, its display text; nothing here maps one to the
         * other.
         */
        private int type;
        private String typeName;
        private double packetMoney;
        private double diamondNum;
        private String sendNickName;
        private long recordTime;

        public int getType() {
            return type;
        }

        public String getTypeName() {
            return typeName;
        }

        public double getPacketMoney() {
            return packetMoney;
        }

        public double getDiamondNum() {
            return diamondNum;
        }

        public String getSendNickName() {
            return sendNickName;
        }

        public long getRecordTime() {
            return recordTime;
        }
    }
}
