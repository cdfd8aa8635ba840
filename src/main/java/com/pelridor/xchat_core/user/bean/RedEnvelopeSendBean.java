/*
 * Gson model of a sender's red-envelope history: a total amount sent, read from
 * sendTotalPacketMoney, and a list of per-packet entries read from detailList. Each SendListBean
 * maps one packet's id, creation time, amounts, packet and receive counts, type and erbanNo by
 * field name, since it has no annotations.
 */
package com.pelridor.xchat_core.user.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RedEnvelopeSendBean implements Serializable {
    /**
     * A double, so fractional totals from the JSON are kept; stays 0.0 when the key is missing.
     */
    @SerializedName("sendTotalPacketMoney")
    private double sendTotal;
    @SerializedName("detailList")
    private List<SendListBean> sendListBeans;

    public double getSendTotal() {
        return sendTotal;
    }

    public void setSendTotal(double sendTotal) {
        this.sendTotal = sendTotal;
    }

    public List<SendListBean> getSendListBeans() {
        return sendListBeans;
    }

    public void setSendListBeans(List<SendListBean> sendListBeans) {
        this.sendListBeans = sendListBeans;
    }

    /**
     * Each entry's fields mirror one packet; amount is a float while packetMoney is a double, so
     * the two are read and stored at different precision.
     */
    public class SendListBean implements Serializable {
        private int packetId;
        private long createTime;
        private float amount;
        private double packetMoney;
        private int packetNum;
        private int recvNum;
        /**
         * Raw integer code passed through unchanged; this class attaches no meaning to its values.
         */
        private int type;
        private String erbanNo;

        public String getErbanNo(){
            return erbanNo;
        }
         public void setErbanNo(String erbanNo1){
             erbanNo=erbanNo1;
         }
        public int getPacketId() {
            return packetId;
        }

        public void setPacketId(int packetId) {
            this.packetId = packetId;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public float getAmount() {
            return amount;
        }

        public void setAmount(float amount) {
            this.amount = amount;
        }

        public double getPacketMoney() {
            return packetMoney;
        }

        public void setPacketMoney(double packetMoney) {
            this.packetMoney = packetMoney;
        }

        public int getPacketNum() {
            return packetNum;
        }

        public void setPacketNum(int packetNum) {
            this.packetNum = packetNum;
        }

        public int getRecvNum() {
            return recvNum;
        }

        public void setRecvNum(int recvNum) {
            this.recvNum = recvNum;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
