/*
 * Gson model holding a count of unclaimed packets and a list of RobListRedEnvelopeBean entries
 * read from the detailList key, the same key the record and send beans use for their own entry
 * lists.
 */
package com.pelridor.xchat_core.user.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RobRedEnvelopeBean implements Serializable {
    private int unclaimedPacketNum;

    @SerializedName("detailList")
    private List<RobListRedEnvelopeBean> receiveListBeans;

    public int getUnclaimedPacketNum() {
        return unclaimedPacketNum;
    }

    public void setUnclaimedPacketNum(int unclaimedPacketNum) {
        this.unclaimedPacketNum = unclaimedPacketNum;
    }

    public List<RobListRedEnvelopeBean> getReceiveListBeans() {
        return receiveListBeans;
    }

    public void setReceiveListBeans(List<RobListRedEnvelopeBean> receiveListBeans) {
        this.receiveListBeans = receiveListBeans;
    }
}
