/*
 * Carries three int totals and a list of GuildDataDetailBean rows through getters and setters
 * only, and is Serializable so it can be passed whole where Java serialization is used.
 */
package com.pelridor.xchat_core.bean.guild;

import java.io.Serializable;
import java.util.List;

public class GuildDataDetailAcceptBean implements Serializable {

    private int charmSum;
    private int chatTimes;
    private int micSumTime;
    /**
     * Stays null until set, so a caller must check before iterating.
     */
    private List<GuildDataDetailBean> detailList;

    public int getCharmSum() {
        return charmSum;
    }

    public void setCharmSum(int charmSum) {
        this.charmSum = charmSum;
    }

    public int getChatTimes() {
        return chatTimes;
    }

    public void setChatTimes(int chatTimes) {
        this.chatTimes = chatTimes;
    }

    public int getMicSumTime() {
        return micSumTime;
    }

    public void setMicSumTime(int micSumTime) {
        this.micSumTime = micSumTime;
    }

    public List<GuildDataDetailBean> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<GuildDataDetailBean> detailList) {
        this.detailList = detailList;
    }
}
