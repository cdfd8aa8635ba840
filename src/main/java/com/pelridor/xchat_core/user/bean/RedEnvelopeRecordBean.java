/*
 * Gson model of one red-envelope record: the packet's own figures (id, count, money, creation
 * time, sender) plus receive totals, and a nested list of per-recipient entries read from the
 * detailList key. The top-level fields have no annotations, so their JSON keys are the field names
 * themselves, and only receiveListBeans is renamed. Each ReceiveListBean in that list describes a
 * single claim and turns its integer best flag into a boolean.
 */
package com.pelridor.xchat_core.user.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RedEnvelopeRecordBean implements Serializable {
    /**
     * Raw long from the payload with no conversion here, so its time unit is whatever the server
     * sends.
     */
    private long createTime;
    private int packetNum;
    private int packetMoney;
    private int packetId;
    private int recvPacketNum;
    /**
     * Received amounts are doubles and can carry fractions, whereas packetMoney and packetNum are
     * whole numbers.
     */
    private double recvDiamondNum;
    private String sendAvatar;
    private String sendNickName;
    private long sendUid;
    private double recvTotalDiamondNum;
    private int recvTotalPacketNum;
    /**
     * Plain count read from JSON; nothing in this class derives it from the isBest flags in
     * receiveListBeans.
     */
    private int totalBestNum;
    /**
     * Null when the payload has no detailList key, while an empty JSON array gives an empty list.
     */
    @SerializedName("detailList")
    private List<ReceiveListBean> receiveListBeans;

    public int getPacketId() {
        return packetId;
    }

    public void setPacketId(int packetId) {
        this.packetId = packetId;
    }

    public int getPacketMoney() {
        return packetMoney;
    }

    public void setPacketMoney(int packetMoney) {
        this.packetMoney = packetMoney;
    }

    public int getPacketNum() {
        return packetNum;
    }

    public void setPacketNum(int packetNum) {
        this.packetNum = packetNum;
    }

    public int getRecvPacketNum() {
        return recvPacketNum;
    }

    public void setRecvPacketNum(int recvPacketNum) {
        this.recvPacketNum = recvPacketNum;
    }

    public double getRecvDiamondNum() {
        return recvDiamondNum;
    }

    public void setRecvDiamondNum(double recvDiamondNum) {
        this.recvDiamondNum = recvDiamondNum;
    }

    public String getSendAvatar() {
        return sendAvatar;
    }

    public void setSendAvatar(String sendAvatar) {
        this.sendAvatar = sendAvatar;
    }

    public String getSendNickName() {
        return sendNickName;
    }

    public void setSendNickName(String sendNickName) {
        this.sendNickName = sendNickName;
    }

    public long getSendUid() {
        return sendUid;
    }

    public void setSendUid(long sendUid) {
        this.sendUid = sendUid;
    }

    public double getRecvTotalDiamondNum() {
        return recvTotalDiamondNum;
    }

    public void setRecvTotalDiamondNum(double recvTotalDiamondNum) {
        this.recvTotalDiamondNum = recvTotalDiamondNum;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getRecvTotalPacketNum() {
        return recvTotalPacketNum;
    }

    public void setRecvTotalPacketNum(int recvTotalPacketNum) {
        this.recvTotalPacketNum = recvTotalPacketNum;
    }

    public int getTotalBestNum() {
        return totalBestNum;
    }

    public void setTotalBestNum(int totalBestNum) {
        this.totalBestNum = totalBestNum;
    }

    public List<ReceiveListBean> getReceiveListBeans() {
        return receiveListBeans;
    }

    public void setReceiveListBeans(List<ReceiveListBean> receiveListBeans) {
        this.receiveListBeans = receiveListBeans;
    }

    /**
     * Describes one recipient's claim on a packet: who received it, when, how many diamonds, and
     * the best flag.
     */
    public class ReceiveListBean implements Serializable {

        private int packetId;
        private int sendUid;

        private String recvNickName;
        private String recvAvatar;
        private long createTime;
        private float diamondNum;
        /**
         * Kept as the raw integer from JSON; getIsBest converts it, and setIsBest stores its
         * argument unchanged.
         */
        private int isBest;

        public int getPacketId() {
            return packetId;
        }

        public void setPacketId(int packetId) {
            this.packetId = packetId;
        }

        public int getSendUid() {
            return sendUid;
        }

        public void setSendUid(int sendUid) {
            this.sendUid = sendUid;
        }

        public String getRecvNickName() {
            return recvNickName;
        }

        public void setRecvNickName(String recvNickName) {
            this.recvNickName = recvNickName;
        }

        public String getRecvAvatar() {
            return recvAvatar;
        }

        public void setRecvAvatar(String recvAvatar) {
            this.recvAvatar = recvAvatar;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public float getDiamondNum() {
            return diamondNum;
        }

        public void setDiamondNum(float diamondNum) {
            this.diamondNum = diamondNum;
        }

        /**
         * True for exactly 1 and nothing else: a stored 1 returns true, while 0, 2 or -1 all
         * return false, so any other marker value the server sends reads as not best.
         */
        public boolean getIsBest() {
            return isBest == 1;
        }

        public void setIsBest(int isBest) {
            this.isBest = isBest;
        }
    }
}
